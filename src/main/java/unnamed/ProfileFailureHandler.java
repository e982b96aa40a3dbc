/*
 * After a failed profile save, closes the activation activity's progress dialog and shows a Fail
 * alert, leaving the activity open for another try.
 */
package unnamed;

import com.talbedor.examonline_cat_mat.ActivationActivity;

public class ProfileFailureHandler {
    public final ActivationActivity activity;

    public ProfileFailureHandler(ActivationActivity activity) {
        this.activity = activity;
    }

    public void onFailure() {
        activity.progressDialog.dismiss();
        new ResultDialog(activity, "Fail", "Your profile could not be created. Please try again.").show();
    }
}
