package com.talbedor.examonline_cat_mat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import payment.PaymentGateway;
import unnamed.ExamState;

/**
 * Robolectric tests of HomeScreen: the header name, category tabs, the first bottom-bar item, back
 * handling, opening free and paid packages, and the purchase flow. Each test starts with ExamState
 * on the "cat" category and user tag "tag7", builds the screen and idles the main looper so the
 * package list has loaded. Purchases go through a local HTTP server that records the request body
 * and answers with a checksum. PaymentGateway.paid decides whether the gateway reports success.
 * Fragment tags "a1" and "b1" find the info and content fragments.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private HomeScreen screen;
    private HttpServer server;
    /**
     * This is volatile because the server thread writes it and the test thread reads it.
     */
    private volatile String order;

    @Before
    public void start() {
        // The mixed case checks how the header capitalises the name: "aDA lovelace" is shown as
        // "Ada Lovelace".
        ExamState.name = "aDA lovelace";
        ExamState.selectedCategory = "cat";
        ExamState.utag = "tag7";
        screen = Robolectric.buildActivity(HomeScreen.class).setup().get();
        idle();
    }

    @After
    public void stop() {
        // The flag is static, so it is reset here to keep one test from leaking into the next.
        PaymentGateway.paid = false;
        if (server != null) {
            server.stop(0);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(View view) {
        view.performClick();
        idle();
    }

    private List<String> listed() {
        return screen.packages.stream().map(item -> item.name).collect(Collectors.toList());
    }

    private void assertHighlighted(Button tab) {
        assertEquals(screen.getColor(R.color.SelectCategory), ((ColorDrawable) tab.getBackground()).getColor());
        assertEquals(Color.WHITE, tab.getCurrentTextColor());
    }

    /**
     * Builds the view for the given row and taps it; the info fragment then sits under tag "a1".
     */
    private View open(int row) {
        tap(screen.adapter.getView(row, null, screen.packageListView));
        return screen.getFragmentManager().findFragmentByTag("a1").getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Taps the info fragment's action button, then answers the confirm dialog with the given
     * button, for example BUTTON_POSITIVE for Yes.
     */
    private void buy(int row, int answer) {
        tap(open(row).findViewById(R.id.info_action));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(answer));
    }

    /**
     * Polls up to 500 times, 20 ms apart (about ten seconds), idling the looper each time so
     * results posted from background work run; the test fails if the condition still doesn't hold.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private String awaitFail() throws InterruptedException {
        // Besides waiting for the Fail alert, this checks that the Fail alert is the only shown
        // dialog still open, so the progress dialog was closed.
        await(() -> "Fail".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        ShadowDialog.getShownDialogs().forEach(d -> assertEquals(d == ShadowAlertDialog.getLatestAlertDialog(), d.isShowing()));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private void serve(String userId) throws Exception {
        ExamState.userId = userId;
        // The purchase request reaches this loopback server, whose handler stores the request body
        // in order for the assertions.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> {
            order = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            // A response length of 0 makes HttpServer send a chunked body, so the JSON can be
            // written after the headers.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("{\"CHECKSUMHASH\":\"sum\"}".getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
    }

    private static DocumentSnapshot myPackages() {
        return FirebaseFirestore.getInstance().collection("users").document(ExamState.userId).collection("my_packages").document("package_list").get().getResult();
    }

    @Test
    public void startShowsTheUserAndTheCategoryInSequence() {
        assertEquals("Ada Lovelace", text(screen.getWindow().getDecorView(), R.id.user_name));
        assertHighlighted(screen.categoryButton);
        assertEquals(Arrays.asList("CAT Starter", "CAT Complete"), listed());
        assertFalse(screen.progressDialog.dialog.isShowing());

        // An unknown category gives an empty list and still closes the progress dialog.
        ExamState.selectedCategory = "none";
        screen = Robolectric.buildActivity(HomeScreen.class).setup().get();
        idle();
        assertFalse(screen.progressDialog.dialog.isShowing());
        assertTrue(screen.packages.isEmpty());
    }

    @Test
    public void tabsSwitchTheCategory() {
        tap(screen.materialButton);
        assertHighlighted(screen.materialButton);
        assertEquals(Arrays.asList("MAT Starter", "MAT Complete"), listed());
        tap(screen.categoryButton);
        assertHighlighted(screen.categoryButton);
        assertEquals(Arrays.asList("CAT Starter", "CAT Complete"), listed());
    }

    @Test
    public void homeClosesThePackageScreen() {
        tap(screen.materialButton);
        open(0);
        // Tapping the first bottom-bar item pops the package fragments, and the MAT tab stays
        // highlighted.
        tap(screen.bottomNav.getChildAt(0));
        assertEquals(0, screen.getFragmentManager().getBackStackEntryCount());
        assertHighlighted(screen.materialButton);
    }

    @Test
    public void backAsksBeforeExit() {
        screen.onBackPressed();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        tap(confirm.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(screen.isFinishing());

        open(0);
        // With a package open, a single back press empties the back stack and also shows a new
        // exit confirmation, and Yes on it finishes the screen.
        screen.onBackPressed();
        idle();
        assertEquals(0, screen.getFragmentManager().getBackStackEntryCount());
        assertNotSame(confirm, ShadowAlertDialog.getLatestAlertDialog());
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRowOpensItsPackage() {
        View info = open(0);
        assertEquals("CAT Starter", text(info, R.id.info_heading));
        assertEquals("Sample CAT tests", text(info, R.id.info_description));
        assertEquals("30 days", text(info, R.id.info_validity));
        assertEquals("Free", text(info, R.id.info_price));
        assertEquals("Open", text(info, R.id.info_action));
        // Open on a free package loads the content fragment under tag "b1"; item 1 is the second
        // content line.
        tap(info.findViewById(R.id.info_action));
        ListView content = (ListView) screen.getFragmentManager().findFragmentByTag("b1").getView();
        assertEquals("Verbal Ability 1", content.getAdapter().getItem(1));

        info = open(1);
        assertEquals("Rs. 499", text(info, R.id.info_price));
        assertEquals("Buy", text(info, R.id.info_action));
        tap(info.findViewById(R.id.info_action));
        assertEquals("Want to buy CAT Complete?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void aPurchaseWithNoServerFails() throws Exception {
        // The No answer sets the baseline: Yes then shows two more dialogs, and with no server
        // listening the request fails with a ConnectException.
        buy(1, AlertDialog.BUTTON_NEGATIVE);
        int shown = ShadowDialog.getShownDialogs().size();
        buy(1, AlertDialog.BUTTON_POSITIVE);
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
        assertTrue(awaitFail().contains("ConnectException"));
    }

    @Test
    public void anUnpaidOrderFails() throws Exception {
        serve("unpaid");
        buy(1, AlertDialog.BUTTON_POSITIVE);
        String message = awaitFail();
        JSONObject sent = new JSONObject(order);
        // The order id must be 21 digits and appear in the failure message; the amount goes out as
        // AMOUNT, 499 for CAT Complete.
        assertTrue(sent.getString("ORDER_ID").matches("\\d{21}") && message.contains(sent.getString("ORDER_ID")));
        assertEquals("499", sent.get("AMOUNT"));
        assertEquals("tag7", sent.get("CUST_ID"));
        // An unpaid order writes no my_packages document.
        assertFalse(myPackages().exists());
    }

    @Test
    public void aPaidOrderAddsAndOpensThePackage() throws Exception {
        serve("paid");
        // The gateway reports payment success for this test only; stop resets it.
        PaymentGateway.paid = true;
        buy(1, AlertDialog.BUTTON_POSITIVE);
        // This waits for the content fragment, which appears once the paid package is opened.
        await(() -> screen.getFragmentManager().findFragmentByTag("b1") != null);
        assertEquals("CAT Complete", text(screen.getFragmentManager().findFragmentByTag("a1").getView(), R.id.info_heading));
        tap(screen.materialButton);
        // A second purchase, made from the MAT tab, shows that package_sequence keeps purchase
        // order: cat_complete, then mat_complete.
        buy(1, AlertDialog.BUTTON_POSITIVE);
        await(() -> screen.getFragmentManager().findFragmentByTag("b1") != null);
        assertEquals(Arrays.asList("cat_complete", "mat_complete"),
                myPackages().getData(DocumentSnapshot.ServerTimestampBehavior.NONE).get("package_sequence"));
    }
}
