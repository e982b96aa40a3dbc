/*
 * Runnable that texts the activity's generated code to ExamState.phone through the default
 * SmsManager. Any exception from sending is logged and swallowed, so a failed send shows nothing
 * to the user.
 */
package unnamed;

import android.telephony.SmsManager;
import android.util.Log;

import com.talbedor.examonline_cat_mat.ActivationActivity;

public class OtpSender implements Runnable {
    private final ActivationActivity activity;

    public OtpSender(ActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            SmsManager.getDefault().sendTextMessage(ExamState.phone, null,
                    "Your activation code is " + activity.generatedOtp, null, null);
        } catch (Exception e) {
            Log.e("OtpSender", "The code could not be sent", e);
        }
    }
}
