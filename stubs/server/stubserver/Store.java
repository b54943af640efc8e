/*
 * Stand-in for the app's backend: the in-memory state and the rules behind every endpoint that
 * StandInServer serves (users, points, chats, rooms, calls, social lists, payments, board).
 * Every answer is computed from this state; nothing is stored on disk.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

final class Store {
    static final String MALE = "남성";
    static final String FEMALE = "여성";

    /** A refused request: code and msg for the ApiClient envelope, g1Code and reason for the older one. */
    static final class Fail extends RuntimeException {
        final int code;
        final int g1Code;

        Fail(int code, int g1Code, String reason) {
            super(reason);
            this.code = code;
            this.g1Code = g1Code;
        }

        String msg() {
            return "server_error_" + code;
        }
    }

    static final class User {
        int no;
        String userId, loginType, email = "", nick, gender;
        int age, conversationNo;
        String pushKey = "", identiCode = "", osType = "android", serviceType = "", phone = "";
        String languageCode = "ko", countryCode = "KR", agentId = "", newbieTime = "", version = "";
        int point, payPoint, cash, heart;
        String imgs = "NONE", imgUrl = "";
        int userType, partTime, certified, emailAgree;
        int alarmPopup, alarmPush, alarmBookmark, alarmSound, alarmVibe;
        boolean out, levelUp;
        int connectUserNo = -1;
        String sdate;
        long joinedAt;
        int starSum, starCnt, liveSeconds, liveCnt;
        String lastCheckIn = "";
        final Map<String, String> refund = new LinkedHashMap<>();
    }

    static final class Room {
        String id, type;
        int caller, callee, status, seconds;
        long startAt;
        boolean billed;
        String sdate;
    }

    static final class Chat {
        int no, from, to, fromVisible = 1, toVisible = 1;
        String text, trans, sdate;
    }

    final JsonObject data;
    final JsonObject config;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Room> rooms = new LinkedHashMap<>();
    final List<Chat> chats = new ArrayList<>();
    final Map<String, String> likes = new LinkedHashMap<>(), bookmarks = new LinkedHashMap<>(), blocks = new LinkedHashMap<>();
    final List<JsonObject> ledger = new ArrayList<>(), refunds = new ArrayList<>(), reports = new ArrayList<>(), questions = new ArrayList<>();
    final List<JsonObject> outbox = new ArrayList<>(), transfers = new ArrayList<>(), adHits = new ArrayList<>(), exchanges = new ArrayList<>();
    final Map<Integer, JsonObject> payments = new LinkedHashMap<>(), certs = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Set<String> orders = new TreeSet<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Random random = new Random();
    int seq = 1;

    Store(JsonObject data) {
        this.data = data;
        this.config = data.getAsJsonObject("config");
    }

    int cfg(String key) {
        return config.get(key).getAsInt();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String key(int a, int b) {
        return a + ">" + b;
    }

    static Fail fail(int code, int g1Code, String reason) {
        return new Fail(code, g1Code, reason);
    }

    static Fail badRequest(String what) {
        return fail(10001, 3, "잘못된 요청입니다: " + what);
    }

    User user(int no) {
        User u = users.get(no);
        if (u == null || u.out) {
            throw fail(10002, 0, "회원 정보가 없습니다.");
        }
        return u;
    }

    static boolean male(User u) {
        return MALE.equals(u.gender);
    }

    static String normalizeGender(String g) {
        String s = g == null ? "" : g.trim();
        if (s.equals(MALE) || s.equalsIgnoreCase("male") || s.equalsIgnoreCase("m")) return MALE;
        if (s.equals(FEMALE) || s.equalsIgnoreCase("female") || s.equalsIgnoreCase("f")) return FEMALE;
        return "";
    }

    String topic(int no) {
        for (JsonElement e : data.getAsJsonArray("conversations")) {
            if (e.getAsJsonObject().get("no").getAsInt() == no) return e.getAsJsonObject().get("cov_content").getAsString();
        }
        return "";
    }

    // ---- JSON shapes the client reads ---------------------------------------------------------

    JsonObject userJson(User u, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("no", u.no);
        o.addProperty("user_no", u.no);
        o.addProperty("user_id", u.userId);
        o.addProperty("user_email", u.email);
        o.addProperty("user_nick_name", u.nick);
        o.addProperty("user_age", u.age);
        o.addProperty("user_gender", u.gender);
        o.addProperty("conversation_no", u.conversationNo);
        o.addProperty("conversation", topic(u.conversationNo));
        o.addProperty("conversation_txt", topic(u.conversationNo));
        o.addProperty("user_alarm_popup", u.alarmPopup);
        o.addProperty("user_alarm_push", u.alarmPush);
        o.addProperty("user_alarm_bookmark", u.alarmBookmark);
        o.addProperty("user_alarm_sound", u.alarmSound);
        o.addProperty("user_alarm_bive", u.alarmVibe);
        o.addProperty("user_push_key", u.pushKey);
        o.addProperty("user_point", u.point);
        o.addProperty("user_free_point", u.point - u.payPoint);
        o.addProperty("user_pay_point", u.payPoint);
        o.addProperty("user_cash", u.cash);
        o.addProperty("user_heart", u.heart);
        o.addProperty("user_imgs", u.imgs);
        o.addProperty("user_img_url", u.imgUrl);
        o.addProperty("img_url", u.imgUrl);
        o.addProperty("user_type", u.userType);
        o.addProperty("user_part_time", u.partTime);
        o.addProperty("agent_id", u.agentId);
        o.addProperty("email_receive_agree", u.emailAgree);
        o.addProperty("is_refund_visible", 1);
        o.addProperty("os_type", u.osType);
        o.addProperty("user_identi_code", u.identiCode);
        o.addProperty("user_service_type", u.serviceType);
        o.addProperty("user_phone_number", u.phone);
        o.addProperty("user_newbie_time", u.newbieTime.isEmpty() ? null : u.newbieTime); // unset: null, as the clients check
        o.addProperty("user_country_code", u.countryCode);
        o.addProperty("user_language_code", u.languageCode);
        o.addProperty("is_certified", u.certified);
        o.addProperty("login_type", u.loginType);
        o.addProperty("cash_per_second", cfg("cash_per_second"));
        o.addProperty("point_per_second", cfg("point_per_second"));
        o.addProperty("voice_cash_per_second", cfg("voice_cash_per_second"));
        o.addProperty("voice_point_per_second", cfg("voice_point_per_second"));
        o.addProperty("minimul_payback", cfg("minimum_payback"));
        int likeCnt = countTo(likes, u.no), bookmarkCnt = countTo(bookmarks, u.no);
        o.addProperty("like_cnt", likeCnt);
        o.addProperty("bookmark_cnt", bookmarkCnt);
        o.addProperty("user_star_grade", u.starCnt == 0 ? "0.0" : String.format("%.1f", u.starSum / (double) u.starCnt));
        o.addProperty("user_live_average", u.liveCnt == 0 ? 0 : u.liveSeconds / u.liveCnt);
        o.addProperty("user_total_live_time", u.liveSeconds);
        o.addProperty("total_score", u.liveSeconds + 60 * (likeCnt + bookmarkCnt));
        o.addProperty("connect_user_no", u.connectUserNo);
        o.addProperty("sdate", u.sdate);
        if (viewer != null) {
            o.addProperty("my_like_chk", likes.containsKey(key(viewer.no, u.no)) ? 1 : 0);
            o.addProperty("my_bookmark_chk", bookmarks.containsKey(key(viewer.no, u.no)) ? 1 : 0);
        }
        return o;
    }

    static int countTo(Map<String, String> rel, int no) {
        int n = 0;
        for (String k : rel.keySet()) if (k.endsWith(">" + no)) n++;
        return n;
    }

    JsonObject withBanners(JsonObject user, String base) {
        JsonArray banners = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.addProperty("banner_url", base + b.get("banner_url").getAsString());
            banners.add(b);
        }
        user.add("banner_info", banners);
        return user;
    }

    /** Users the viewer may see: not the viewer, not withdrawn, no block either way. */
    List<User> visible(User viewer, String gender) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            if (u.out || u.no == viewer.no || u.userType == 1) continue;
            if (!gender.isEmpty() && !gender.equals(u.gender)) continue;
            if (blocks.containsKey(key(viewer.no, u.no)) || blocks.containsKey(key(u.no, viewer.no))) continue;
            list.add(u);
        }
        return list;
    }

    JsonArray cards(List<User> list, User viewer) {
        JsonArray a = new JsonArray();
        for (User u : list) a.add(userJson(u, viewer));
        return a;
    }

    static String opposite(User u) {
        return male(u) ? FEMALE : MALE;
    }

    void addLedger(User u, int type, String content, int cnt, User other, int heartCnt, int seconds) {
        JsonObject o = new JsonObject();
        o.addProperty("no", seq++);
        o.addProperty("user_no", u.no);
        o.addProperty("use_type", type);
        o.addProperty("use_content", content);
        o.addProperty("use_cnt", cnt);
        o.addProperty("use_etc", other == null ? "" : String.valueOf(other.no));
        o.addProperty("use_etc_user_no", other == null ? -1 : other.no);
        o.addProperty("user_nick_name", other == null ? "" : other.nick);
        o.addProperty("heart_cnt", heartCnt);
        o.addProperty("call_history_second", seconds);
        o.addProperty("sdate", now());
        o.addProperty("start_time", now());
        ledger.add(o);
    }

    void push(User to, String type, JsonObject payload) {
        JsonObject o = new JsonObject();
        o.addProperty("to_user_no", to.no);
        o.addProperty("push_key", to.pushKey);
        o.addProperty("type", type);
        o.add("data", payload);
        o.addProperty("sdate", now());
        outbox.add(o);
    }

    void spendPoints(User u, int amount) {
        u.point -= amount;
        u.payPoint = Math.max(0, Math.min(u.payPoint, u.point));
    }

    // ---- account ------------------------------------------------------------------------------

    User findAccount(String userId, String loginType) {
        for (User u : users.values()) {
            if (!u.out && u.userId.equals(userId) && u.loginType.equals(loginType)) return u;
        }
        return null;
    }

    User login(String userId, String loginType, String pushKey, String deviceId, String lang, String country, String version) {
        User u = findAccount(userId, loginType);
        if (u == null) {
            throw fail(10005, 0, "가입되지 않은 계정입니다.");
        }
        if (!pushKey.isEmpty()) u.pushKey = pushKey;
        if (!deviceId.isEmpty()) u.identiCode = deviceId;
        if (!lang.isEmpty()) u.languageCode = lang;
        if (!country.isEmpty()) u.countryCode = country;
        if (!version.isEmpty()) u.version = version;
        return u;
    }

    void checkNick(String nick, User self) {
        int len = nick.codePointCount(0, nick.length());
        if (len < 1 || len > cfg("nick_max_length")) {
            throw fail(10009, 4, "별명은 1~" + cfg("nick_max_length") + "자로 입력해 주세요.");
        }
        for (JsonElement w : data.getAsJsonArray("banned_words")) {
            if (nick.contains(w.getAsString())) throw fail(10008, 2, "사용할 수 없는 별명입니다.");
        }
        if (nickCount(nick, self) > 0) {
            throw fail(10003, 1, "이미 사용 중인 별명입니다.");
        }
    }

    int nickCount(String nick, User self) {
        int n = 0;
        for (User u : users.values()) if (!u.out && u != self && u.nick.equals(nick)) n++;
        return n;
    }

    User signUp(String userId, String loginType, String nick, String gender, int age, int conversationNo, String email,
                String lang, String country, int partTime, String deviceId, String agentId, boolean certified) {
        if (userId.isEmpty() || loginType.isEmpty()) throw badRequest("account");
        String g = normalizeGender(gender);
        if (g.isEmpty()) throw badRequest("gender");
        if (findAccount(userId, loginType) != null) throw fail(10010, 3, "이미 가입된 계정입니다.");
        checkNick(nick, null);
        User u = new User();
        u.no = users.size() + 1;
        u.userId = userId;
        u.loginType = loginType;
        u.nick = nick;
        u.gender = g;
        u.age = age;
        u.conversationNo = conversationNo;
        u.email = email;
        if (!lang.isEmpty()) u.languageCode = lang;
        if (!country.isEmpty()) u.countryCode = country;
        u.partTime = partTime;
        u.identiCode = deviceId;
        u.agentId = agentId;
        u.certified = certified ? 1 : 0;
        u.sdate = now();
        u.joinedAt = System.currentTimeMillis();
        users.put(u.no, u);
        int bonus = cfg("join_point");
        if (male(u) && bonus > 0) {
            u.point += bonus;
            addLedger(u, 0, "가입 축하 포인트", bonus, null, 0, 0);
        }
        return u;
    }

    void logOut(User u) {
        u.pushKey = "";
    }

    void userOut(User u) {
        u.out = true;
        u.pushKey = "";
    }

    JsonObject updateProfile(User u, String nick, int age, int conversationNo) {
        if (!nick.isEmpty() && !nick.equals(u.nick)) {
            checkNick(nick, u);
            int cost = cfg("nick_change_point");
            if (u.point < cost) throw fail(10004, 3, "포인트가 부족합니다.");
            spendPoints(u, cost);
            addLedger(u, 0, "별명 변경", -cost, null, 0, 0);
            u.nick = nick;
        }
        if (age > 0) u.age = age;
        if (conversationNo > 0) u.conversationNo = conversationNo;
        JsonObject o = new JsonObject();
        o.addProperty("user_nick_name", u.nick);
        o.addProperty("user_age", u.age);
        o.addProperty("conversation_no", u.conversationNo);
        o.addProperty("user_point", u.point);
        return o;
    }

    /** set_type 0 bookmark alarm, 1 sound, 2 vibration, 3 push; status 0 on, 1 off. */
    JsonObject setAlarm(User u, int setType, int status) {
        switch (setType) {
            case 0: u.alarmBookmark = status; break;
            case 1: u.alarmSound = status; break;
            case 2: u.alarmVibe = status; break;
            case 3: u.alarmPush = status; u.alarmPopup = status; break;
            default: throw badRequest("set_type");
        }
        JsonObject o = new JsonObject();
        o.addProperty("user_alarm_push", u.alarmPush);
        o.addProperty("user_alarm_popup", u.alarmPopup);
        o.addProperty("user_alarm_bookmark", u.alarmBookmark);
        o.addProperty("user_alarm_sound", u.alarmSound);
        o.addProperty("user_alarm_bive", u.alarmVibe);
        o.addProperty("status", status);
        return o;
    }

    int checkIn(User u) {
        String today = LocalDate.now().toString();
        if (today.equals(u.lastCheckIn)) throw fail(10013, 1, "오늘은 이미 출석체크를 했습니다.");
        u.lastCheckIn = today;
        int p = cfg("attendance_point");
        u.point += p;
        addLedger(u, 0, "출석체크", p, null, 0, 0);
        return u.point;
    }

    // ---- certification --------------------------------------------------------------------------

    void sendSms(String phone) {
        if (phone.isEmpty()) throw badRequest("phone");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        JsonObject o = new JsonObject();
        o.addProperty("phone", phone);
        o.addProperty("code", code);
        JsonObject sms = new JsonObject();
        sms.addProperty("to_user_no", -1);
        sms.addProperty("type", "sms");
        sms.add("data", o);
        sms.addProperty("sdate", now());
        outbox.add(sms);
    }

    int checkSms(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) throw fail(10015, 1, "인증번호가 일치하지 않습니다.");
        smsCodes.remove(phone);
        return addCert("", "", phone, "");
    }

    int addCert(String name, String birth, String phone, String gender) {
        JsonObject o = new JsonObject();
        int no = seq++;
        o.addProperty("no", no);
        o.addProperty("name", name);
        o.addProperty("birthdate", birth);
        o.addProperty("mobileno", phone);
        o.addProperty("gender", gender);
        certs.put(no, o);
        return no;
    }

    User certify(int certNo, int userNo) {
        User u = user(userNo);
        if (!certs.containsKey(certNo)) throw fail(10015, 1, "인증 정보가 없습니다.");
        u.certified = 1;
        String phone = certs.get(certNo).get("mobileno").getAsString();
        if (!phone.isEmpty()) u.phone = phone;
        return u;
    }

    // ---- lists --------------------------------------------------------------------------------

    JsonArray newUsers(User me, String gender) {
        long since = System.currentTimeMillis() - cfg("newbie_days") * 86400000L;
        List<User> list = new ArrayList<>();
        for (User u : visible(me, gender.isEmpty() ? opposite(me) : gender)) if (u.joinedAt >= since) list.add(u);
        list.sort(Comparator.comparingLong((User u) -> u.joinedAt).reversed());
        return cards(list, me);
    }

    JsonArray recommended(User me) {
        List<User> list = visible(me, opposite(me));
        list.sort(Comparator.comparingInt((User u) -> countTo(likes, u.no) + countTo(bookmarks, u.no)).reversed()
                .thenComparingInt(u -> -u.liveSeconds));
        return cards(list, me);
    }

    /** Waiting list of a gender ("all": every gender): idle users first, paged by offset (size from the config). */
    JsonArray waiting(User me, String gender, int offset) {
        List<User> list = visible(me, gender.equals("all") ? "" : gender.isEmpty() ? opposite(me) : gender);
        list.sort(Comparator.comparingInt((User u) -> u.connectUserNo == -1 ? 0 : 1).thenComparingInt(u -> -u.no));
        int size = cfg("page_size");
        return cards(list.subList(Math.min(offset, list.size()), Math.min(offset + size, list.size())), me);
    }

    JsonArray randomImages(String base) {
        JsonArray a = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("random_images")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("image_url", base + o.get("image_url").getAsString());
            a.add(o);
        }
        return a;
    }

    JsonArray ranking(User me, String gender) {
        List<User> list = visible(me, gender.isEmpty() ? opposite(me) : gender);
        JsonArray a = cards(list, me);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : a) rows.add(e.getAsJsonObject());
        rows.sort(Comparator.comparingInt((JsonObject o) -> o.get("total_score").getAsInt()).reversed());
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    // ---- social -------------------------------------------------------------------------------

    /** Toggles a relation; 1 = added, 2 = removed. */
    int toggle(Map<String, String> rel, User me, User other) {
        if (me.no == other.no) throw badRequest("self");
        String k = key(me.no, other.no);
        if (rel.remove(k) != null) return 2;
        rel.put(k, now());
        return 1;
    }

    JsonArray relationRows(Map<String, String> rel, User me, boolean mine) {
        JsonArray a = new JsonArray();
        for (Map.Entry<String, String> e : rel.entrySet()) {
            String[] p = e.getKey().split(">");
            int from = Integer.parseInt(p[0]), to = Integer.parseInt(p[1]);
            if ((mine ? from : to) != me.no) continue;
            User other = users.get(mine ? to : from);
            if (other == null || other.out) continue;
            JsonObject o = userJson(other, me);
            o.addProperty("user_no", from);
            o.addProperty("bookmark_user_no", to);
            o.addProperty("black_user_no", to);
            o.addProperty("sdate", e.getValue());
            a.add(o);
        }
        return a;
    }

    void report(User me, int target, int type, String content) {
        user(target);
        JsonObject o = new JsonObject();
        o.addProperty("user_no", me.no);
        o.addProperty("to_user_no", target);
        o.addProperty("report_type", type);
        o.addProperty("report_content", content);
        o.addProperty("sdate", now());
        reports.add(o);
        Set<Integer> reporters = new TreeSet<>();
        for (JsonObject r : reports) if (r.get("to_user_no").getAsInt() == target) reporters.add(r.get("user_no").getAsInt());
        if (reporters.size() >= cfg("ban_reports")) users.get(target).userType = 1;
    }

    void question(User me, String type, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("user_no", me.no);
        o.addProperty("question_type", type);
        o.addProperty("board_text", text);
        o.addProperty("sdate", now());
        questions.add(o);
    }

    void rate(User me, User target, int stars) {
        if (stars < 1 || stars > 5) throw badRequest("star_cnt");
        target.starSum += stars;
        target.starCnt++;
    }

    // ---- chat ---------------------------------------------------------------------------------

    JsonObject chatJson(Chat c, User me) {
        User other = users.get(c.from == me.no ? c.to : c.from);
        JsonObject o = new JsonObject();
        o.addProperty("no", c.no);
        o.addProperty("from_user_no", c.from);
        o.addProperty("to_user_no", c.to);
        o.addProperty("chat_text", c.text);
        o.addProperty("chat_text_trans", c.trans);
        o.addProperty("from_visible", c.fromVisible);
        o.addProperty("to_visible", c.toVisible);
        o.addProperty("to_agree", replied(c.to, c.from) ? 1 : 0);
        o.addProperty("sdate", c.sdate);
        o.addProperty("partner_user_thumnail", other == null ? "" : other.imgUrl);
        o.addProperty("user_gender", other == null ? "" : other.gender);
        o.addProperty("user_nick_name", other == null ? "" : other.nick);
        o.addProperty("user_age", other == null ? 0 : other.age);
        o.addProperty("user_imgs", other == null ? "NONE" : other.imgs);
        return o;
    }

    boolean replied(int from, int to) {
        for (Chat c : chats) if (c.from == from && c.to == to) return true;
        return false;
    }

    static boolean visibleTo(Chat c, User me) {
        return c.from == me.no ? c.fromVisible == 1 : c.to == me.no && c.toVisible == 1;
    }

    JsonArray thread(User me, User other) {
        JsonArray a = new JsonArray();
        for (Chat c : chats) {
            boolean between = (c.from == me.no && c.to == other.no) || (c.from == other.no && c.to == me.no);
            if (between && visibleTo(c, me)) a.add(chatJson(c, me));
        }
        return a;
    }

    /** One row per partner: the latest message the user still sees, newest conversation first. */
    JsonArray chatList(User me) {
        Map<Integer, Chat> latest = new LinkedHashMap<>();
        for (Chat c : chats) {
            if (!visibleTo(c, me)) continue;
            int other = c.from == me.no ? c.to : c.from;
            latest.remove(other);
            latest.put(other, c);
        }
        List<Chat> list = new ArrayList<>(latest.values());
        JsonArray a = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) a.add(chatJson(list.get(i), me));
        return a;
    }

    Chat addChat(User from, User to, String text, String trans) {
        Chat c = new Chat();
        c.no = seq++;
        c.from = from.no;
        c.to = to.no;
        c.text = text;
        c.trans = trans;
        c.sdate = now().replace('-', '.'); // the chat screen reads yyyy.MM.dd HH:mm:ss
        chats.add(c);
        JsonObject p = new JsonObject();
        p.addProperty("notiType", 2);
        JsonObject d = new JsonObject();
        d.addProperty("from_user_no", from.no);
        d.addProperty("user_nick_name", from.nick);
        d.addProperty("chat_text", text);
        p.addProperty("notiData", d.toString());
        push(to, "chat", p);
        return c;
    }

    void sendChat(User me, User to, String text, String trans) {
        if (text.isEmpty()) throw badRequest("chat_text");
        if (blocks.containsKey(key(to.no, me.no))) throw fail(10014, 2, "상대방이 대화를 차단했습니다.");
        if (male(me)) {
            int cost = cfg("chat_point");
            if (me.point < cost) throw fail(10004, 1, "포인트가 부족합니다.");
            spendPoints(me, cost);
            addLedger(me, 0, "메시지 전송", -cost, to, 0, 0);
        }
        addChat(me, to, text, trans);
    }

    void deleteChats(User me, String partners) {
        for (String p : partners.split(",")) {
            if (p.trim().isEmpty()) continue;
            int other;
            try {
                other = Integer.parseInt(p.trim());
            } catch (NumberFormatException e) {
                throw badRequest("to_user_no");
            }
            for (Chat c : chats) {
                if (c.from == me.no && c.to == other) c.fromVisible = 0;
                if (c.to == me.no && c.from == other) c.toVisible = 0;
            }
        }
    }

    /**
     * Gives points as cash (at the gift rate) and leaves the line the client shows in the chat; etc names where the
     * gift was given (the app's PRESENT_ETC, "CHATING" from the chat screen) and is no chat line.
     */
    void present(User me, User to, int point, String etc) {
        if (point <= 0) throw badRequest("point");
        if (me.no == to.no) throw badRequest("self");
        if (me.point < point) throw fail(10004, 1, "포인트가 부족합니다.");
        int cash = point * cfg("gift_cash_percent") / 100;
        spendPoints(me, point);
        to.cash += cash;
        addLedger(me, 0, "포인트 선물", -point, to, 0, 0);
        addLedger(to, 1, "선물 받음", cash, me, 0, 0);
        addChat(me, to, cash + " 캐시를 선물 하였습니다.", "");
    }

    JsonObject pointJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("user_point", u.point);
        o.addProperty("user_pay_point", u.payPoint);
        o.addProperty("user_cash", u.cash);
        o.addProperty("user_heart", u.heart);
        o.addProperty("user_gender", u.gender);
        return o;
    }

    // ---- calls --------------------------------------------------------------------------------

    int perMinute(String type) {
        return 60 * cfg("voice".equals(type) ? "voice_point_per_second" : "point_per_second");
    }

    /** Opens a ringing room, or answers success_code 2 (caller lacks a minute of points) or 3 (partner unavailable). */
    JsonObject openRoom(User me, User partner, String type) {
        JsonObject o = new JsonObject();
        JsonObject my = new JsonObject();
        my.addProperty("user_gender", me.gender);
        my.addProperty("user_point", me.point);
        o.add("myInfo", my);
        o.add("partner_info", partner == null ? new JsonObject() : userJson(partner, me));
        o.addProperty("room_id", "");
        if (male(me) && me.point < perMinute(type)) {
            o.addProperty("success_code", 2);
            return o;
        }
        if (partner == null || partner.out || partner.no == me.no || partner.connectUserNo != -1 || me.connectUserNo != -1
                || blocks.containsKey(key(partner.no, me.no)) || blocks.containsKey(key(me.no, partner.no))) {
            o.addProperty("success_code", 3);
            return o;
        }
        Room r = new Room();
        r.id = "room" + (seq++) + "_" + me.no + "_" + partner.no;
        r.type = type;
        r.caller = me.no;
        r.callee = partner.no;
        r.sdate = now();
        rooms.put(r.id, r);
        me.connectUserNo = partner.no;
        partner.connectUserNo = me.no;
        JsonObject p = new JsonObject();
        p.addProperty("liveCall", true);
        p.addProperty("startTime", System.currentTimeMillis());
        p.addProperty("openner", false);
        p.addProperty("req_user_no", me.no);
        p.addProperty("partnerNo", me.no);
        p.addProperty("roomId", r.id);
        p.addProperty("callType", "voice".equals(type) ? "voice" : "video"); // a random call is a video call on the device
        p.addProperty("userNickName", me.nick);
        p.addProperty("notiType", 1);
        p.addProperty("sentFlag", false);
        p.addProperty("partnerInfo", userJson(me, partner).toString());
        push(partner, "call", p);
        o.addProperty("success_code", 1);
        o.addProperty("room_id", r.id);
        return o;
    }

    JsonObject randomCall(User me, int imageNo) {
        JsonObject image = null;
        for (JsonElement e : data.getAsJsonArray("random_images")) {
            if (e.getAsJsonObject().get("no").getAsInt() == imageNo) image = e.getAsJsonObject();
        }
        if (image == null) throw badRequest("image_no");
        List<User> idle = new ArrayList<>();
        for (User u : visible(me, opposite(me))) if (u.connectUserNo == -1) idle.add(u);
        User partner = idle.isEmpty() ? null : idle.get(random.nextInt(idle.size()));
        JsonObject o = openRoom(me, partner, "random");
        if (o.get("success_code").getAsInt() == 1) {
            image.addProperty("hit_count", image.get("hit_count").getAsInt() + 1);
        }
        return o;
    }

    Room room(String id) {
        Room r = rooms.get(id.trim());
        if (r == null) throw fail(10007, 0, "통화방이 없습니다.");
        return r;
    }

    void accept(Room r) {
        if (r.status != 0 && r.status != 1) throw fail(10007, 0, "이미 종료된 통화입니다.");
        r.status = 1;
    }

    /** The callee took the call: the caller is told to join it (notiType 6). */
    void accepted(Room r) {
        accept(r);
        JsonObject p = new JsonObject();
        p.addProperty("notiType", 6);
        p.addProperty("roomId", r.id);
        p.addProperty("callType", r.type);
        push(users.get(r.caller), "accept", p);
    }

    void start(Room r) {
        accept(r);
        if (r.startAt == 0) r.startAt = System.currentTimeMillis();
    }

    void release(Room r) {
        for (int no : new int[]{r.caller, r.callee}) {
            User u = users.get(no);
            if (u != null && (u.connectUserNo == r.caller || u.connectUserNo == r.callee)) u.connectUserNo = -1;
        }
    }

    void cancel(Room r, int reason) {
        if (r.status == 2) return;
        r.status = -1;
        release(r);
        JsonObject p = new JsonObject();
        p.addProperty("roomId", r.id);
        p.addProperty("reason", reason);
        p.addProperty("notiType", 3);
        push(users.get(r.caller), "cancel", p);
        push(users.get(r.callee), "cancel", p);
    }

    /**
     * Ends the call (both sides call this, and the longer report counts: a voice call's accepting side
     * keeps no timer): the male side (else the caller) pays the rate times the seconds not billed yet,
     * at most his balance; the other side earns cash (hearts for a part-timer of type 3 on voice calls).
     * Answers the requester's record.
     */
    User finish(User me, Room r, int seconds) {
        if (me.no != r.caller && me.no != r.callee) throw badRequest("room_id");
        int extra = Math.max(0, seconds) - r.seconds;
        if (!r.billed || extra > 0) {
            User caller = users.get(r.caller), callee = users.get(r.callee);
            if (!r.billed) {
                r.billed = true;
                r.status = 2;
                release(r);
                caller.liveCnt++;
                callee.liveCnt++;
            }
            extra = Math.max(0, extra);
            r.seconds += extra;
            User payer = male(callee) && !male(caller) ? callee : caller;
            User earner = payer == caller ? callee : caller;
            boolean voice = "voice".equals(r.type);
            String label = voice ? "음성 통화" : "영상 통화";
            int cost = Math.min(payer.point, extra * cfg(voice ? "voice_point_per_second" : "point_per_second"));
            int earned = extra * cfg(voice ? "voice_cash_per_second" : "cash_per_second");
            if (cost > 0) {
                spendPoints(payer, cost);
                addLedger(payer, 0, label + " 차감", -cost, earner, 0, extra);
            }
            if (earned > 0 && voice && earner.partTime == 3) {
                earner.heart += earned;
                addLedger(earner, 4, label + " 적립", 0, payer, earned, extra);
            } else if (earned > 0) {
                earner.cash += earned;
                addLedger(earner, 1, label.replace(" ", "") + " 적립", earned, payer, 0, extra);
            }
            caller.liveSeconds += extra;
            callee.liveSeconds += extra;
        }
        return me;
    }

    JsonArray callHistory(User me) {
        JsonArray a = new JsonArray();
        List<Room> list = new ArrayList<>(rooms.values());
        for (int i = list.size() - 1; i >= 0; i--) {
            Room r = list.get(i);
            if (r.status != 2 || (r.caller != me.no && r.callee != me.no)) continue;
            User other = users.get(r.caller == me.no ? r.callee : r.caller);
            JsonObject o = new JsonObject();
            o.addProperty("no", i + 1);
            o.addProperty("use_type", 99);
            o.addProperty("use_content", other.nick);
            o.addProperty("use_cnt", r.seconds);
            o.addProperty("user_no", other.no);
            o.addProperty("use_etc", r.id);
            o.addProperty("use_etc_user_no", other.no);
            o.addProperty("user_nick_name", other.nick);
            o.addProperty("call_history_second", r.seconds);
            o.addProperty("room_id", r.id);
            o.addProperty("heart_cnt", 0);
            o.addProperty("start_time", r.sdate);
            o.addProperty("sdate", r.sdate);
            a.add(o);
        }
        return a;
    }

    /** kind: 0 all, 1 earned, 2 spent, 3 expired (none expire here); hearts apart. */
    JsonArray useList(User me, int kind, boolean hearts) {
        JsonArray a = new JsonArray();
        for (int i = ledger.size() - 1; i >= 0; i--) {
            JsonObject o = ledger.get(i);
            if (o.get("user_no").getAsInt() != me.no) continue;
            int type = o.get("use_type").getAsInt();
            boolean heartRow = type == 4 || type == 5 || type == 40;
            if (heartRow != hearts) continue;
            int cnt = o.get("use_cnt").getAsInt();
            if ((kind == 1 && cnt <= 0) || (kind == 2 && cnt >= 0) || kind == 3) continue;
            a.add(o);
        }
        return a;
    }

    // ---- payback, hearts ----------------------------------------------------------------------

    static final String[] REFUND_KEYS = {"user_name", "user_mobile", "user_jubun", "user_co_paper", "user_bank", "user_bank_num", "user_bank_paper_copy"};

    JsonObject refundInfo(User u) {
        JsonObject o = new JsonObject();
        for (String k : REFUND_KEYS) o.addProperty(k, u.refund.getOrDefault(k, ""));
        return o;
    }

    JsonObject applyPayBack(User u, int amount) {
        if (amount < cfg("minimum_payback") || amount % 10000 != 0) {
            throw fail(10012, 1, "환급은 " + cfg("minimum_payback") + " 캐시부터 10000 캐시 단위로 신청할 수 있습니다.");
        }
        if (u.cash < amount) throw fail(10011, 1, "캐시가 부족합니다.");
        u.cash -= amount;
        addLedger(u, 1, "환급 신청", -amount, null, 0, 0);
        JsonObject o = new JsonObject();
        o.addProperty("use_type", 0);
        o.addProperty("user_no", u.no);
        o.addProperty("use_cnt", amount);
        o.addProperty("sdate", now());
        o.addProperty("use_content", "환급 신청 (" + u.refund.getOrDefault("user_bank", "") + ")");
        refunds.add(o);
        JsonObject r = new JsonObject();
        r.addProperty("check", 1);
        r.addProperty("user_cash", u.cash);
        return r;
    }

    JsonArray refundList(User u) {
        JsonArray a = new JsonArray();
        for (int i = refunds.size() - 1; i >= 0; i--) {
            if (refunds.get(i).get("user_no").getAsInt() == u.no) a.add(refunds.get(i));
        }
        return a;
    }

    void heartExchange(User u, String name, String mobile, int item) {
        int price = item == 1 ? 5000 : item == 2 ? 10000 : 0;
        if (price == 0) throw badRequest("exchange_item_no");
        for (JsonObject e : exchanges) {
            if (e.get("user_no").getAsInt() == u.no) throw fail(10001, 1, data.get("texts").getAsJsonObject().get("heart_present_already_register").getAsString());
        }
        if (u.heart < price) throw fail(10001, 1, "하트가 부족합니다.");
        u.heart -= price;
        addLedger(u, 40, "기프티콘 교환", 0, null, -price, 0);
        JsonObject o = new JsonObject();
        o.addProperty("user_no", u.no);
        o.addProperty("user_name", name);
        o.addProperty("user_mobile", mobile);
        o.addProperty("exchange_item_no", item);
        exchanges.add(o);
    }

    void levelUp(User u) {
        if (u.levelUp) throw fail(10001, 1, data.get("texts").getAsJsonObject().get("level_up_already_register").getAsString());
        u.levelUp = true;
    }

    // ---- payments -----------------------------------------------------------------------------

    JsonObject product(String productId) {
        for (JsonElement e : data.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("play_store_product_id").getAsString().equals(productId)) return e.getAsJsonObject();
        }
        throw fail(10016, 1, "알 수 없는 상품입니다.");
    }

    static int productPoints(JsonObject p) {
        return p.get("point").getAsInt() + p.get("bonus_point").getAsInt();
    }

    /** A pending payment: an in-app product or a web charge of a number of points. */
    int openPayment(User u, String kind, String productId, int points, int amount, String name) {
        JsonObject o = new JsonObject();
        int no = seq++;
        o.addProperty("no", no);
        o.addProperty("user_no", u.no);
        o.addProperty("kind", kind);
        o.addProperty("product_id", productId);
        o.addProperty("point", points);
        o.addProperty("amount", amount);
        o.addProperty("product_name", name);
        o.addProperty("status", "pending");
        payments.put(no, o);
        return no;
    }

    JsonObject payment(int payNo) {
        JsonObject p = payments.get(payNo);
        if (p == null) throw fail(10016, 1, "결제 정보가 없습니다.");
        return p;
    }

    /** Completes a pending payment once and credits its points as paid points. */
    int completePayment(int payNo, String orderId) {
        JsonObject p = payment(payNo);
        if (!"pending".equals(p.get("status").getAsString())) throw fail(10017, 1, "이미 처리된 결제입니다.");
        User u = user(p.get("user_no").getAsInt());
        int points = p.get("point").getAsInt();
        p.addProperty("status", "paid");
        p.addProperty("order_id", orderId);
        u.point += points;
        u.payPoint += points;
        addLedger(u, 2, "포인트 충전", points, null, 0, 0);
        return points;
    }

    void failPayment(int payNo, int code) {
        JsonObject p = payment(payNo);
        if ("pending".equals(p.get("status").getAsString())) p.addProperty("status", "failed:" + code);
    }

    /** The signature the store stand-ins give a purchase: Base64 of the SHA-256 of its JSON. */
    static String storeSignature(String purchaseJson) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(purchaseJson.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return java.util.Base64.getEncoder().encodeToString(digest);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Credits a store purchase (purchase JSON as the store gives it) once per order id; answers the points added. */
    int storePurchase(User u, String purchaseJson) {
        JsonObject purchase;
        try {
            purchase = JsonParser.parseString(purchaseJson).getAsJsonObject();
        } catch (RuntimeException e) {
            throw fail(10016, 1, "구매 정보가 올바르지 않습니다.");
        }
        String orderId = purchase.has("orderId") ? purchase.get("orderId").getAsString() : "";
        String productId = purchase.has("productId") ? purchase.get("productId").getAsString() : "";
        int state = purchase.has("purchaseState") ? purchase.get("purchaseState").getAsInt() : 0;
        if (orderId.isEmpty() || state != 0) throw fail(10016, 1, "구매가 완료되지 않았습니다.");
        if (orders.contains(orderId)) throw fail(999, 1, "이미 처리된 결제입니다."); // 999: the app consumes the purchase
        JsonObject product = product(productId);
        orders.add(orderId);
        int points = productPoints(product);
        return completePayment(openPayment(u, "store", productId, points, product.get("ori_price").getAsInt(), product.get("name").getAsString()), orderId);
    }
}
