/*
 * Prepares an alert with a title, a message and an OK button that only closes it; nothing appears
 * until show is called.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

public class ResultDialog {
    private final AlertDialog.Builder builder;

    public ResultDialog(Activity activity, String title, String message) {
        builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null);
    }

    public void show() {
        builder.show();
    }
}
