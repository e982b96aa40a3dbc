/*
 * Volley error listener for the payment request. It closes the session's progress dialog and,
 * unless the activity is finishing, passes the error's toString text to the callback as the
 * failure message.
 */
package unnamed;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class PaymentError implements Response.ErrorListener {
    private final PaymentSession session;
    private final Activity activity;
    private final PaymentSession.PaymentCallback callback;

    public PaymentError(PaymentSession session, Activity activity, PaymentSession.PaymentCallback callback) {
        this.session = session;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        session.progressDialog.dismiss();
        if (!activity.isFinishing()) {
            callback.onFailure(error.toString());
        }
    }
}
