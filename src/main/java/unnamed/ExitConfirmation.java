/*
 * Asks through a ConfirmDialog before closing the given activity: Yes finishes it, while No only
 * closes the dialog and leaves the activity running.
 */
package unnamed;

import android.app.Activity;

public class ExitConfirmation {
    private final Activity activity;

    public ExitConfirmation(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        new ConfirmDialog().show(activity, "Exit", "Do you want to exit?", new ConfirmListener() {
            @Override
            public void onConfirm() {
                activity.finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
