/*
 * Robolectric tests of ActivationActivity: the code sent by SMS, saving the profile on the right
 * code, the alert on an empty or wrong code, and the Fail alert when the save fails. Each test
 * seeds ExamState before the activity is built, enters the code through the real text view and
 * button, and idles the main looper so queued task callbacks run before asserting. The saved
 * profile is read back from the in-memory Firestore of the stubs.
 */
package com.talbedor.examonline_cat_mat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.telephony.SmsManager;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import unnamed.ExamState;

@RunWith(RobolectricTestRunner.class)
public class ActivationActivityTest {
    private ActivationActivity activity;

    @Before
    public void start() {
        // These must be set before setup, because the code SMS goes out while the activity starts,
        // as sendsTheCodeBySms shows without submitting anything.
        ExamState.phone = "5550100";
        ExamState.userId = "ada";
        activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
    }

    private void submit(String code) {
        activity.otpView.setText(code);
        activity.submitButton.performClick();
        // Idling runs the listeners queued on the main looper, so the assertions see the finished
        // save and any dialogs it opened.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DocumentSnapshot profile() {
        return FirebaseFirestore.getInstance().collection("users").document(ExamState.userId).get().getResult();
    }

    @Test
    public void sendsTheCodeBySms() throws InterruptedException {
        ShadowSmsManager.TextSmsParams sms;
        // The SMS may arrive after setup returns, so this polls up to 100 times, 10 ms apart,
        // about one second in total.
        for (int i = 0; (sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams()) == null && i < 100; i++) {
            Thread.sleep(10);
        }
        assertEquals("5550100", sms.getDestinationAddress());
        assertTrue(sms.getText().contains(String.valueOf(activity.generatedOtp)));
    }

    @Test
    public void theRightCodeSavesTheProfileAndOpensHome() {
        // The category is set to "mat" here, yet the saved prefer_category and
        // ExamState.selectedCategory both end up as "cat".
        ExamState.selectedCategory = "mat";
        submit(String.valueOf(activity.generatedOtp));
        Map<String, Object> profile = profile().getData(DocumentSnapshot.ServerTimestampBehavior.NONE);
        assertEquals(8, profile.size());
        assertEquals("cat", profile.get("prefer_category"));
        assertNotNull(profile.get("registration_date"));
        assertNotNull(profile.get("last_login"));
        assertFalse(activity.progressDialog.dialog.isShowing());
        assertEquals(HomeScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("cat", ExamState.selectedCategory);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyOrWrongCodeShowsTheAlert() {
        // A separate user id lets the last check show that no profile document was written after
        // either bad code.
        ExamState.userId = "wrong";
        // The wrong code is chosen to differ from the generated one: 654321 if the generated code
        // is 123456, otherwise 123456.
        for (String code : new String[]{"", activity.generatedOtp == 123456 ? "654321" : "123456"}) {
            submit(code);
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.otp_no_match), shadowOf(alert).getMessage());
            alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(alert.isShowing());
        }
        assertFalse(profile().exists());
    }

    @Test
    public void aFailedSaveSaysSo() {
        // A null user id makes the save task fail, which drives the failure path.
        ExamState.userId = null;
        submit(String.valueOf(activity.generatedOtp));
        assertFalse(activity.progressDialog.dialog.isShowing());
        assertEquals("Fail", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
