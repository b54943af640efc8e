package kr.norlarix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.EditText;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAdapterView;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;
import unnamed.UserInfo;

/**
 * The host of a run (README "Start"): starts the stand-in server, points the app at it, optionally stores an
 * account on the device and names who the sign-in stand-in signs in, launches the manifest's launcher as a tap
 * would, lets the app run (following every Activity it starts) and prints the screen, then runs the `actions`.
 * Settings (system properties): account=uid,email[,nick[,gender]]  partner=uid,email[,nick[,gender]]  signin=uid,email[,name]  actions=a;b;...
 * (click:id  type:id=text  pick:id=position  row:listId=position  notification  photo:file  scan:text  locale:tag  form:webViewId?k=v&..  back  wait:ms  grant  deny  push:k=v,...|last
 * partner:call|voicecall|answer|decline|join|leave|emoticon=n|hangup  offline)  server=url [socket=url] (a running server).
 * The Application is created lazily, after startServer(), so it reads the server address the run chose.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppHost {
    static StandInServer server;

    /**
     * A device's spinner (robolectric.properties names this shadow): setSelection tells the listener after layout
     * and only of a change, as Android does; Robolectric's own shadow tells it at once, every time.
     */
    @Implements(AbsSpinner.class)
    public static class DeviceSpinner extends ShadowAdapterView<SpinnerAdapter> {
    }

    /** A device's WebView (robolectric.properties names this shadow) keeps the page it was asked to post to, as it shows it. */
    @Implements(android.webkit.WebView.class)
    public static class DeviceWebView extends org.robolectric.shadows.ShadowWebView {
        String postedUrl;
        byte[] postedData;

        @org.robolectric.annotation.Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }
    static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    static final List<ActivityController<? extends Activity>> stopped = new ArrayList<>();
    static Object answered;
    static final Map<Activity, Activity> resultTo = new HashMap<>();
    static Intent outside; // the last Intent that left the app (a camera, a gallery ...)
    static int toasts;
    static android.app.Notification posted; // the app's last notification, kept as the user saw it
    static int partnerNo = -1; // the other side of the device's calls (the partner setting)
    static long partnerJoined;
    static io.socket.client.Socket partnerRelay;
    static String partnerName; // the partner's name in the relay
    static final java.util.concurrent.BlockingQueue<String> partnerGets = new java.util.concurrent.LinkedBlockingQueue<>(); // what the relay brings the partner
    static final java.util.concurrent.BlockingQueue<String> partnerEchoes = new java.util.concurrent.LinkedBlockingQueue<>(); // its own emoticons, back from the relay

    @Test
    public void run() throws Exception {
        startServer();
        String account = System.getProperty("account", "");
        if (!account.isEmpty()) {
            String[] a = (account + ",,,").split(",", -1);
            System.out.println("stored account: user no " + storeAccount(a[0], a[1], a[2].isEmpty() ? "host" : a[2], a[3].isEmpty() ? "male" : a[3]));
        }
        String partner = System.getProperty("partner", "");
        if (!partner.isEmpty()) {
            String[] a = (partner + ",,,").split(",", -1);
            partnerNo = signUp(a[0], a[1], a[2].isEmpty() ? "partner" : a[2], a[3].isEmpty() ? "female" : a[3]);
            System.out.println("partner: user no " + partnerNo);
        }
        System.setProperty("stub.signin.account", System.getProperty("signin", ""));
        launch();
        settle();
        System.out.println("start -> " + screen());
        for (String action : System.getProperty("actions", "").split(";")) {
            if (!action.trim().isEmpty()) {
                act(action.trim());
                settle();
                System.out.println(action.trim() + " -> " + screen());
            }
        }
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Starts the stand-in server once (or takes the one the server setting names) and points the app at it. */
    public static void startServer() throws IOException {
        String url = System.getProperty("server", "");
        if (url.isEmpty() && server == null) {
            server = StandInServer.start(0);
        }
        System.setProperty("norlarix.server", url.isEmpty() ? server.url() : url);
        System.setProperty("norlarix.socket", url.isEmpty() ? server.socketUrl() : System.getProperty("socket", url));
    }

    public static Application app() {
        return (Application) RuntimeEnvironment.getApplication();
    }

    /** Signs the account up on the server (the app's signUp call) and stores it as a past login leaves it. */
    public static int storeAccount(String uid, String email, String nick, String gender) throws Exception {
        Application app = app();
        UserInfo user = app.getSession();
        user.userNo = signUp(uid, email, nick, gender);
        user.userId = uid;
        user.userEmail = email;
        user.loginType = app.getString(R.string.login_type_external);
        user.saveToPreferences(app);
        app.setSession(UserInfo.load(app));
        return user.userNo;
    }

    /** The app's signUp call for that account; answers its user number. */
    static int signUp(String uid, String email, String nick, String gender) throws Exception {
        Application app = app();
        String loginType = app.getString(R.string.login_type_external);
        String path = String.join("/", "signUp", uid, "", nick, "25", "0", email, gender, app.getString(R.string.market_type), "ko",
                app.getString(R.string.app_code), "KR", "ko", loginType, app.getString(R.string.signup_source), "0", "host", "0", "");
        JSONObject answer = api(path);
        if (answer.getInt("result_code") != 0) {
            throw new IllegalStateException("sign-up refused: " + answer);
        }
        return answer.getInt("user_no");
    }

    /** Starts the launcher Activity of the manifest, as a tap on the app's icon does. */
    public static Activity launch() throws Exception {
        stack.clear();
        stopped.clear();
        resultTo.clear();
        answered = null;
        toasts = 0;
        posted = null;
        // a device on a network with internet
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities internet = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
        // FileProvider keeps its roots in a static cache: drop the last test's temporary folders
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        if (Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef"); // a device has one
        }
        // a device plays the app's sounds (ringtones): every source is a 30 s clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        start(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return current();
    }

    static void start(Intent intent) throws ClassNotFoundException {
        ComponentName c = intent.getComponent() != null ? intent.getComponent() : intent.resolveActivity(app().getPackageManager());
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            return; // the system's permission dialog: answered by the grant / deny actions
        }
        if (c == null || !c.getPackageName().equals(app().getPackageName())) {
            System.out.println("  (leaves the app: " + intent + ")");
            outside = intent;
            return;
        }
        for (int i = stack.size() - 1; (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && i >= 0; i--) {
            if (stack.get(i).get().getClass().getName().equals(c.getClassName())) { // it and the screens above it close
                for (ActivityController<? extends Activity> above : stack.subList(i, stack.size())) {
                    above.get().finish();
                }
                break;
            }
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        boolean covers = below != null && !below.get().isFinishing() && !stopped.contains(below);
        ShadowActivity.IntentForResult asked = below == null ? null : shadowOf(below.get()).peekNextStartedActivityForResult();
        boolean forResult = asked != null && asked.intent.filterEquals(intent) && shadowOf(below.get()).getNextStartedActivityForResult() != null;
        if (covers) {
            below.pause();
        }
        stack.add(Robolectric.buildActivity(Class.forName(c.getClassName()).asSubclass(Activity.class), intent).setup());
        if (forResult) {
            resultTo.put(current(), below.get());
        }
        if (covers) {
            stopped.add(below.stop());
        }
    }

    /** Starts what the app started, destroys what it finished, brings the uncovered screen back. */
    static boolean follow() throws ClassNotFoundException {
        boolean changed = false;
        for (Intent next; (next = shadowOf(app()).getNextStartedActivity()) != null; changed = true) {
            start(next);
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c.get().isFinishing()) {
                Activity caller = resultTo.remove(c.get());
                if (caller != null) { // its result goes back to the screen that asked for it, as Android hands it on
                    shadowOf(caller).receiveResult(c.get().getIntent(), shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                }
                (stopped.remove(c) ? c : c.pause().stop()).destroy();
                stack.remove(c);
                changed = true;
            }
        }
        ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (top != null && stopped.remove(top)) {
            top.restart().resume();
        }
        if (top != null) { // the system's running tasks (ActivityManager.getRunningTasks): the app's one task
            android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
            task.baseActivity = stack.get(0).get().getComponentName();
            task.topActivity = top.get().getComponentName();
            shadowOf((android.app.ActivityManager) app().getSystemService(android.content.Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        }
        return changed;
    }

    /** The Activity on top, or null when the app has none left. */
    public static Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Lets the app run: idles the main looper while its background work (HTTP, AsyncTask) goes on, until quiet. */
    public static void settle() throws Exception {
        long end = System.currentTimeMillis() + 15000;
        String last = "";
        int seen = toasts; // a toast shown meanwhile is still reported by the next screen()
        for (int quiet = 0; quiet < 20 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            boolean changed = follow();
            keepNotification();
            String now = screen().replaceAll("[0-9]", "#"); // a count ticking down alone is no change: it would run out
            quiet = changed || busy() || !now.equals(last) ? 0 : quiet + 1;
            last = now;
        }
        toasts = seen;
    }

    static void keepNotification() {
        List<android.app.Notification> shown = shadowOf((android.app.NotificationManager) app().getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
        posted = shown.isEmpty() ? posted : java.util.Collections.max(shown, java.util.Comparator.comparingLong(n -> n.when)); // the newest: the list keeps no posting order
    }

    static boolean busy() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        Object http = app().getApiClient() == null ? null : app().getApiClient().client.getThreadPool();
        return tasks.getActiveCount() > 0 || http instanceof ThreadPoolExecutor && ((ThreadPoolExecutor) http).getActiveCount() > 0;
    }

    /** "Activity / top visible fragment: visible texts", and a pending permission request or a new toast. */
    public static String screen() {
        Activity a = current();
        if (a == null) {
            return "(no screen: the app has closed)";
        }
        StringBuilder s = new StringBuilder(a.getClass().getSimpleName());
        if (a instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                s.append(f.isVisible() && onScreen(f.getView()) ? " / " + f.getClass().getSimpleName() : "");
            }
        }
        List<String> texts = new ArrayList<>();
        for (View root : roots(a)) {
            texts(root, texts);
        }
        s.append(": ").append(String.join(" | ", texts));
        ShadowActivity.PermissionsRequest p = shadowOf(a).getLastRequestedPermission();
        if (p != null && p != answered) {
            s.append("\n  permission request: ").append(Arrays.toString(p.requestedPermissions));
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            s.append("\n  toast: ").append(ShadowToast.getTextOfLatestToast());
        }
        return s.toString();
    }

    static List<View> roots(Activity a) {
        List<View> roots = new ArrayList<>(List.of(a.getWindow().getDecorView()));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                roots.add(d.getWindow().getDecorView());
            }
        }
        return roots;
    }

    /** Shown, and not on a page scrolled aside (a pager's other pages); what is below the fold counts. */
    static boolean onScreen(View v) {
        int[] at = new int[2];
        if (v == null || !v.isShown()) {
            return false;
        }
        v.getLocationOnScreen(at);
        return at[0] < v.getResources().getDisplayMetrics().widthPixels && at[0] + v.getWidth() > 0;
    }

    static void texts(View v, List<String> out) {
        if (!onScreen(v)) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = v instanceof EditText && ((EditText) v).length() == 0 ? "hint:" + ((EditText) v).getHint() : ((TextView) v).getText();
            String text = String.valueOf(t).replace('\n', ' ').trim();
            if (!text.isEmpty()) {
                out.add(text.length() > 60 ? text.substring(0, 60) + "…" : text);
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The shown view with that id name, on the screen or in a dialog. */
    public static View view(String idName) {
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        for (View root : roots(current())) {
            View v = root.findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        throw new IllegalStateException("no view " + idName + " shown on " + screen());
    }

    /** What the server answers a GET of that path. */
    static String get(String path) throws IOException {
        try (InputStream in = new URL(System.getProperty("norlarix.server") + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** One call of the app's API (index.php/Api/decodeSite) with that path. */
    public static JSONObject api(String path) throws Exception {
        return new JSONObject(get("/index.php/Api/decodeSite/"
                + URLEncoder.encode(java.util.Base64.getEncoder().encodeToString(path.getBytes(StandardCharsets.UTF_8)), "utf-8")));
    }

    /** The app's call as ApiClient sends it for the signed-in user userNo (0: nobody): user number, app code, the path's parts. */
    public static JSONObject api(int userNo, Object... path) throws Exception {
        StringBuilder p = new StringBuilder(userNo + "/" + app().getString(R.string.app_code));
        for (Object part : path) {
            p.append('/').append(part);
        }
        return api(p.toString());
    }

    /** The data of the stand-in server's last push of that type (null: any) to that user, as the push service hands it on; null if none. */
    static Map<String, String> lastPush(int to, String type) throws Exception {
        org.json.JSONArray outbox = new org.json.JSONArray(get("/stub/outbox"));
        for (int i = outbox.length() - 1; i >= 0; i--) {
            JSONObject push = outbox.getJSONObject(i);
            if (push.getInt("to_user_no") == to && (type == null || push.getString("type").equals(type))) {
                Map<String, String> data = new HashMap<>();
                for (java.util.Iterator<String> k = push.getJSONObject("data").keys(); k.hasNext(); ) {
                    String key = k.next();
                    data.put(key, String.valueOf(push.getJSONObject("data").get(key)));
                }
                return data;
            }
        }
        return null;
    }

    static String post(URL url, byte[] body) throws IOException {
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) url.openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(body);
        return new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The data of the server's last call push between the device's user and the partner: its roomId and callType. */
    static JSONObject lastCall() throws Exception {
        org.json.JSONArray outbox = new org.json.JSONArray(get("/stub/outbox"));
        for (int i = outbox.length() - 1; i >= 0; i--) {
            JSONObject push = outbox.getJSONObject(i);
            int to = push.getInt("to_user_no");
            if (push.getString("type").equals("call") && (to == partnerNo || to == app().getSession().userNo)) {
                return push.getJSONObject("data");
            }
        }
        throw new IllegalStateException("no call between the device's user and the partner");
    }

    /**
     * The partner (the partner setting) acts on its own device: call / voicecall the device's user, answer or decline
     * the call between them, its engine joins / leaves the channel, an emoticon over the relay, hangup (it reports the
     * call's end and leaves the channel and the relay). What the server pushes to the device's user is delivered.
     */
    static void partner(String what) throws Exception {
        if (partnerNo < 0) {
            throw new IllegalStateException("no partner: set -Dpartner=uid,email[,nick[,gender]]");
        }
        int me = app().getSession().userNo;
        String verb = what.split("=", 2)[0];
        if (verb.equals("call") || verb.equals("voicecall")) {
            JSONObject room = api(partnerNo, verb.equals("call") ? "callInfoChk" : "voiceCallInfoChk", partnerNo, me, "key");
            System.out.println("  (partner's call: " + (room.optInt("success_code") == 1 ? room.getString("room_id") : "refused " + room) + ")");
            act("push:last");
            return;
        }
        JSONObject call = lastCall();
        String room = call.getString("roomId");
        boolean voice = "voice".equals(call.optString("callType"));
        io.agora.rtc2.RtcEngine engine = io.agora.rtc2.RtcEngine.current();
        switch (verb) {
            case "answer":
                api(partnerNo, voice ? "voiceCallOk" : "callOk", partnerNo, room);
                act("push:last");
                break;
            case "decline": // the callee declines, the caller gives up
                api(partnerNo, "callCancel", call.getInt("partnerNo") == partnerNo ? 0 : 1, room, 2);
                act("push:last");
                break;
            case "join": // its engine joins the channel and its app the room's relay
                engine.remoteUserJoined(partnerNo);
                partnerJoined = System.currentTimeMillis();
                partnerName = api(partnerNo, "getUserInfo", partnerNo).getString("user_nick_name"); // its app joins under its nickname
                io.socket.client.IO.Options own = new io.socket.client.IO.Options();
                own.forceNew = true; // a connection of its own: IO.socket hands back the device's for the same address
                partnerRelay = io.socket.client.IO.socket(System.getProperty("norlarix.socket"), own);
                partnerRelay.on("connection", x -> partnerRelay.emit("joinRoom", new JSONObject(Map.of("username", partnerName, "room", room))));
                partnerRelay.on("message", x -> {
                    JSONObject m = (JSONObject) x[0];
                    if (partnerName.equals(m.optString("username"))) {
                        partnerEchoes.add(m.optString("text"));
                    } else {
                        partnerGets.add(m.optString("text"));
                        System.out.println("  (the partner's relay gets: " + m.optString("username") + " sent " + m.optString("text") + ")");
                    }
                });
                partnerRelay.connect();
                break;
            case "leave":
                engine.remoteUserLeft(partnerNo, io.agora.rtc2.Constants.USER_OFFLINE_QUIT);
                break;
            case "emoticon": {
                String num = what.split("=", 2)[1];
                partnerEchoes.clear();
                String got = null;
                for (int i = 0; i < 10 && !num.equals(got); i++) { // again until the relay has the partner in the room
                    partnerRelay.emit("imoticonMessage", new JSONObject(Map.of("imoticonNum", num)));
                    got = partnerEchoes.poll(1, java.util.concurrent.TimeUnit.SECONDS);
                }
                break;
            }
            case "hangup":
                api(partnerNo, voice ? "voiceCallFinish" : "callFinishMainCall", partnerNo, room, partnerJoined == 0 ? 0 : (System.currentTimeMillis() - partnerJoined) / 1000, 1);
                partnerJoined = 0;
                if (engine != null) {
                    engine.remoteUserLeft(partnerNo, io.agora.rtc2.Constants.USER_OFFLINE_QUIT);
                }
                if (partnerRelay != null) {
                    partnerRelay.disconnect();
                    partnerRelay = null;
                }
                break;
            default:
                throw new IllegalArgumentException("unknown partner action " + what);
        }
    }

    /** One user action (see the class comment) on the current screen. */
    public static void act(String action) throws Exception {
        String[] kv = action.split(":", 2);
        String arg = kv.length > 1 ? kv[1] : "";
        Activity a = current();
        switch (kv[0]) {
            case "click":
                view(arg).performClick();
                break;
            case "type":
                ((TextView) view(arg.split("=", 2)[0])).setText(arg.split("=", 2)[1]);
                break;
            case "pick": // a spinner's item by position
                ((android.widget.AdapterView<?>) view(arg.split("=", 2)[0])).setSelection(Integer.parseInt(arg.split("=", 2)[1]));
                break;
            case "row": { // a tap on a list's row by position
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view(arg.split("=", 2)[0]);
                int at = Integer.parseInt(arg.split("=", 2)[1]);
                list.performItemClick(list.getChildAt(at - list.getFirstVisiblePosition()), at, list.getItemIdAtPosition(at));
                break;
            }
            case "notification": // a tap on the last notification the app posted, as it showed (a screen may have taken it since)
                keepNotification();
                a.startActivity(shadowOf(posted.contentIntent).getSavedIntent());
                break;
            case "photo": // the camera or gallery the app opened outside answers with this image file
                android.net.Uri out = outside.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
                if (out != null) {
                    try (java.io.OutputStream o = app().getContentResolver().openOutputStream(out)) {
                        o.write(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(arg)));
                    }
                }
                shadowOf(a).receiveResult(outside, Activity.RESULT_OK, out != null ? null : new Intent().setData(android.net.Uri.fromFile(new java.io.File(arg))));
                break;
            case "scan": // the sign-in screen's QR camera sees a code holding this text
                ((LoginActivity) a).detector.receiveBarcode(arg);
                break;
            case "locale": // the device's language, e.g. ko-KR
                java.util.Locale.setDefault(java.util.Locale.forLanguageTag(arg));
                break;
            case "form": { // webViewId[?k=v&...]: the page that WebView shows submits its form with its hidden fields and these, as a browser would
                android.webkit.WebView web = (android.webkit.WebView) view(arg.split("\\?", 2)[0]);
                DeviceWebView shown = org.robolectric.shadow.api.Shadow.extract(web);
                URL page = new URL(shown.postedUrl != null ? shown.postedUrl : shown.getLastLoadedUrl());
                String html = shown.postedUrl != null ? post(page, shown.postedData) : new String(page.openStream().readAllBytes(), StandardCharsets.UTF_8);
                java.util.regex.Matcher form = java.util.regex.Pattern.compile("<form action=\"([^\"]*)\"").matcher(html);
                StringBuilder fields = new StringBuilder(arg.contains("?") ? arg.split("\\?", 2)[1] : "");
                for (java.util.regex.Matcher hidden = java.util.regex.Pattern.compile("type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(html); hidden.find(); ) {
                    fields.append(fields.length() == 0 ? "" : "&").append(hidden.group(1)).append('=').append(hidden.group(2));
                }
                html = post(new URL(page, form.find() ? form.group(1) : ""), fields.toString().getBytes(StandardCharsets.UTF_8));
                System.out.println("  page: " + html.replaceAll("(?s)<script.*?</script>|<[^>]*>", " ").replaceAll("\\s+", " ").trim());
                java.util.regex.Matcher link = java.util.regex.Pattern.compile("href=\"([^\"]*)\"").matcher(html);
                String next = link.find() ? link.group(1).replace("&amp;", "&") : page.toString(); // the page goes on to its link
                shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next.contains("://") ? next : new URL(page, next).toString());
                break;
            }
            case "back":
                a.onBackPressed();
                break;
            case "wait": // time passes on the device's clocks alike: its looper's and the wall clock its timers run on
                for (long last = System.currentTimeMillis(), end = last + Long.parseLong(arg), now; last < end; last = now) {
                    Thread.sleep(Math.min(50, end - last));
                    now = System.currentTimeMillis();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
                }
                break;
            case "grant":
            case "deny":
                ShadowActivity.PermissionsRequest p = shadowOf(a).getLastRequestedPermission();
                int[] results = new int[p.requestedPermissions.length];
                Arrays.fill(results, kv[0].equals("grant") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                if (kv[0].equals("grant")) {
                    shadowOf(app()).grantPermissions(p.requestedPermissions);
                }
                answered = p;
                a.onRequestPermissionsResult(p.requestCode, p.requestedPermissions, results);
                break;
            case "push": // k=v,... or "last": the server's last push to this device's user (GET /stub/outbox)
                Map<String, String> data = arg.equals("last") ? lastPush(app().getSession().userNo, null) : new HashMap<>();
                if (data == null) {
                    throw new IllegalStateException("no push to the device's user");
                }
                for (String pair : arg.equals("last") ? new String[0] : arg.split(",")) {
                    data.put(pair.split("=", 2)[0], pair.split("=", 2)[1]);
                }
                FCMService fcm = Robolectric.buildService(FCMService.class).create().get();
                RemoteMessage message = new RemoteMessage(data);
                // as the push service hands it on: off the main thread, on a worker without a message loop
                java.util.concurrent.CompletableFuture.runAsync(() -> fcm.onMessageReceived(message), r -> new Thread(r).start()).join();
                keepNotification(); // as it shows, before a screen the push opens may take it
                break;
            case "partner":
                partner(arg);
                break;
            case "offline": { // the device's network goes away
                android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
                shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), null);
                shadowOf(cm).setActiveNetworkInfo(null);
                app().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
                break;
            }
            default:
                throw new IllegalArgumentException("unknown action " + action);
        }
    }
}
