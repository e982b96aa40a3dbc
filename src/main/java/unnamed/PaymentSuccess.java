/*
 * Volley success listener for the checksum request. It closes the progress dialog and records the
 * chosen package in ExamState. It then builds the order fields, adding the CHECKSUMHASH from the
 * response, and passes them to PaymentGateway.pay with the session's callback.
 */
package unnamed;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import payment.PaymentGateway;

public class PaymentSuccess implements Response.Listener<JSONObject> {
    private final PaymentSession session;
    private final String orderId, price, name, id, type;

    public PaymentSuccess(PaymentSession session, String orderId, String price, String name, String id, String type) {
        this.session = session;
        this.orderId = orderId;
        this.price = price;
        this.name = name;
        this.id = id;
        this.type = type;
    }

    @Override
    public void onResponse(JSONObject response) {
        session.progressDialog.dismiss();
        // ExamState is filled before paying, so later code that reads these fields, such as
        // MyPackagesListener, records this package.
        ExamState.packageId = id;
        ExamState.packageHeading = name;
        ExamState.packageType = type;
        Map<String, Object> order = new HashMap<>();
        order.put("ORDER_ID", orderId);
        order.put("TXN_AMOUNT", price);
        order.put("CUST_ID", ExamState.utag);
        // A response without CHECKSUMHASH does not throw here; pay is still called.
        order.put("CHECKSUMHASH", response.optString("CHECKSUMHASH"));
        PaymentGateway.pay(session.activity, new JSONObject(order), session.callback);
    }
}
