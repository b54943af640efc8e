/*
 * Drives whole call flows in the app: each test signs up a partner and the device's user through
 * start, makes the host act as the partner's device with "partner:" actions, then polls with until
 * until the expected screen, engine state or server value appears. until runs the main looper and
 * follows the host between checks, so server replies and new activities land while the test waits.
 * Tests then compare the server's room status and points with the session and the views. A
 * finished call leaves room status 2, and a declined or cancelled one leaves -1.
 */
package kr.norlarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import io.agora.rtc2.RtcEngine;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import unnamed.CallWaitFragment;

/**
 * Video, voice and incoming calls from the start, against the stand-in server. The device is one user; the test
 * plays the other user's device through the server's API, its pushes and the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CallTest {
    /**
     * Static, so the counter carries on from one test's instance to the next: the first start in a
     * run gets tag c1000, the next c1001, and nicknames and emails stay distinct.
     */
    static int seq;
    /**
     * me is read from the session after login; other is the number the server gave the partner's
     * account.
     */
    int me, other;
    String otherNick;

    /**
     * A condition polled by until; an exception it throws is not caught, so it fails the test at
     * once.
     */
    interface Check {
        boolean ok() throws Exception;
    }

    @Before
    public void startServer() throws Exception {
        AppHost.startServer();
        Application.newCallActivity = null; // a call screen another test left open is no screen of this start
    }

    /** Signs up the other user, then the device's user (stored on the device), and starts the app to Main. */
    void start(String myGender, String otherGender) throws Exception {
        // seq++ hands the current value out and then raises it, so seq 0 gives tag "c1000" and
        // partner nick "c1000o".
        String tag = "c" + (1000 + seq++);
        otherNick = tag + "o";
        other = AppHost.storeAccount(otherNick, tag + "o@example.com", otherNick, otherGender);
        AppHost.partnerNo = other; // the host plays the other user's device (its partner actions)
        // The partner is stored before the device's app launches, so the lists that Main loads can
        // already hold that partner.
        MainScreenTest.start(tag + "m", myGender);
        // Readable only once start has ended on Main, with the session logged in.
        me = AppHost.app().getSession().userNo;
    }

    /** Lets the app run (without moving the clock on, so no countdown runs down) until done, for at most 10 s. */
    static void until(Check done) throws Exception {
        // The condition is checked before every pass and the loop sleeps 20 ms between passes. The
        // deadline is wall-clock time, so it holds even though the looper's clock stays put.
        for (long end = System.currentTimeMillis() + 10000; !done.ok(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                // The message carries the current screen, which shows where the flow stopped.
                throw new AssertionError("timed out on " + AppHost.screen());
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Lets the host take any steps it follows, such as pushes or the partner's side,
            // between passes.
            AppHost.follow();
        }
    }

    static boolean on(Class<? extends Activity> screen) {
        // An exact class match, so a subclass of the screen does not count; while no activity is
        // current the answer is false.
        return AppHost.current() != null && AppHost.current().getClass() == screen;
    }

    static int status(String room) throws Exception {
        // Asks as user 0; the answer's "status" field holds the room state the tests compare
        // against 1, 2 and -1.
        return AppHost.api(0, "getRoomStatus", room).getInt("status");
    }

    static JSONObject points(int user) throws Exception {
        return AppHost.api(user, "getUserPoint", user);
    }

    /** Clicks the button of the list card that shows the text. */
    static void clickInCard(String text, String button) {
        // Turns the id name into its resource id at run time, so a button can be named as a
        // string.
        int id = AppHost.app().getResources().getIdentifier(button, "id", AppHost.app().getPackageName());
        View card = find(AppHost.current().getWindow().getDecorView(), text);
        // Walks up from the matching text to the nearest ancestor that contains the button, which
        // is the card the text belongs to.
        while (card.findViewById(id) == null) {
            card = (View) card.getParent();
        }
        card.findViewById(id).performClick();
    }

    static boolean shown(String id) {
        try {
            // AppHost.view throws IllegalStateException while the view is missing; that counts
            // here as not shown yet.
            return AppHost.view(id) != null;
        } catch (IllegalStateException notYet) {
            return false;
        }
    }

    static View find(View v, String text) {
        // isShown needs the view and all of its ancestors to be visible, so text in a hidden page
        // or popup is skipped.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        // Depth first in child order, so the first visible match wins. The loop condition checks
        // for ViewGroup, so leaf views end the search at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The device's man calls the newest woman from the newcomers' page: the call-wait popup shows its cancel button. */
    CallWaitFragment placeVoiceCall() throws Exception {
        start("male", "female");
        AppHost.act("click:tab_main_new");
        // Settles before the click, so the newcomers' page is loaded and bound when its button is
        // looked up.
        AppHost.settle();
        AppHost.act("click:voiceCallBtnNewGirl");
        until(() -> shown("primary_button"));
        // The cancel button alone shows that the popup is there; the fragment is then found by its
        // tag to read its fields.
        return (CallWaitFragment) Application.findFragment((MainActivity) AppHost.current(), AppHost.app().tagFragmentPopupVoiceCall);
    }

    /** The other user (a man) calls the device (a woman), who accepts; the other side's engine joins. */
    String acceptedVideoCall() throws Exception {
        start("female", "male");
        AppHost.act("partner:call");
        // The room id comes from the call push the server sent to the device's user.
        String room = AppHost.lastPush(me, "call").get("roomId");
        until(() -> on(IncomingCallActivity.class));
        AppHost.act("click:incoming_accept");
        // The engine must be in the channel before the partner joins it, so the join meets a
        // joined side.
        until(() -> on(NewCallActivity.class) && RtcEngine.current() != null && RtcEngine.current().getChannelId() != null);
        AppHost.act("partner:join");
        // Returns once the call screen's relay socket has connected, which later actions such as
        // emoticons use.
        until(() -> ((NewCallActivity) AppHost.current()).socketClient != null && ((NewCallActivity) AppHost.current()).socketClient.connected());
        return room;
    }

    @Test
    public void placedVideoCallAcceptedAndHungUpBillsCallerAndCreditsReceiver() throws Exception {
        start("male", "female");
        clickInCard(otherNick, "main_video_bt");
        until(() -> on(NewCallActivity.class));
        NewCallActivity call = (NewCallActivity) AppHost.current();
        assertTrue(call.isSender);
        AppHost.act("partner:answer");              // the partner's screen took the call
        // The caller's engine joins only after the partner answered.
        until(() -> RtcEngine.current().getChannelId() != null);
        until(() -> call.delayTimer == null);       // joined: the wait is over
        AppHost.act("partner:join");
        until(() -> call.elapsedSeconds >= 3);
        // Taken before hanging up, as billing is checked against it. The caller pays 10 points a
        // second and the receiver gets 3 cash: at 4 s that is 1200 - 40 = 1160 points and 12 cash.
        int seconds = call.elapsedSeconds;
        AppHost.act("click:end_call_button");
        // Waiting for userPoint to drop below 1200 makes sure the session already holds the billed
        // value.
        until(() -> on(MainActivity.class) && AppHost.app().getSession().userPoint < 1200 && RtcEngine.current() == null);
        assertEquals(2, status(call.roomId));
        assertEquals(1200 - seconds * 10, points(me).getInt("user_point"));
        assertEquals(seconds * 3, points(other).getInt("user_cash"));
        assertEquals(1200 - seconds * 10, AppHost.app().getSession().userPoint);
        AppHost.act("click:tab_main_chat");         // a page change reloads the profile
        // %,d groups thousands, so 1160 must show as "1,160".
        until(() -> ((TextView) AppHost.view("my_point_txt")).getText().toString().equals(String.format("%,d", 1200 - seconds * 10)));
    }

    @Test
    public void placedVoiceCallWaitsIsAcceptedAndBillsItsTimer() throws Exception {
        CallWaitFragment wait = placeVoiceCall();
        // The wait popup names the woman being called.
        assertEquals(otherNick, wait.nicknameText.getText().toString());
        AppHost.act("partner:answer");              // the partner's voice screen took the call
        until(() -> on(VoiceCallActivity.class));
        VoiceCallActivity call = (VoiceCallActivity) AppHost.current();
        assertEquals(otherNick, call.userNameView.getText().toString());
        AppHost.act("partner:join");
        until(() -> call.elapsedSeconds >= 2);
        int seconds = call.elapsedSeconds;
        AppHost.act("click:hangup");
        until(() -> status(wait.roomId) == 2 && RtcEngine.current() == null);
        // Voice costs 6 points a second and pays 2 cash: at 3 s that is 1182 points and 6 cash.
        assertEquals(1200 - seconds * 6, points(me).getInt("user_point"));
        assertEquals(seconds * 2, points(other).getInt("user_cash"));
    }

    @Test
    public void declineClosesTheCallersWaitPopup() throws Exception {
        String room = placeVoiceCall().roomId;
        AppHost.act("partner:decline");
        until(() -> !shown("primary_button"));
        assertEquals(-1, status(room));
    }

    @Test
    public void callerCancellingClosesTheRingingScreen() throws Exception {
        start("female", "male");
        AppHost.act("partner:call");
        String room = AppHost.lastPush(me, "call").get("roomId");
        until(() -> on(IncomingCallActivity.class));
        AppHost.act("partner:decline");             // the caller gives up
        until(() -> on(MainActivity.class));
        assertEquals(-1, status(room));
    }

    @Test
    public void tappedCallNotificationOpensTheCallRoom() throws Exception {
        start("female", "male");
        AppHost.act("partner:call");
        String room = AppHost.lastPush(me, "call").get("roomId");
        until(() -> on(IncomingCallActivity.class));
        AppHost.act("notification");                // the user taps the call's notification instead
        until(() -> on(NewCallActivity.class));
        assertEquals(room, ((NewCallActivity) AppHost.current()).roomId);
        // Status 1: opening the room from the notification accepted the call, and the partner got
        // an accept push for the same room.
        until(() -> status(room) == 1);
        assertEquals(room, AppHost.lastPush(other, "accept").get("roomId"));
        AppHost.act("back");
        AppHost.act("back");                        // twice: the call ends
        until(() -> on(MainActivity.class) && status(room) == 2 && RtcEngine.current() == null);
    }

    @Test
    public void receivedCallAcceptedAsVoiceOpensVoiceScreen() throws Exception {
        start("female", "male");
        AppHost.act("partner:voicecall");
        String room = AppHost.lastPush(me, "call").get("roomId");
        until(() -> on(IncomingCallActivity.class));
        AppHost.act("click:incoming_accept");
        until(() -> on(VoiceCallActivity.class));
        until(() -> RtcEngine.current() != null && room.equals(RtcEngine.current().getChannelId()));
        until(() -> status(room) == 1);             // voiceCallOk: the accepting side opened the room
        AppHost.act("click:hangup");
        until(() -> on(MainActivity.class) && status(room) == 2 && RtcEngine.current() == null);
    }

    @Test
    public void declinedCallCancelsTheRoom() throws Exception {
        start("female", "male");
        AppHost.act("partner:call");
        String room = AppHost.lastPush(me, "call").get("roomId");
        until(() -> on(IncomingCallActivity.class));
        AppHost.act("click:incoming_decline");
        until(() -> on(MainActivity.class));
        assertEquals(-1, status(room));
        // A decline by the receiver sends the caller a cancel push with reason "1".
        assertEquals("1", AppHost.lastPush(other, "cancel").get("reason"));
    }

    @Test
    public void manWithTooFewPointsIsStoppedByLackAlert() throws Exception {
        start("male", "female");
        AppHost.api(me, "presentPoint", me, other, 700, "gift");   // 500 left: less than a minute of video
        clickInCard(otherNick, "main_video_bt");
        AppHost.settle();
        assertEquals(MainActivity.class, AppHost.current().getClass());
        // 600 is the sum shown in the lack alert, which is 10 points a second for a minute, more
        // than the 500 left.
        assertTrue(AppHost.screen(), AppHost.screen().contains(String.format(AppHost.app().getString(R.string.call_point_lack_format), 600)));
        // No call push reached the partner, so the call was stopped before it was placed.
        assertEquals(null, AppHost.lastPush(other, "call"));
    }

    @Test
    public void emoticonSentArrivesAtTheOtherSideOfTheRelay() throws Exception {
        String room = acceptedVideoCall();
        // Empties the queue of relay messages, so the poll below sees only what this call sends.
        AppHost.partnerGets.clear();
        AppHost.act("partner:emoticon=5");
        // The image hint turns visible once the partner's emoticon has arrived.
        until(() -> AppHost.current().findViewById(R.id.image_hint).getVisibility() == View.VISIBLE);
        AppHost.act("click:gift_icon_button");
        until(() -> shown("imoticonImageView"));
        AppHost.act("click:imoticonImageView");
        // The tapped emoticon arrives at the partner as "0". poll waits up to 10 s and gives null
        // when nothing came, which fails the assertion.
        assertEquals("0", AppHost.partnerGets.poll(10, TimeUnit.SECONDS));
        AppHost.act("partner:hangup");              // it leaves the channel and the relay: the call ends
        until(() -> on(MainActivity.class) && status(room) == 2 && RtcEngine.current() == null);
    }

    @Test
    public void networkLossEndsTheCall() throws Exception {
        String room = acceptedVideoCall();
        // Cuts the device off mid-call; the app must leave the call and close the room by itself.
        AppHost.act("offline");
        until(() -> on(MainActivity.class));
        until(() -> status(room) == 2 && RtcEngine.current() == null);
    }
}
