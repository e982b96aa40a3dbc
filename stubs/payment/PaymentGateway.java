// Stand-in for the payment gateway, a billing service: it answers every order unpaid; only a test may set paid.
package payment;

import android.app.Activity;

import org.json.JSONObject;

import unnamed.PaymentSession;

public final class PaymentGateway {
    public static boolean paid;

    public static void pay(Activity activity, JSONObject order, PaymentSession.PaymentCallback callback) {
        if (paid) {
            callback.onSuccess();
        } else {
            callback.onFailure("Payment not completed for order " + order.optString("ORDER_ID"));
        }
    }
}
