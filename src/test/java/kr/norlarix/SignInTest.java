/*
 * Walks the launcher's sign-in and sign-up flows under Robolectric against the local server: a
 * known Google account, a new one that signs up with a cropped photo, the crop screen's scaling,
 * the join form's checks, the adult identity check, a blocked account, the QR-code sign-in and
 * backing out of the form. The Google account the sign-in button yields is chosen through the
 * "stub.signin.account" system property, a comma-separated id, email and optional name that signIn
 * sets after the permission prompt. Tests check the visible screen through AppHost, the app's
 * session, and the server's own records through api. The default locale is saved per test instance
 * and restored afterwards, since one test switches to Korean.
 */
package kr.norlarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessaging;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import standin.AppScope;

/** Sign-in and sign-up from the launcher, against the stand-in server and the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SignInTest {
    /**
     * Captured when the test instance is built, before any action changes the JVM-wide default
     * locale.
     */
    final Locale locale = Locale.getDefault();

    @Before
    public void startServer() throws Exception {
        AppHost.startServer();
        // Cleared first so signIn(null) really runs with no account, which the QR test needs to
        // cancel sign-ins.
        System.clearProperty("stub.signin.account");
    }

    @After
    public void restoreLocale() {
        // Locale.setDefault affects the whole JVM, so a test's "locale:ko-KR" action would
        // otherwise carry into later tests.
        Locale.setDefault(locale);
    }

    /** One call of the server's API, as the app makes it. */
    static JSONObject api(String path) throws Exception {
        return AppHost.api(path);
    }

    /** An account that exists on the server only (nothing stored on the device); its user number. */
    static int serverAccount(String uid, String nick) throws Exception {
        // Creates the account through the server's signUp path only, so the device holds no
        // session and the app must sign in; the slash-separated fields are passed as they stand.
        return api("signUp/" + uid + "//" + nick + "/30/0/" + uid + "@example.com/male/google/ko/app/KR/ko/google/src/0/dev/0/").getInt("user_no");
    }

    static void act(String... actions) throws Exception {
        for (String action : actions) {
            AppHost.act(action);
            // Settles after every single action, so a sequence runs in order with each step's
            // effect in place before the next.
            AppHost.settle();
        }
    }

    /** From the launcher to the sign-in screen, then the Google button with that account (none: cancelled). */
    static void signIn(String account) throws Exception {
        AppHost.launch();
        AppHost.settle();
        // Accepting the permission prompt and granting it is what leads to LoginActivity.
        act("click:yes_bt_authority", "grant");
        assertEquals(LoginActivity.class, AppHost.current().getClass());
        if (account != null) {
            // Set before the button is clicked; with null the property stays cleared from @Before.
            System.setProperty("stub.signin.account", account);
        }
        act("click:loginJoinGoogleBtn");
    }

    static void fillJoin(String nick) throws Exception {
        // Index 10 of the birth-year spinner is the year the sign-up test checks as this year
        // minus 2001.
        act("type:nickname_input=" + nick, "pick:gender_spinner=1", "pick:birth_year_spinner=10", "click:all_terms_check");
    }

    @Test
    public void knownAccountSignsInToMain() throws Exception {
        int userNo = serverAccount("s-known", "known");
        signIn("s-known,s-known@example.com,Known");
        assertEquals(MainActivity.class, AppHost.current().getClass());
        assertEquals(userNo, AppHost.app().getSession().userNo);
        assertEquals("google", AppHost.app().getSession().loginType);
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("norlarix_male"));
    }

    @Test
    public void unknownAccountSignsUpWithPictureToMain() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        // A 640 by 480 picture is wider than tall, which the rotation checks below rely on.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        signIn("s-new,new@example.com,New");
        JoinActivity join = (JoinActivity) AppHost.current();
        // The Google account's id and email are carried into the join form.
        assertEquals("s-new", join.authToken);
        assertEquals("new@example.com", join.authEmail);

        act("click:terms_layout", "click:cameraSelectBtn", "photo:" + photo, "click:cropRotate", "click:cropRotate");
        Bitmap shown = ((CropImageActivity) AppHost.current()).sourceBitmap;
        // Two quarter turns make a half turn, so the picture is still wider than tall.
        assertTrue("two turns show it as wide as it was taken", shown.getWidth() > shown.getHeight());
        // A third turn leaves it upright, so the uploaded image must be taller than wide, and
        // cropping keeps its height under the original 640 width.
        act("click:cropRotate", "click:cropConfirm");
        assertEquals(JoinActivity.class, AppHost.current().getClass());
        assertTrue(join.resultImgName.endsWith(".jpg"));
        fillJoin("newbie");
        act("click:join_button");

        assertEquals(MainActivity.class, AppHost.current().getClass());
        int userNo = AppHost.app().getSession().userNo;
        JSONObject user = api("getUserInfo/" + userNo);
        assertEquals("s-new", user.getString("user_id"));
        assertEquals("newbie", user.getString("user_nick_name"));
        assertEquals("new@example.com", user.getString("user_email"));
        assertEquals(join.getString(R.string.gender_male), user.getString("user_gender"));
        assertEquals(LocalDate.now().getYear() - 2001, user.getInt("user_age"));
        assertEquals("google", user.getString("login_type"));
        // user_imgs is a JSON array stored as a string; the first entry's "ori" URL is fetched to
        // inspect the uploaded file.
        String image = new JSONArray(user.getString("user_imgs")).getJSONObject(0).getString("ori");
        BufferedImage uploaded = ImageIO.read(new URL(image));
        assertTrue("cropped and turned upright", uploaded.getHeight() > uploaded.getWidth() && uploaded.getHeight() < 640);
    }

    @Test
    public void cropScreenFitsTallPicturesKeepingTheirShape() throws Exception {
        signIn("s-tall,tall@example.com");
        // 640 by 1600 is wider than the screen and 200 by 1000 narrower; both must fit below the
        // title bar.
        for (int[] size : new int[][]{{640, 1600}, {200, 1000}}) { // wider than the screen, and narrower
            File photo = File.createTempFile("photo", ".jpg");
            ImageIO.write(new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB), "jpg", photo);
            act("click:terms_layout", "click:cameraSelectBtn", "photo:" + photo);
            CropImageActivity crop = (CropImageActivity) AppHost.current();
            Bitmap shown = crop.sourceBitmap;
            assertTrue(shown.getHeight() <= crop.screenSize.y - crop.getResources().getDimensionPixelSize(R.dimen.titleBarHeight));
            // The displayed aspect ratio must match the file's within 0.02, for example 640 / 1600
            // = 0.4.
            assertEquals((double) size[0] / size[1], (double) shown.getWidth() / shown.getHeight(), 0.02);
            View frame = crop.container.getChildAt(0); // the left edge dragged past the right one, to the image's border
            float y = (crop.cropTop + crop.cropBottom) / 2;
            // A press at the crop frame's left edge, then a move to imageWidth minus 2, past the
            // right edge; drawing afterwards runs the frame's drawing with that drag, and the test
            // only needs neither step to throw.
            frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, crop.cropLeft, y, 0));
            frame.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, crop.imageWidth - 2, y, 0));
            frame.draw(new Canvas(Bitmap.createBitmap(crop.imageWidth, crop.imageHeight, Bitmap.Config.ARGB_8888)));
            // Cancelling returns to the join form so the next size can be picked.
            act("click:cropCancel");
        }
    }

    @Test
    public void allTermsChecksEveryTermWhenOneIsAlreadyChecked() throws Exception {
        signIn("s-terms,terms@example.com");
        // One term is checked first, so "all" must check all three rather than toggle them.
        act("click:service_terms_check", "click:all_terms_check");
        JoinActivity join = (JoinActivity) AppHost.current();
        assertTrue(join.serviceTermsCheck.isChecked() && join.privacyTermsCheck.isChecked() && join.thirdPartyTermsCheck.isChecked());
    }

    @Test
    public void takenNicknameShowsTheServersError() throws Exception {
        serverAccount("s-first", "taken");
        signIn("s-second,second@example.com");
        // Picking a gender after typing a taken nickname makes the form show the server's 10003
        // error and leaves the gender spinner blank.
        act("type:nickname_input=taken", "pick:gender_spinner=1");
        JoinActivity join = (JoinActivity) AppHost.current();
        assertEquals(View.VISIBLE, join.idErrorText.getVisibility());
        assertEquals(join.getString(R.string.server_error_10003), join.idErrorText.getText().toString());
        assertEquals("", join.genderSpinner.getSelectedItem().toString());
        assertEquals(JoinActivity.class, AppHost.current().getClass());
    }

    @Test
    public void emptyNicknameIsRefusedWithoutServerCall() throws Exception {
        signIn("s-empty,empty@example.com");
        act("pick:birth_year_spinner=10", "click:all_terms_check", "click:join_button");
        JoinActivity join = (JoinActivity) AppHost.current();
        assertEquals(join.getString(R.string.nickname_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, join.loadingView.getVisibility());
        // The server still answers 10005 for this account at login, showing no sign-up reached it.
        assertEquals(10005, api("login/s-empty/t//e/google/dev/m/a/d/ko/KR/1/35/x").getInt("result_code"));
    }

    @Test
    public void identityCheckRefusesUnder19AndCertifiesAnAdult() throws Exception {
        AppHost.launch();
        AppHost.settle();
        // With the Korean locale, joining goes through CertWebActivity for an identity check.
        act("click:yes_bt_authority", "grant", "locale:ko-KR");
        System.setProperty("stub.signin.account", "s-cert,cert@example.com");
        act("click:loginJoinGoogleBtn");
        fillJoin("certme");
        act("click:join_button");
        assertEquals(CertWebActivity.class, AppHost.current().getClass());
        // A birth date of January 1st eighteen years ago is under 19: the form is refused with a
        // toast and no account is created.
        act("form:certWebView?name=Kid&birthdate=" + (LocalDate.now().getYear() - 18) + "0101&mobileno=01011112222&gender=1");
        assertEquals(JoinActivity.class, AppHost.current().getClass());
        assertEquals("만 19세 미만은 가입할 수 없습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(10005, api("login/s-cert/t//e/google/dev/m/a/d/ko/KR/1/35/x").getInt("result_code"));

        // A 1990 birth date passes: the account is created certified and the session keeps the
        // phone number from the check.
        act("click:join_button", "form:certWebView?name=Adult&birthdate=19900101&mobileno=01033334444&gender=1");
        assertEquals(MainActivity.class, AppHost.current().getClass());
        assertEquals("01033334444", AppHost.app().getSession().userPhoneNumber);
        assertEquals(1, api("getUserInfo/" + AppHost.app().getSession().userNo).getInt("is_certified"));
    }

    @Test
    public void blockedAccountIsToldAndSignedOut() throws Exception {
        int target = serverAccount("s-blocked", "blocked");
        for (int i = 0; i < 3; i++) {
            // Three reports from three fresh accounts make the target blocked as far as this test
            // expects.
            api("sendReport/" + serverAccount("s-rep" + i, "rep" + i) + "/" + target + "/1/spam");
        }
        signIn("s-blocked,blocked@example.com");
        // A blocked sign-in stays on LoginActivity, clears the Google account and leaves the
        // session's userNo at -1.
        assertEquals(LoginActivity.class, AppHost.current().getClass());
        assertEquals(AppHost.app().getString(R.string.loginErrorMessage), ShadowToast.getTextOfLatestToast());
        assertNull(AppScope.signedIn().googleAccount);
        assertEquals(-1, AppHost.app().getSession().userNo);

        // Back from the sign-in screen finishes the app and signs out of Firebase too.
        act("back");
        assertNull(AppHost.current());
        assertNull(AppScope.signedIn().firebaseUser);
    }

    @Test
    public void qrCodeSignsInAfterFiveCancelledSignIns() throws Exception {
        int userNo = serverAccount("s-qr", "qr");
        // signIn(null) is the first cancelled sign-in; three more make four and the camera preview
        // stays hidden.
        signIn(null);
        act("click:loginJoinGoogleBtn", "click:loginJoinGoogleBtn", "click:loginJoinGoogleBtn");
        assertEquals(View.GONE, AppHost.current().findViewById(R.id.cameraPreviewSurface).getVisibility());
        act("click:loginJoinGoogleBtn");
        // The fifth cancel shows the camera preview for scanning.
        assertEquals(View.VISIBLE, AppHost.current().findViewById(R.id.cameraPreviewSurface).getVisibility());
        String code = "{\"user_id\":\"s-qr\",\"user_email\":\"s-qr@example.com\"}";
        // The QR code is Base64 of a JSON object with user_id and user_email; scanning it signs in
        // as that server account.
        act("scan:" + Base64.getEncoder().encodeToString(code.getBytes(StandardCharsets.UTF_8)));
        assertEquals(MainActivity.class, AppHost.current().getClass());
        assertEquals(userNo, AppHost.app().getSession().userNo);
    }

    @Test
    public void backFromJoinSignsOutAndReturnsToSignIn() throws Exception {
        signIn("s-back,back@example.com");
        // Back from the terms page returns to the join form rather than leaving it.
        act("click:service_terms_link");
        act("back");
        assertEquals(JoinActivity.class, AppHost.current().getClass());
        // Back from the join form signs out of Firebase, resets userNo to -1 and returns to
        // sign-in with one screen left on the stack.
        act("back");
        assertEquals(LoginActivity.class, AppHost.current().getClass());
        assertNull(AppScope.signedIn().firebaseUser);
        assertEquals(-1, AppHost.app().getSession().userNo);
        assertEquals(1, AppHost.stack.size());
    }
}
