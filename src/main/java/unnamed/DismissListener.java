/*
 * Button handler that closes whichever dialog it is attached to, whatever button was pressed.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public DismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
