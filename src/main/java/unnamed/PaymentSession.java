/*
 * Holds the activity, result callback and progress dialog that one payment's listeners share.
 */
package unnamed;

import android.app.Activity;

public class PaymentSession {
    public Activity activity;
    public PaymentCallback callback;
    public LoadingDialog progressDialog;

    public interface PaymentCallback {
        void onSuccess();

        void onFailure(String message);
    }
}
