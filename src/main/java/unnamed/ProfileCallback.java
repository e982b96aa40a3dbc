/*
 * After a saved profile, closes the activation activity's progress dialog, starts HomeScreen and
 * finishes the activation activity, so back doesn't return to it.
 */
package unnamed;

import android.content.Intent;

import com.talbedor.examonline_cat_mat.ActivationActivity;
import com.talbedor.examonline_cat_mat.HomeScreen;

public class ProfileCallback {
    public void onSuccess(ActivationActivity activity) {
        activity.progressDialog.dismiss();
        activity.startActivity(new Intent(activity, HomeScreen.class));
        activity.finish();
    }
}
