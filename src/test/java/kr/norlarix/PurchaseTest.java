/*
 * Drives the app under Robolectric through the ways of buying points: the in-app shop, the charge
 * popup during a video call, and the web payment screen with its bank-transfer and card paths.
 * Each test starts the local server and signs up a male user, whom the assertions expect to start
 * with 1,200 points. It then acts on screens through AppHost and checks the balance on the server
 * (getUserPoint), in the shop's text and in the app's session. Whether a payment succeeds is
 * switched by the testPaid flags on BillingClient and on the server, which @After turns off again.
 */
package kr.norlarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.norlarix.fragment.WebViewFragment;
import kr.norlarix.purchases.activity.InAppActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** Buying points from the start against the stand-in server: the point shop, the older web and bank-transfer charge. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PurchaseTest {

    @Before
    public void startServer() throws Exception {
        AppHost.startServer();
        // System properties live for the whole JVM, so an account chosen by an earlier sign-in
        // test is cleared before this one signs up its own user.
        System.clearProperty("stub.signin.account");
    }

    @After
    public void unpaid() {
        // Resetting here rather than at the end of each test means a failed assertion still leaves
        // the next test unpaid.
        BillingClient.testPaid = false;
        AppHost.server.testPaid = false;
    }

    /** Signs a man up with the sign-up points, starts the app (auto-login) and ends on the main screen. */
    static int startOnMain(String uid) throws Exception {
        MainScreenTest.start(uid, "male");
        // The session's userNo is what the server helpers below take to look up this user's
        // balance and payments.
        return AppHost.app().getSession().userNo;
    }

    static void act(String action) throws Exception {
        AppHost.act(action);
        // Each action is followed by settle, so the next assertion reads the state left after the
        // action instead of racing it.
        AppHost.settle();
    }

    /** The user's balance as the server answers the app's getUserPoint. */
    static int serverPoints(int userNo) throws Exception {
        return AppHost.api(userNo, "getUserPoint", userNo).getInt("user_point");
    }

    /** What a browser does with a form: posts it and reads the page. */
    static String post(String url, String form) throws Exception {
        // setDoOutput makes the request a POST; the body must be written and closed before
        // getInputStream sends it and returns the answering page.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The payments the server holds for the user. */
    static JSONArray payments(int userNo) throws Exception {
        // The server lists every user's payments as one JSON text; only rows whose user_no matches
        // are kept, in their order, so index 0 is this user's first payment.
        JSONArray all = new JSONArray(AppHost.server.payments()), mine = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("user_no") == userNo) {
                mine.put(all.getJSONObject(i));
            }
        }
        return mine;
    }

    static String shopBalance() {
        // The screen text is pipe-separated and its third field (index 2) holds the shop's
        // balance, such as "1,200".
        return AppHost.screen().split("\\|")[2].trim();
    }

    @Test
    public void unpaidPurchaseAddsNoPoints() throws Exception {
        int userNo = startOnMain("unpaid");
        act("click:my_point_mark");
        assertEquals(InAppActivity.class, AppHost.current().getClass());
        assertTrue(AppHost.screen(), AppHost.screen().contains("1,000 포인트 | ₩1,100 | 3,000 포인트 | + 100 보너스 | ₩3,300"));
        // With testPaid false the purchase fails, so the server, the shop and the session must all
        // still show the starting 1,200.
        act("click:purchase_button");
        assertEquals(1200, serverPoints(userNo));
        assertEquals("1,200", shopBalance());
        assertEquals(1200, AppHost.app().getSession().userPoint);
    }

    @Test
    public void paidPurchaseAddsTheProductsPointsOnServerAndScreen() throws Exception {
        int userNo = startOnMain("paid");
        act("click:my_point_mark");
        act("click:item_layout"); // the first row: nmc_01, 1,000 points
        // Set after the row is chosen and before the purchase button, so only this purchase
        // succeeds.
        BillingClient.testPaid = true;
        act("click:purchase_button");
        // 1,200 at sign-up plus the first row's 1,000 gives 2,200.
        assertEquals(2200, serverPoints(userNo));
        assertEquals("2,200", shopBalance());
        assertEquals("Payment completed.", ShadowToast.getTextOfLatestToast());
        // consumed: the next visit finds no purchase left to send again (the server would refuse it: PURCHASE_FAILED)
        act("back");
        act("click:my_point_mark");
        // Reopening the shop after leaving it must not credit the same purchase twice; the balance
        // stays 2,200.
        assertEquals("Payment completed.", ShadowToast.getTextOfLatestToast());
        assertEquals(2200, serverPoints(userNo));
    }

    @Test
    public void chargePopupInACallBuysTheChosenOption() throws Exception {
        AppHost.partnerNo = AppHost.storeAccount("callee", "callee@example.com", "callee", "female"); // the host plays its device
        int userNo = startOnMain("caller");
        // Calls the callee from its card on the main screen; partner:answer and partner:join below
        // act as that device.
        CallTest.clickInCard("callee", "main_video_bt");
        CallTest.until(() -> CallTest.on(NewCallActivity.class));
        NewCallActivity call = (NewCallActivity) AppHost.current();
        act("partner:answer");
        // The call is only joined once delayTimer is cleared after the answer, so the test waits
        // for that first.
        CallTest.until(() -> call.delayTimer == null);
        act("partner:join");
        act("click:payment_button");
        act("click:confirm_button");
        // Confirming before any option is chosen only shows the select_item_required toast.
        assertEquals(AppHost.app().getString(R.string.select_item_required), ShadowToast.getTextOfLatestToast());
        act("click:third_option"); // nmc_03: 5,000 + 300 points
        act("click:confirm_button");
        // Unpaid, the confirm changes nothing.
        assertEquals(1200, serverPoints(userNo));
        BillingClient.testPaid = true;
        act("click:confirm_button");
        // 1,200 plus nmc_03's 5,000 and 300 bonus gives 6,500; afterwards the popup's fragment is
        // gone from the call screen.
        assertEquals(6500, serverPoints(userNo));
        assertEquals(AppHost.app().getString(R.string.PURCHASE_COMPLETE), ShadowToast.getTextOfLatestToast());
        assertEquals(6500, AppHost.app().getSession().userPoint);
        assertEquals(null, call.getSupportFragmentManager().findFragmentByTag(AppHost.app().tagFragmentPopupChargeItemSelect));
    }

    /** The older callers (the "lack" alert, a banner) open the web payment screen through MainActivity.goToWebPayment. */
    static int openPointCharge(String uid) throws Exception {
        int userNo = startOnMain(uid);
        // Called directly on the static mainActivity, as those callers do, and settled so
        // PointChargeActivity is on top.
        Application.mainActivity.goToWebPayment();
        AppHost.settle();
        assertEquals(PointChargeActivity.class, AppHost.current().getClass());
        return userNo;
    }

    @Test
    public void bankTransferApplicationReachesServer() throws Exception {
        int userNo = openPointCharge("bank");
        act("click:paymentType3Btn");
        act("click:paymentBuyBtn"); // the spinner's first method: bank transfer
        assertEquals(MootongjangActivity.class, AppHost.current().getClass());
        // The transfer form shows the package's points and the price to deposit; the same 18,720
        // and 30,000 are asserted in the stored payment below.
        assertTrue(AppHost.screen().contains("18,720 P | 입금액 | 30,000원"));
        act("type:mtIbGmJaNameEditText=Hong");
        act("type:mtAddressEditText=01012345678");
        act("click:mtSendBtn");
        assertTrue(AppHost.screen().contains(AppHost.app().getString(R.string.mt_cash_ok)));
        act("click:rightButton"); // the one-button alert closes the form
        assertEquals(PointChargeActivity.class, AppHost.current().getClass());
        // A bank transfer is only an application: the server keeps it as pending with the entered
        // name in product_name.
        JSONObject applied = payments(userNo).getJSONObject(0);
        assertEquals("bank_transfer", applied.getString("kind"));
        assertEquals("Hong", applied.getString("product_name"));
        assertEquals(18720, applied.getInt("point"));
        assertEquals(30000, applied.getInt("amount"));
        assertEquals("pending", applied.getString("status"));
    }

    /** Buys the chosen package on the web payment page the app opens, as its user would: its form, then its pay button. */
    static String payOnPage() throws Exception {
        // Buying adds a web fragment whose arguments hold the page URL and its POST body; posting
        // them reads the same form the WebView would load.
        act("click:paymentBuyBtn");
        Fragment page = webPage();
        String form = post(page.getArguments().getString("url"), page.getArguments().getString("postData"));
        // The form carries the new payment's number in a hidden pay_no field; posting it to
        // /pay/complete acts as the page's pay button.
        Matcher payNo = Pattern.compile("name=\"pay_no\" value=\"(\\d+)\"").matcher(form);
        assertTrue(form, payNo.find());
        return post(AppHost.server.url() + "/pay/complete", "pay_no=" + payNo.group(1));
    }

    static Fragment webPage() {
        return ((FragmentActivity) AppHost.current()).getSupportFragmentManager().findFragmentByTag(Application.TAG_FRAGMENT_WEBVIEW);
    }

    @Test
    public void webCardPaymentCreditsPointsAndShowsReceipt() throws Exception {
        int userNo = openPointCharge("card");
        act("click:paymentType2Btn");
        ((Spinner) AppHost.view("paymentTypeSpinner")).setSelection(1); // card
        // While the server is unpaid the result page has no Android.payResult call and the balance
        // stays 1,200.
        String unpaid = payOnPage();
        assertTrue(unpaid, !unpaid.contains("Android.payResult"));
        assertEquals(1200, serverPoints(userNo));
        AppHost.server.testPaid = true;
        String done = payOnPage();
        // the page's script calls the bridge the fragment gave it
        Matcher call = Pattern.compile("Android\\.payResult\\(\"(.*?)\", \"(.*?)\", \"(.*?)\", \"(.*?)\", \"(.*?)\"\\)").matcher(done);
        assertTrue(done, call.find());
        // Robolectric's WebView runs no page script, so the test fetches the object registered as
        // "Android" and calls payResult itself with the page's arguments.
        WebView web = webPage().getView().findViewById(R.id.mainWebView);
        ((WebViewFragment.JavaScriptInterface) shadowOf(web).getJavascriptInterface("Android"))
                .payResult(call.group(1), call.group(2), call.group(3), call.group(4), call.group(5));
        AppHost.settle();
        assertEquals(PointChargeResultActivity.class, AppHost.current().getClass());
        // The result screen shows the 6,000 P package, its 10,000 won price, the 6,060P credited
        // and the card method; 1,200 plus 6,060 makes the 7,260 checked next.
        assertTrue(AppHost.screen(), AppHost.screen().matches("(?s).*6,000 P .* 10,000원 \\(VAT포함\\) .* 6,060P .* 카드 .*"));
        assertEquals(1200 + 6060, serverPoints(userNo));
        assertEquals(1200 + 6060, Application.getUser_point());
    }

    @Test
    public void chargeScreensRefuseIncompleteInput() throws Exception {
        int userNo = openPointCharge("refused");
        // With no payment type chosen, buying only shows pay_type_error and stays put.
        act("click:paymentBuyBtn");
        assertEquals(AppHost.app().getString(R.string.pay_type_error), ShadowToast.getTextOfLatestToast());
        assertEquals(PointChargeActivity.class, AppHost.current().getClass());
        act("click:paymentType1Btn");
        act("click:paymentBuyBtn");
        // Sending the transfer form with an empty name is refused first.
        act("click:mtSendBtn");
        assertEquals(AppHost.app().getString(R.string.mt_name_empty), ShadowToast.getTextOfLatestToast());
        act("type:mtIbGmJaNameEditText=Kim");
        act("type:mtAddressEditText=01000000000");
        // Ticking the cash-receipt box without filling its field is refused too; after these
        // refusals the server holds no payment for the user.
        act("click:mtCashReceiptCheckBox");
        act("click:mtSendBtn");
        assertEquals(AppHost.app().getString(R.string.mt_cash_use_basyo_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(0, payments(userNo).length());
    }
}
