// Stand-in for the OTP view library's OtpTextView: a digit field that hands on the code at its length.
package in.aabhasjindal.otptextview;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

public class OtpTextView extends EditText {
    private static final int LENGTH = 6;
    private OTPListener listener;

    public OtpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public void setOtpListener(OTPListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (text.length() == LENGTH && listener != null) {
            listener.onOTPComplete(text.toString());
        }
    }
}
