/*
 * Drives the app's account, history, board, payback and settings screens through AppHost, the way
 * a user would. Each test first creates its accounts on the server and then launches the app with
 * start(). It then performs actions with go(), which answers the screen as text. The tests check
 * that text, the latest toast, the current Activity and the server's own records, which they read
 * back through api(). The order of calls is always: store the accounts, seed any server data, call
 * start(), then act.
 */
package kr.norlarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** Account, history, board, payback and settings screens, from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccountTest {

    /**
     * Runs before every test: AppHost creates the server only when none exists yet, so the tests
     * share one server, and clearing the sign-in property keeps an earlier setting from reaching
     * this launch.
     */
    @Before
    public void startServer() throws Exception {
        AppHost.startServer();
        System.clearProperty("stub.signin.account");
    }

    /** One request of the app's API to the server, as userNo (0: nobody). */
    static JSONObject api(int userNo, String path) throws Exception {
        return AppHost.api(userNo, path);
    }

    /**
     * Asks as the user about themselves, so the tests can read server fields such as user_cash,
     * status or user_push_key.
     */
    static JSONObject user(int userNo) throws Exception {
        return api(userNo, "getUserInfo/" + userNo);
    }

    /** A finished video call of the given length between a man and a woman. */
    static void call(int man, int woman, int seconds) throws Exception {
        // The order matters: the room id answered by callInfoChk is needed by every later step,
        // and the callee must accept before the call can start and finish with its length in
        // seconds.
        String room = api(man, "callInfoChk/" + man + "/" + woman).getString("room_id");
        api(woman, "callOk/" + woman + "/" + room);
        api(man, "callStart/" + room);
        api(man, "callFinishMainCall/" + man + "/" + room + "/" + seconds + "/1");
    }

    /** The user's actions, each followed by what the app does; answers the screen after the last. */
    static String go(String... actions) throws Exception {
        // Settling after each action lets the app's reaction, including new Activities and network
        // replies, finish before the next action runs on whatever screen is then on top.
        for (String action : actions) {
            AppHost.act(action);
            AppHost.settle();
        }
        return AppHost.screen();
    }

    /** Launches the app, grants its permissions (auto-login to the main screen) and opens the more menu. */
    static void start() throws Exception {
        // launch() resets the host's stack, toasts and permission state, so each test begins with
        // a fresh launch.
        AppHost.launch();
        AppHost.settle();
        // The permission dialog is answered by "grant", and the main screen's avatar opens the
        // more menu that every test starts from.
        go("click:yes_bt_authority", "grant", "click:main_avatar");
    }

    static Application app() {
        return AppHost.app();
    }

    /**
     * This is the text of the latest toast, whether or not a screen() call has already reported
     * it.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void blockedUserIsListedAndUnblocked() throws Exception {
        // storeAccount also saves the account as the device's session, so the account stored last,
        // here me, is the one the app signs in as.
        int other = AppHost.storeAccount("bl-other", "o@example.com", "acBlock1", "female");
        int me = AppHost.storeAccount("bl-me", "m@example.com", "acBlock2", "male");
        // The block is seeded on the server before launch, so the black list loads it on opening.
        api(me, "setBlockUser/" + me + "/" + other);
        start();
        assertTrue(go("click:moreBlackListBtn").contains("acBlock1"));
        assertFalse(go("click:blackListUnBlackBtn").contains("acBlock1"));
        // The list emptying on screen is checked against the server, so a change that only touched
        // the view would fail here.
        assertEquals(0, api(me, "getBlockUserList/" + me).getJSONArray("users").length());
    }

    @Test
    public void noticesAndEventsOpenFromTheMenu() throws Exception {
        AppHost.storeAccount("bd-other", "o@example.com", "acOther", "female");
        AppHost.storeAccount("bd-me", "m@example.com", "acReader", "male");
        start();
        String notices = go("click:moreNoticeBtn");
        assertTrue(notices.contains("서비스 이용 안내") && !notices.contains("포인트는 어떻게 충전하나요?"));
        assertTrue(go("back", "click:moreEventBtn").contains("첫 충전 보너스"));
        // screen() starts with "Activity / top visible fragment", so this prefix proves the event
        // view is the fragment on top.
        assertTrue(go("click:eventLayout").startsWith("BoardActivity / EventViewFragment: "));
        assertEquals(BoardActivity.class, AppHost.current().getClass());
        // Back pops the event fragment while BoardActivity stays.
        assertFalse(go("back").contains("EventViewFragment"));
    }

    @Test
    public void historyShowsAnEarlierCall() throws Exception {
        int man = AppHost.storeAccount("hi-man", "o@example.com", "acCaller", "male");
        int me = AppHost.storeAccount("hi-me", "m@example.com", "acCallee", "female");
        // The call is made before launch, so history loads it as an earlier record.
        call(man, me, 60);
        start();
        // The earning row names the caller by user number in parentheses.
        assertTrue(go("click:moreUseListBtn").contains("(" + man + ")")); // the earning, from the caller
        String spend = go("click:bt_tab_spend");
        assertTrue(spend, spend.contains("acCaller") && spend.contains(" | 60초")); // the call and its length
    }

    @Test
    public void manSeesOnlyAllHistory() throws Exception {
        int woman = AppHost.storeAccount("hm-woman", "o@example.com", "acAnswer", "female");
        int me = AppHost.storeAccount("hm-me", "m@example.com", "acDialer", "male");
        call(me, woman, 60);
        start();
        assertTrue(go("click:moreUseListBtn").contains("(" + woman + ")")); // the charge, for the callee
        // A man's history has no income tab, so only the all-history list is shown.
        assertFalse(AppHost.current().findViewById(R.id.bt_tab_income).isShown());
    }

    @Test
    public void versionRefreshLogsOut() throws Exception {
        int me = AppHost.storeAccount("vu-me", "m@example.com", "acVer", "male");
        start();
        String topic = app().getString(R.string.topic_male);
        // Signing in subscribed the device to the gender's topic; logging out must remove it.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains(topic));
        // AppHost.start opens the version screen directly, bypassing the app's own navigation.
        AppHost.start(new Intent(app(), VersionUpdateActivity.class));
        AppHost.settle();
        assertTrue(AppHost.screen().contains("최신 버젼 3.9.9"));
        AppHost.act("click:bt_update");
        // act without settle leaves the market Intent in the shadow's queue, so peek still sees
        // it; the next settle hands it on as leaving the app.
        assertEquals(Uri.parse("market://details?id=kr.norlarix"), shadowOf(app()).peekNextStartedActivity().getData());
        go("click:bt_refresh");
        assertEquals(LoginActivity.class, AppHost.current().getClass());
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains(topic));
        // Logging out clears the push key on the server, not just on the device.
        assertEquals("", user(me).getString("user_push_key"));
    }

    @Test
    public void usageMenuPagesAndWithdrawal() throws Exception {
        int me = AppHost.storeAccount("us-me", "m@example.com", "acLeaver", "male");
        start();
        assertTrue(go("click:moreUseInfoBtn", "click:btn_Sanction").contains("YakwanPopupFragment: "));
        assertEquals(app().getString(R.string.sanction_iyong), ((TextView) AppHost.view("yakwanTitleTextView")).getText().toString());
        assertFalse(go("back").contains("YakwanPopupFragment"));
        go("click:btn_Terms", "click:userOutBtn");
        // Withdrawal without ticking the agreement is refused with a toast.
        assertEquals(app().getString(R.string.out_agree_chk), toast());
        go("click:backKeyBtn", "click:btn_Privacy", "click:delete_account_button");
        assertEquals(app().getString(R.string.withdraw_agree_required), toast());
        // The refused attempt must leave the server's status unchanged at 0.
        assertEquals(0, user(me).getInt("status"));
        go("click:agree_check_box", "click:delete_account_button");
        assertEquals(LoginActivity.class, AppHost.current().getClass());
        // The login path is the same shape the app sends: the uid, three empty parts and the
        // external login type.
        String login = String.join("/", "login", "us-me", "", "", "", app().getString(R.string.login_type_external));
        assertEquals(10005, api(0, login).getInt("result_code"));
    }

    @Test
    public void paybackMovesCashAndRefusesLessThanTheMinimum() throws Exception {
        int man = AppHost.storeAccount("pb-man", "o@example.com", "acPayer", "male");
        int me = AppHost.storeAccount("pb-me", "m@example.com", "acEarner", "female");
        // A 14000-second call leaves the woman 42000 cash, as asserted below.
        call(man, me, 14000);
        start();
        go("click:morePayBackBtn", "click:paybackNoticeCheckBox", "click:paybackSubmitButton", "click:payBackMinBunCopyBtn", "click:cameraSelectBtn");
        // The bytes go into the file the Activity named before the result arrives, as a camera
        // writes its picture before returning.
        Files.write(((PayBackActivity) AppHost.current()).imageFile.toPath(), new byte[]{1, 2, 3}); // the camera's picture
        // No data Intent: a capture result carries only the file the app already chose.
        shadowOf(AppHost.current()).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null);
        AppHost.settle();
        go("click:payBackBankCopyBtn", "click:albemSelectBtn");
        File picked = new File(app().getCacheDir(), "bank.jpg");
        Files.write(picked.toPath(), new byte[]{4, 5, 6});
        // A gallery pick answers with the file's Uri in the result's data.
        shadowOf(AppHost.current()).receiveResult(new Intent(Intent.ACTION_PICK).setType(MediaStore.Images.Media.CONTENT_TYPE),
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        AppHost.settle();
        go("type:payBackYegmNameEditText=Kim", "type:payBackAddressEditText=01012345678", "type:payBackMinbunEditText=900101",
                "type:payBackBankNameEditText=KB", "type:payBackBankNumberEditText=123-456", "click:payBackSaveBtn");
        assertEquals(app().getString(R.string.payback_save_ok), toast());
        assertEquals("900101", api(me, "getUserRefunds/" + me).getString("user_jubun"));
        // 20,000 is refused against the 30,000 minimum named in the toast, and the cash stays at
        // 42000.
        go("type:payBackCashEditText=20,000", "click:payBackApplyBtn");
        assertEquals(String.format(app().getString(R.string.payback_error_cash_lack), "30,000"), toast());
        assertEquals(42000, user(me).getInt("user_cash"));
        // Applying 30000 and confirming in the dialog takes 42000 down to 12000 on the server.
        go("type:payBackCashEditText=30000", "click:payBackApplyBtn", "click:rightButton");
        assertEquals(MainActivity.class, AppHost.current().getClass());
        assertEquals(12000, user(me).getInt("user_cash"));
        go("click:tab_main_chat", "click:main_avatar"); // a tab switch reloads the user: the older form shows what is left
        assertTrue(go("click:morePayBackBtn", "click:paybackNoticeCheckBox", "click:paybackSubmitButton").contains("내 캐시 | 12,000"));
        JSONObject refund = api(me, "getUserRefunds/" + me);
        // Both uploads are stored under names that contain _IMG_.
        assertTrue(refund.getString("user_co_paper").contains("_IMG_") && refund.getString("user_bank_paper_copy").contains("_IMG_"));
        assertEquals(30000, api(me, "getRefundList/" + me).getJSONArray("list").getJSONObject(0).getInt("use_cnt"));
        // The server logs every query string, so this checks that the ID and bank numbers were
        // only ever sent in request bodies.
        assertFalse("the ID and account numbers stay out of URLs", AppHost.server.queries.toString().matches(".*(900101|123-456).*"));
    }

    @Test
    public void profileEditTakesAnAlbumPictureAfterOneThatCannotBeRead() throws Exception {
        int me = AppHost.storeAccount("pm-me", "p@example.com", "acEditor", "female");
        start();
        File picked = new File(app().getCacheDir(), "album.jpg");
        // The picked file does not exist yet, so the app cannot read it and never shows its
        // loading layout.
        go("click:mainProfileModifyBtn", "click:profileThumnailImageView", "click:albemSelectBtn", "photo:" + picked);
        assertEquals(View.GONE, ((CommonActivity) AppHost.current()).loadingLayout.getVisibility()); // not there yet
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        // The images are read before the second pick, so the final assert can show that the upload
        // changed them.
        String imgs = user(me).getString("user_imgs");
        assertTrue(go("click:profileThumnailImageView", "click:albemSelectBtn", "photo:" + picked, "click:profileModifyBtn")
                .contains(app().getString(R.string.profile_modify_ok)));
        assertFalse(imgs.equals(user(me).getString("user_imgs")));
    }

    @Test
    public void settingsFlipTheServersAlarmAndLogOut() throws Exception {
        int me = AppHost.storeAccount("st-me", "m@example.com", "acSetter", "male");
        // The alarm values are seeded on the server before launch, so the asserts show what the
        // two clicks leave behind.
        api(me, "setAlarmSetting/" + me + "/0/1");
        start();
        go("click:moreSettingBtn", "click:settingAlermBtn", "click:settingSoundBtn");
        assertFalse(AppHost.current().findViewById(R.id.settingNewGirlBtn).isShown()); // a man is no new member
        assertEquals(0, user(me).getInt("user_alarm_bookmark"));
        assertEquals(1, user(me).getInt("user_alarm_sound"));
        go("click:settingLogOutBtn");
        assertEquals(LoginActivity.class, AppHost.current().getClass());
        assertEquals("", user(me).getString("user_push_key"));
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains(app().getString(R.string.topic_male)));
    }

    @Test
    public void newMemberSetsHoursAndAsksForNormal() throws Exception {
        int me = AppHost.storeAccount("ng-me", "n@example.com", "acNewbie", "female");
        // The part-time value is set through the server's own endpoint, since the app's API path
        // is not used here.
        new URL(System.getProperty("norlarix.server") + "/stub/partTime?user_no=" + me + "&part_time=3").openStream().close();
        start();
        // Saving the hours asks for confirmation, which rightButton gives.
        go("click:moreSettingBtn", "click:settingNewGirlBtn", "click:pm_bt", "click:three_tx", "click:new_girl_saving_bt", "click:rightButton");
        assertEquals("1517", user(me).getString("user_newbie_time"));
        assertTrue(go("click:normal_change_bt", "click:changeNormalAgreeBtn").contains(app().getString(R.string.new_girl_level_up)));
    }

    @Test
    public void moreMenuChecksInAndSendsAQuestion() throws Exception {
        int me = AppHost.storeAccount("mm-me", "m@example.com", "acAsker", "male");
        start();
        go("click:mainMoreAttachBtn");
        // Attaching on the more menu leaves 1300 points, shown with a thousands separator.
        assertEquals(1300, user(me).getInt("user_point"));
        assertTrue(AppHost.screen(), AppHost.screen().contains("TopListFragment / MainMoreFragment: 1,300"));
        go("click:moreCsBtn", "type:csContentEditText=hello", "click:csPopupAgreeBtn");
        // A question with no type chosen is refused with a toast and stays on the popup.
        assertEquals(app().getString(R.string.co_type_not_seleted), toast());
        ((Spinner) AppHost.view("csTypeSpinner")).setSelection(1);
        // A successful send closes the popup.
        assertFalse(go("click:csPopupAgreeBtn").contains("ServiceCenterPopupFragment"));
        assertEquals(app().getString(R.string.co_ok), toast());
    }
}
