/*
 * Exercises the main screen against the server: other members sign up directly on the server, the
 * device's own member is stored and launched with start, and the UI is driven by named host
 * actions. act settles after every action, so each later action and assertion sees a UI at rest.
 * Checks compare what the screen, session and fragments show with what the server's API reports,
 * such as points, chats, bookmarks and blocks. The setup clears static call-screen fields and
 * makes sure member 1 exists; the teardown clears the billing flag that purchases set.
 */
package kr.norlarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kr.norlarix.fragment.MainFullBannerFragment;
import kr.norlarix.fragment.MainMoreFragment;
import kr.norlarix.parcelable.LiveCallInfoPB;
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

import unnamed.ChatFragment;
import unnamed.ChatInfo;
import unnamed.ThumbnailListAdapter;
import unnamed.ThumbsUpFragment;
import unnamed.TopListFragment;
import unnamed.UserInfo;

/** The main screen from the start, against the stand-in server: its tabs, popups, chat, gifts and pushes. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainScreenTest {

    @Before
    public void startServer() throws Exception {
        AppHost.startServer();
        // Clears the sign-in account property, so a value another test set does not steer which
        // account this start signs in with.
        System.clearProperty("stub.signin.account");
        Application.newCallActivity = null; // a call screen another test left open is no screen of this start
        Application.randomCallActivity = null;
        Application.callActivity = null;
        // A non-zero result_code means member 1 is not on the server yet, so it is signed up
        // first; every later signup then gets a higher number.
        if (AppHost.api(1, "getUserInfo", 1).getInt("result_code") != 0) {
            signUp("operator", "남성"); // member 1 is the operator, whom nobody may gift or report
        }
    }

    @After
    public void unpaid() {
        // The gift test sets this flag to make purchases succeed; clearing it after each test
        // keeps it from reaching the next one.
        BillingClient.testPaid = false;
    }

    /** The app's own call, as ApiClient sends it for the signed-in user `me`. */
    static JSONObject api(int me, String path) throws Exception {
        return AppHost.api(me, path);
    }

    /** Another member signs up on the server (nothing is stored on this device). */
    static int signUp(String nick, String gender) throws Exception {
        return AppHost.signUp(nick, nick + "@example.com", nick, gender);
    }

    /** The device's member signs up and starts the app from its launcher; it logs in and ends on the main screen. */
    static MainActivity start(String nick, String gender) throws Exception {
        // Stored before launch, so the app finds the account and logs in on its own.
        AppHost.storeAccount(nick, nick + "@example.com", nick, gender);
        AppHost.launch();
        AppHost.settle();
        // Confirms the permission popup and then grants the permissions; only then does the app
        // reach Main.
        act("click:yes_bt_authority", "grant");
        assertEquals(MainActivity.class, AppHost.current().getClass());
        return (MainActivity) AppHost.current();
    }

    static void act(String... actions) throws Exception {
        for (String action : actions) {
            AppHost.act(action);
            AppHost.settle();
        }
    }

    /** Whether the screen shows each text (seen) or none of them. */
    static void sees(boolean seen, String... texts) {
        for (String text : texts) {
            // The message names the text and the whole screen, so a failure shows what was on
            // screen instead.
            assertEquals(text + " on " + AppHost.screen(), seen, AppHost.screen().contains(text));
        }
    }

    static int me() {
        return AppHost.app().getSession().userNo;
    }

    static Fragment shown(String tag) {
        Fragment f = ((MainActivity) AppHost.current()).getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment that exists but is not visible counts as absent, the same as a missing one.
        return f != null && f.isVisible() ? f : null;
    }

    /** The nicknames, each of the gender when one is named. */
    static List<String> nicks(List<UserInfo> users, String gender) {
        List<String> out = new ArrayList<>();
        // add always returns true, so each assertion checks the gender alone: any user of another
        // gender fails it, and a null gender accepts all.
        users.forEach(u -> assertTrue(out.add(u.userNickName) && (gender == null || gender.equals(u.userGender))));
        return out;
    }

    /** The texts of the chats the member sees on the server. */
    static String chats(int userNo) throws Exception {
        return api(userNo, "getChatList/" + userNo).getJSONArray("chat_list").toString();
    }

    @Test
    public void liveListShowsWaitingUsersFiltersThemRefreshesAndOpensTheProfile() throws Exception {
        signUp("liveW", "여성");
        signUp("liveM", "남성");
        MainActivity main = start("liveMe", "남성");
        // Page 0 of Main is the live list.
        TopListFragment list = (TopListFragment) main.getPage(0);
        assertTrue(nicks(list.items, null).containsAll(List.of("liveW", "liveM")));
        // The two tabs filter the same list, one to women and one to men.
        act("click:tab_main_menu_2d");
        assertTrue(nicks(list.items, "여성").contains("liveW"));
        act("click:tab_main_menu_3d");
        assertTrue(nicks(list.items, "남성").contains("liveM"));
        signUp("liveNew", "남성");
        // Calls the refresh handler directly, as a swipe would.
        list.onRefresh(); // the pull of the swipe layout
        AppHost.settle();
        // The member who signed up last comes first once the list reloads.
        assertEquals("liveNew", list.items.get(0).userNickName);
        act("click:mainLiveLayout_live");
        assertEquals("liveNew", ((ThumbsUpFragment) shown(main.app.tagFragmentPopupLiveInfo)).titleView.getText().toString());
    }

    @Test
    public void liveListLoadsTheNextPageAtItsEnd() throws Exception {
        // 21 women, one more than the first page of 20, so a second page exists.
        for (int i = 0; i < 21; i++) {
            signUp("pageW" + i, "여성");
        }
        MainActivity main = start("pageMe", "남성");
        TopListFragment list = (TopListFragment) main.getPage(0);
        assertEquals(20, list.items.size());
        // Scrolling to the last loaded row, 19, makes the list load the next page.
        list.binding.faceListRecyclerView.scrollToPosition(19);
        AppHost.settle();
        assertTrue(list.items.size() > 20);
        // Every member number appears once, so the pages do not overlap.
        HashSet<Integer> distinct = new HashSet<>();
        list.items.forEach(u -> distinct.add(u.userNo));
        assertEquals(list.items.size(), distinct.size());
    }

    @Test
    public void liveListRowsTakenOverByOtherUsersShowTheirPointsAndButtons() throws Exception {
        for (int i = 0; i < 5; i++) { // men and women in a call, listed after everyone idle, busyW4 first
            int man = signUp("busyM" + i, "남성");
            // callInfoChk puts each pair in a call, so these ten are listed as busy.
            api(man, "callInfoChk/" + man + "/" + signUp("busyW" + i, "여성"));
        }
        for (String nick : new String[]{"idleW0", "idleW1", "idleM0", "idleM1", "idleM2", "idleM3", "idleM4"}) { // the newest on top
            signUp(nick, nick.startsWith("idleW") ? "여성" : "남성");
        }
        MainActivity main = start("reuseMe", "남성");
        TopListFragment list = (TopListFragment) main.getPage(0);
        RecyclerView rows = list.binding.faceListRecyclerView;
        CallTest.until(() -> {
            // Scrolls half a screen on each poll, so rows are recycled and each reused row must
            // still show the right points visibility.
            rows.scrollBy(0, rows.getHeight() / 2);
            for (int i = 0; i < rows.getChildCount(); i++) { // a man's points are hidden, a woman's shown
                ThumbnailListAdapter.ThumbnailViewHolder row = (ThumbnailListAdapter.ThumbnailViewHolder) rows.getChildViewHolder(rows.getChildAt(i));
                // A position below 0 marks a row that is no longer bound, and it is skipped.
                UserInfo user = row.getBindingAdapterPosition() < 0 ? null : list.items.get(row.getBindingAdapterPosition());
                assertTrue(user == null || (user.userGender.equals("남성") ? View.GONE : View.VISIBLE) == row.binding.pointText.getVisibility());
            }
            // Stops once busyW4's row is bound, so its button can be reached below.
            return rows.findViewHolderForAdapterPosition(nicks(list.items, null).indexOf("busyW4")) != null;
        });
        ((ThumbnailListAdapter.ThumbnailViewHolder) rows.findViewHolderForAdapterPosition(nicks(list.items, null).indexOf("busyW4"))).binding.detailButton.performClick();
        AppHost.settle();
        assertNull(shown(main.app.tagFragmentChattngMsg)); // in a call: her chat button does nothing
    }

    @Test
    public void newTabShowsNewWomenToMenAndLikesReachTheServer() throws Exception {
        int woman = signUp("newW", "여성");
        start("newMe", "남성");
        act("click:tab_main_new");
        sees(true, "newW");
        act("click:newGirlLikeBtn");
        // The like reached the server as one like on her profile.
        assertEquals(1, api(woman, "getUserInfo/" + woman).getInt("like_cnt"));
    }

    @Test
    public void recommendTabShowsMenToWomen() throws Exception {
        signUp("recM", "남성");
        start("recMe", "여성");
        act("click:tab_main_recommend");
        // The cards come from the pager's adapter, not from the screen's text, so every card is
        // checked, including those off screen.
        FragmentStatePagerAdapter cards = (FragmentStatePagerAdapter) ((ViewPager) AppHost.view("mainRecommendViewPager")).getAdapter();
        List<String> nicks = new ArrayList<>();
        for (int i = 0; i < cards.getCount(); i++) {
            // Each card's fragment carries its member under the argument "pb".
            LiveCallInfoPB card = cards.getItem(i).requireArguments().getParcelable("pb");
            nicks.add(card.getUser_nick_name());
            assertEquals("남성", card.getUser_gender());
        }
        assertTrue(nicks.contains("recM"));
    }

    @Test
    public void chatsTabListsChatsOpensThemAndDeletesThem() throws Exception {
        int first = signUp("chatsA", "여성"), last = signUp("chatsB", "여성");
        start("chatsMe", "남성");
        api(first, "sendChatV5EN/" + first + "/" + me() + "/hello me/key/0/");
        // Sent after the first chat, so this conversation is the newest and heads the list.
        api(last, "sendChatV5EN/" + last + "/" + me() + "/bye now/key/0/");
        act("click:tab_main_chat", "row:mainChatListView=0"); // the newest conversation
        sees(true, "bye now");
        act("click:delete_layout"); // the chat screen deletes it, and the list follows
        CallTest.until(() -> !AppHost.screen().contains("bye now"));
        sees(true, "hello me");
        // In order: delete mode, select all, delete all, then confirm.
        act("click:mainChatDeleteBtn", "click:mainChatSelectAllBtn", "click:mainChatDeleteAllBtn", "click:rightButton");
        // The server's chat list for the device's member is now empty.
        assertEquals("[]", chats(me()));
        sees(false, "hello me");
    }

    @Test
    public void bookmarksTabListsMyBookmarksAndWhoBookmarkedMe() throws Exception {
        int fan = signUp("bmFan", "여성");
        int star = signUp("bmStar", "여성");
        start("bmMe", "남성");
        // The device's member bookmarks bmStar, while bmFan bookmarks the device's member: each
        // must show only on its own tab.
        api(me(), "setBookMark/" + me() + "/" + star);
        api(fan, "setBookMark/" + fan + "/" + me());
        act("click:tab_main_making");
        sees(true, "bmStar");
        sees(false, "bmFan");
        act("click:bookmarkNalSetMemberBtn");
        sees(true, "bmFan");
        sees(false, "bmStar");
        // Back on the own bookmarks tab, deleting removes bmStar on the server as well.
        act("click:bookmarkMySetMemberBtn", "click:mainBookmarkDeleteBtn");
        assertEquals(0, api(me(), "getBookMarkList/" + me()).getJSONArray("first_user_list").length());
        sees(false, "bmStar");
    }

    @Test
    public void ownProfileBadgeMenuAndCheckIn() throws Exception {
        MainActivity main = start("ownMe", "여성");
        // Points before the check-in, to measure its reward.
        int points = api(me(), "getUserPoint/" + me()).getInt("user_point");
        int man = signUp("ownM", "남성");
        api(man, "presentPoint/" + man + "/" + me() + "/1000/"); // the cash a woman sees is reloaded on a page change
        act("click:tab_main_chat");
        // The man's 1000-point gift shows on her screen as 300 cash.
        CallTest.until(() -> "300".equals(main.pointText.getText().toString()));
        act("click:main_avatar");
        assertTrue(shown(main.app.tagFragmentMainMore) instanceof MainMoreFragment);
        act("click:mainMoreAttachBtn");
        assertEquals(main.getString(R.string.attendance_ok), ShadowToast.getTextOfLatestToast());
        // The check-in adds 100 points on the server.
        assertEquals(points + 100, api(me(), "getUserPoint/" + me()).getInt("user_point"));
        // Back closes the more popup; tapping the points then opens the use history.
        act("back", "click:my_point_txt");
        assertEquals(UseHistoryActivity.class, AppHost.current().getClass());
    }

    @Test
    public void dailyBannerShowsOnceADayAndItsTapOpensTheEvent() throws Exception {
        MainActivity main = start("bannerMe", "남성");
        // The full banner shows on the first start of the day.
        assertTrue(shown(main.app.tagFragmentMainFullBanner) instanceof MainFullBannerFragment);
        act("click:imageView");
        assertNull(shown(main.app.tagFragmentMainFullBanner));
        sees(true, "출석체크 이벤트");
    }

    @Test
    public void partnerPopupLikesBookmarksReportsBlocksAndBackClosesLayersThenExits() throws Exception {
        int woman = signUp("popW", "여성");
        MainActivity main = start("popMe", "남성");
        act("click:tab_main_menu_2d", "click:mainLiveLayout_live", "click:liveInfoLikeBtn", "click:liveInfoBookmarkBtn");
        ThumbsUpFragment popup = (ThumbsUpFragment) shown(main.app.tagFragmentPopupLiveInfo);
        assertEquals("1", popup.commentCountView.getText().toString());
        assertEquals("1", popup.likeCountView.getText().toString());
        JSONObject seen = api(me(), "getLiveInfo/" + me() + "/" + woman);
        // The server's like and bookmark flags for this pair add up to 2.
        assertEquals(2, seen.getInt("my_like_chk") + seen.getInt("my_bookmark_chk"));
        // Item 2 of the more menu opens the report popup; agreeing at once reports with the reason
        // checked first.
        act("click:liveInfoMoreBtn", "pick:liveInfoMoreSpinner=2", "click:singoPopupAgreeBtn"); // the reason shown checked at first
        assertEquals(main.getString(R.string.report_ok), ShadowToast.getTextOfLatestToast());
        act("click:liveInfoMoreBtn", "pick:liveInfoMoreSpinner=2", "click:singoPopupNoMannerBtn", "click:singoPopupAgreeBtn");
        assertEquals(main.getString(R.string.report_ok), ShadowToast.getTextOfLatestToast());
        // Item 1 of the more menu blocks her, as the server's block list then holds one member.
        act("click:liveInfoMoreBtn", "pick:liveInfoMoreSpinner=1");
        assertEquals(1, api(me(), "getBlockUserList/" + me()).getJSONArray("users").length());
        // Back closes layers one at a time: first the popup, then a toast warns before exit, and a
        // third back finishes Main.
        act("back");
        assertNull(shown(main.app.tagFragmentPopupLiveInfo));
        act("back");
        assertEquals(main.getString(R.string.exit_message), ShadowToast.getTextOfLatestToast());
        act("back");
        assertTrue(main.isFinishing());
    }

    @Test
    public void chatRefusesEmptyTextAsksBeforeThePaidFirstMessageAndSendsIt() throws Exception {
        int woman = signUp("msgW", "여성");
        MainActivity main = start("msgMe", "남성");
        act("click:tab_main_menu_2d", "click:mainLiveLayout_live", "click:liveChatBtn", "click:send_button");
        // An empty message is refused with a toast, before any confirmation.
        assertEquals(main.getString(R.string.enter_message), ShadowToast.getTextOfLatestToast());
        // The left button cancels the confirmation shown before the paid first message.
        act("type:message_input=hi there", "click:send_button", "click:leftButton");
        assertEquals("[]", chats(woman)); // cancelled: nothing sent
        // Waits 1000 before sending again; the right button then confirms the send.
        act("wait:1000", "click:send_button", "click:rightButton");
        JSONObject row = new JSONArray(chats(woman)).getJSONObject(0);
        assertEquals("hi there", row.getString("chat_text"));
        // The server stored an empty translation next to the text.
        assertEquals("", row.getString("chat_text_trans")); // no translation service here: sent untranslated
        // 1200 to 1190: the first message cost 10 points.
        assertEquals(1190, main.app.getSession().userPoint);
        sees(true, "hi there");
        // The open chat now holds just the sent message.
        assertEquals(1, ((ChatFragment) shown(main.app.tagFragmentChattngMsg)).messages.size());
    }

    @Test
    public void firstMessageOfAManWithTooFewPointsOpensTheShop() throws Exception {
        int other = signUp("lackX", "여성");
        int woman = signUp("lackW", "여성"); // the newest, at the top of the list
        int man = AppHost.storeAccount("lackMe", "lackMe@example.com", "lackMe", "남성");
        // 1200 - 1180 leaves 20 points.
        api(man, "presentPoint/" + man + "/" + other + "/1180/"); // 20 points left
        AppHost.launch();
        AppHost.settle();
        act("click:yes_bt_authority", "grant", "click:tab_main_menu_2d", "click:mainLiveLayout_live", "click:liveChatBtn",
                "type:message_input=hello", "click:send_button");
        sees(true, AppHost.app().getString(R.string.not_enough_points));
        act("click:rightButton");
        // Confirming the lack dialog opens the in-app shop, and the message never reached the
        // server.
        assertEquals(InAppActivity.class, AppHost.current().getClass());
        assertFalse(chats(woman).contains("hello"));
    }

    @Test
    public void olderScreensLackAlertOpensTheWebPayment() throws Exception {
        int woman = signUp("oldW", "여성");
        int man = AppHost.storeAccount("oldMe", "oldMe@example.com", "oldMe", "남성");
        // The same 20 points, here short for the voice call on the newcomers' page.
        api(man, "presentPoint/" + man + "/" + woman + "/1180/"); // 20 points: too few for a voice call
        AppHost.launch();
        AppHost.settle();
        act("click:yes_bt_authority", "grant", "click:tab_main_new", "click:voiceCallBtnNewGirl");
        sees(true, AppHost.app().getString(R.string.show_me_the_point_voice));
        act("click:rightButton");
        // On this path the dialog's confirm button opens the point charge screen instead of the
        // shop.
        assertEquals(PointChargeActivity.class, AppHost.current().getClass());
    }

    @Test
    public void giftMovesPointsFromTheGiverToTheReceiver() throws Exception {
        int woman = signUp("giftW", "여성");
        MainActivity main = start("giftMe", "남성");
        act("click:my_point_mark");
        BillingClient.testPaid = true; // a paid purchase of the preselected product (5,000 + 300 points)
        act("click:purchase_button", "back", "click:tab_main_menu_2d", "click:mainLiveLayout_live", "click:liveChatBtn",
                "click:chat_layout", "click:item1Layout", "click:submitButton", "click:rightButton");
        // 1200 + 5300 bought = 6500, less the 1000-point gift.
        assertEquals(6500 - 1000, api(me(), "getUserPoint/" + me()).getInt("user_point"));
        // The 1000-point gift reaches her as 300 cash, the same rate as the 300 cash shown in the
        // check-in test.
        assertEquals(300, api(woman, "getUserPoint/" + woman).getInt("user_cash"));
        assertEquals(5500, main.app.getSession().userPoint);
        // Sending closes the point select popup.
        assertNull(shown(main.app.tagFragmentPopupPointSelect));
    }

    @Test
    public void pushesOpenTheProfileOfWhoBookmarkedAndTheChatOfWhoWrote() throws Exception {
        int fan = signUp("pushFan", "여성");
        start("pushMe", "남성");
        api(fan, "setBookMark/" + fan + "/" + me());
        // Delivers the server's newest push to the device and taps its notification, which here
        // opens the fan's profile popup.
        act("push:last", "notification"); // the server's push reaches the device and the member taps it
        MainActivity opened = (MainActivity) AppHost.current();
        Fragment popup = opened.getSupportFragmentManager().findFragmentByTag(opened.app.tagFragmentPopupLiveInfo);
        assertEquals("pushFan", ((ThumbsUpFragment) popup).titleView.getText().toString());
        api(fan, "sendChatV5EN/" + fan + "/" + me() + "/see you/key/0/");
        act("push:last", "notification");
        opened = (MainActivity) AppHost.current();
        Fragment chat = opened.getSupportFragmentManager().findFragmentByTag(opened.app.tagFragmentChattngMsg);
        assertEquals("pushFan", ((ChatFragment) chat).nameView.getText().toString());
        assertEquals("see you", ((ChatInfo) ((ChatFragment) chat).messages.get(0)).chatText);
        // Back until the chat is closed, however many layers the push opened.
        while (shown(opened.app.tagFragmentChattngMsg) != null) {
            act("back");
        }
        act("click:main_avatar", "click:moreSettingBtn", "back"); // coming back to Main does not handle the tapped push again
        assertNull(shown(opened.app.tagFragmentChattngMsg));
    }
}
