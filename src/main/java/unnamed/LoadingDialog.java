/*
 * Wraps a platform Dialog built from the loading_dialog layout, with a message and no cancel on
 * back or outside taps. Callers show it before slow work and dismiss it in their completion
 * callbacks. Tests read the dialog field to check that it closed.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.talbedor.examonline_cat_mat.R;

public class LoadingDialog {
    public Dialog dialog;
    public TextView messageView;

    public LoadingDialog(Context context, String message) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.loading_dialog);
        dialog.setCancelable(false);
        messageView = (TextView) dialog.findViewById(R.id.loading_message);
        messageView.setText(message);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
