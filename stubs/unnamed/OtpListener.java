// Stand-in for the OTP view library's listener.
package unnamed;

public interface OtpListener {
    void onOTPComplete(String otp);
}
