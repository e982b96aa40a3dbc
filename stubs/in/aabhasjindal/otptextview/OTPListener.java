// Stand-in for the OTP view library's listener.
package in.aabhasjindal.otptextview;

public interface OTPListener {
    void onOTPComplete(String otp);
}
