/*
 * Shows a Yes/No alert that back presses and outside taps can't close; Yes calls onConfirm and No
 * calls onCancel on the given listener.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

public class ConfirmDialog {
    public void show(Activity activity, String title, String message, final ConfirmListener listener) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton("Yes", (dialog, which) -> listener.onConfirm())
                .setNegativeButton("No", (dialog, which) -> listener.onCancel())
                .show();
    }
}
