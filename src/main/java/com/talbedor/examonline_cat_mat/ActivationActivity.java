/*
 * Verifies a one-time code before it creates the user's profile. onCreate wires up the OTP view,
 * which passes on a code only once every digit is filled in, and the submit button. It then draws
 * a six-digit code and starts OtpSender on a separate thread, handing it this activity. On submit
 * the entered code is compared with generatedOtp. A match shows a loading dialog and merges a
 * profile map built from ExamState into the Firestore users document for ExamState.userId, with
 * ProfileSaveListener handling the result on the main thread; a mismatch shows a blocking alert.
 */
package com.talbedor.examonline_cat_mat;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import in.aabhasjindal.otptextview.OTPListener;
import in.aabhasjindal.otptextview.OtpTextView;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import unnamed.DismissListener;
import unnamed.LoadingDialog;
import unnamed.OtpSender;
import unnamed.ProfileCallback;
import unnamed.ProfileFailureHandler;
import unnamed.ProfileSaveListener;
import unnamed.ServerClock;
import unnamed.ExamState;

public class ActivationActivity extends AppCompatActivity{
    public Button submitButton;
    public OtpTextView otpView;
    /**
     * Holds the last complete code from the OTP view. It stays empty until every digit is filled
     * in, so an early tap on submit is treated as a mismatch.
     */
    public String enteredOtp="";
    /**
     * Zero until onCreate draws the code; after that it always lies in 100000..999999.
     */
    public int generatedOtp=0;
    public LoadingDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation);
        submitButton=(Button)findViewById(R.id.btn_submit);
        otpView=(OtpTextView)findViewById(R.id.otp_view);
        otpView.requestFocus();
        otpView.setOtpListener(new OTPListener() {
            @Override
            public void onOTPComplete(String otp) {
                enteredOtp = otp;
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int entered;
                try {
                    // Worked case: an empty enteredOtp throws, entered becomes -1, and -1 can
                    // never equal a code in 100000..999999, so the alert is shown.
                    entered = Integer.parseInt(enteredOtp);
                } catch (NumberFormatException e) {
                    // Empty or non-numeric input counts as a mismatch
                    entered = -1;
                }
                if(generatedOtp==entered){
                    // The loading dialog is only built while the activity still has a base
                    // context; the profile write below goes ahead either way.
                    if(getBaseContext() != null) {
                        progressDialog = new LoadingDialog(ActivationActivity.this, "");
                        progressDialog.show();
                        if (progressDialog.dialog != null) {
                            progressDialog.messageView.setText("Create User Profile. Please wait...");
                        }
                    }

                    ProfileCallback profileCallback = new ProfileCallback();
                    ProfileFailureHandler failureHandler = new ProfileFailureHandler(ActivationActivity.this);

                    // ExamState is updated before the write. HomeScreen reads selectedCategory
                    // from it to pick which package list to load, so it need not read this
                    // document back.
                    ExamState.registrationDate = ServerClock.now();
                    ExamState.selectedCategory=getString(R.string.cat).toLowerCase();
                    Map<String,Object> profile = new HashMap<>();
                    profile.put("email_id", ExamState.email);
                    profile.put("last_login",ServerClock.now());
                    profile.put("name",ExamState.name);
                    profile.put("phone",ExamState.phone);
                    profile.put("prefer_category",getString(R.string.cat).toLowerCase());
                    profile.put("registration_date", ExamState.registrationDate);
                    profile.put("token",ExamState.token);
                    profile.put("utag",ExamState.utag);

                    // SetOptions.merge() writes only the keys in this map and leaves any other
                    // fields already stored in the user's document as they are.
                    Task<Void> saveTask = FirebaseFirestore.getInstance().collection("users").document(ExamState.userId).set(profile,SetOptions.merge());
                    saveTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new ProfileSaveListener(profileCallback,failureHandler));

                }else {
                    showErrorAlertDialog(getString(R.string.otp_no_match));
                }
            }
        });

        SecureRandom random = new SecureRandom();
        // nextInt(900000) returns 0..899999, so the code spans 100000..999999 and always has six
        // digits. It is assigned before the sender thread below is created.
        generatedOtp=100000+random.nextInt(900000);

        try {
            // OtpSender runs off the main thread. If starting it throws, the exception is only
            // printed and the screen stays open for input.
            Thread thread =new Thread(new OtpSender(ActivationActivity.this));
            thread.start();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showErrorAlertDialog(String message){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(ActivationActivity.this);
            // setCancelable(false) stops the back key or an outside tap from closing the alert, so
            // only the OK button and its DismissListener close it.
            builder.setTitle("Alert").setMessage(message).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DismissListener(ActivationActivity.this)).create().show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
