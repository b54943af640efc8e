/*
 * Stand-in for the app's backend server, which can't be had here. It serves, on 127.0.0.1 only:
 *  - the ApiClient API: GET /index.php/Api/decodeSite/<url-encoded Base64 of "userNo/app_code/apiName/args..."
 *    (or "apiName/args..."), the form POSTs /index.php/Api/{inAppPurchase,oneStoreInAppPurchase}/<userNo>/<app_code>
 *    and the multipart /index.php/Api/uploadFile/<userNo>/<category>, answering {"result_code":0,...} or
 *    {"result_code":N,"result_msg":"server_error_N"} (a string resource name of the app);
 *  - the older endpoints the asynctasks call through NetworkUtils, at <any prefix>/<name> where name is the
 *    value of Application.API_TYPE_* (see G1 below), answering {"result":"SUCCESS",...} or a failure with
 *    reason and error_code; and the Retrofit POST <prefix>/updateCertification;
 *  - the web pages the app opens (identity check, phone check, web payment, payback notice, terms),
 *    uploaded images at /upload/<name> and plain placeholder images for any other .../images/... path;
 *  - GET /stub/outbox: the pushes and SMS codes the real server would have sent (no FCM here);
 *  - GET /stub/partTime?user_no=N&part_time=P: the operator sets a member's part-time grade;
 *  - on a second port, the Socket.IO room relay of the call screens (netty-socketio).
 * State lives in memory (Store); notices, events, topics and products come from data.json beside this file.
 * Start: StandInServer.start(port) (0 = free ports) or main: [httpPort] [socketPort] (defaults: property
 * standin.port or 8080, property standin.socketPort or httpPort + 1).
 */
package stubserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class StandInServer {
    /** Free-text fields that the older callers URL-encode themselves before NetworkUtils encodes the form again. */
    static final List<String> PRE_ENCODED = Arrays.asList("nickName", "gender", "chat_text", "chat_text_trans", "user_nick_name",
            "passbook_name", "cash_receipts_purpose", "cash_receipts_name", "board_text", "question_type", "report_content");

    /**
     * The web payment pages stand in for a card / phone payment service: a payment ends unpaid.
     * Set by tests only: when true, a payment completes paid.
     */
    public volatile boolean testPaid = false;

    /** For tests: the raw query of each request, in order of arrival. */
    public final List<String> queries = Collections.synchronizedList(new ArrayList<>());

    final Store store;
    private final HttpServer http;
    private final ExecutorService executor;
    private final SocketIOServer socket;
    private final int socketPort;

    private StandInServer(Store store, HttpServer http, ExecutorService executor, SocketIOServer socket, int socketPort) {
        this.store = store;
        this.http = http;
        this.executor = executor;
        this.socket = socket;
        this.socketPort = socketPort;
    }

    /** Starts on 127.0.0.1:port with the socket relay on port + 1 (both free ports when port is 0). */
    public static StandInServer start(int port) throws IOException {
        return start(port, port == 0 ? 0 : port + 1);
    }

    public static StandInServer start(int port, int socketPort) throws IOException {
        Store store = new Store(loadData());
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        SocketIOServer socket = startSocket(socketPort);
        StandInServer server = new StandInServer(store, http, executor, socket, boundPort(socket));
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public int socketPort() {
        return socketPort;
    }

    /** The site root, e.g. http://127.0.0.1:8080 (ApiClient adds /index.php/Api/). */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** The Socket.IO address for Application.apiUrl, e.g. http://127.0.0.1:8081/. */
    public String socketUrl() {
        return "http://127.0.0.1:" + socketPort + "/";
    }

    /** For tests: the payments the server holds (store purchases, web charges, bank-transfer applications), a JSON array. */
    public String payments() {
        synchronized (store) {
            return store.payments.values().toString();
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        socket.stop();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("standin.port", "8080"));
        int socketPort = Integer.parseInt(args.length > 1 ? args[1] : System.getProperty("standin.socketPort", String.valueOf(port == 0 ? 0 : port + 1)));
        StandInServer server = start(port, socketPort);
        System.out.println("stand-in server: " + server.url() + "/ socket: " + server.socketUrl());
    }

    /** data.json from the class path, else the file named by standin.data, else stubs/server/stubserver/data.json. */
    static JsonObject loadData() throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("data.json");
        if (in == null) {
            Path p = Paths.get(System.getProperty("standin.data", "stubs/server/stubserver/data.json"));
            in = Files.newInputStream(p);
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    // ---- Socket.IO relay -----------------------------------------------------------------------

    /** joinRoom {username, room}; imoticonMessage {imoticonNum | moticonNum} goes to the room as message {username, text, time}. */
    static SocketIOServer startSocket(int port) {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.getSocketConfig().setReuseAddress(true);
        SocketIOServer server = new SocketIOServer(config);
        server.addConnectListener(client -> client.sendEvent("connection"));
        server.addEventListener("joinRoom", Map.class, (client, data, ack) -> {
            String room = String.valueOf(data.get("room"));
            client.set("room", room);
            client.set("username", String.valueOf(data.get("username")));
            client.joinRoom(room);
        });
        server.addEventListener("imoticonMessage", Map.class, (client, data, ack) -> {
            String room = client.get("room");
            if (room == null) {
                return;
            }
            Object num = data.containsKey("imoticonNum") ? data.get("imoticonNum") : data.get("moticonNum");
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("username", client.get("username"));
            message.put("text", String.valueOf(num));
            message.put("time", new SimpleDateFormat("HH:mm").format(new Date()));
            server.getRoomOperations(room).sendEvent("message", message);
        });
        server.addDisconnectListener(client -> {
            String room = client.get("room");
            if (room != null) {
                server.getRoomOperations(room).sendEvent("disconnected", client, (Object) client.get("username"));
            }
        });
        return server;
    }

    static int boundPort(SocketIOServer server) {
        io.netty.channel.ChannelFuture bound = (io.netty.channel.ChannelFuture) server.startAsync().syncUninterruptibly();
        return ((InetSocketAddress) bound.channel().localAddress()).getPort();
    }

    // ---- HTTP ----------------------------------------------------------------------------------

    /** One request: G2 (ApiClient) positional args or G1 (NetworkUtils) named params, and any uploaded file. */
    static final class Req {
        boolean g1;
        int session = -1;
        List<String> args = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        String base, fileName;
        byte[] file;

        String s(String key, int idx) {
            if (g1) {
                return params.getOrDefault(key, "");
            }
            return idx >= 0 && idx < args.size() ? args.get(idx) : "";
        }

        int i(String key, int idx) {
            try {
                return Integer.parseInt(s(key, idx).trim());
            } catch (NumberFormatException e) {
                throw Store.badRequest(key);
            }
        }

        int i(String key, int idx, int fallback) {
            return s(key, idx).trim().isEmpty() ? fallback : i(key, idx);
        }

        /** The key the generation reads: G2's or the older G1 one. */
        String k(String g2, String g1key) {
            return g1 ? g1key : g2;
        }
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            queries.add(String.valueOf(ex.getRequestURI().getRawQuery()));
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            byte[] body = ex.getRequestBody().readAllBytes();
            String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String[] seg = path.split("/", -1);
            int api = Arrays.asList(seg).indexOf("Api");
            if (path.contains("/decodeSite/")) {
                Req r = decodeSite(seg[seg.length - 1]);
                r.base = base;
                answerG2(ex, r.args.isEmpty() ? "" : r.args.remove(0), r);
            } else if (path.startsWith("/upload/")) {
                byte[] file;
                synchronized (store) {
                    file = store.files.get(path.substring("/upload/".length()));
                }
                send(ex, file == null ? 404 : 200, "image/jpeg", file == null ? new byte[0] : file);
            } else if (path.contains("/images/")) {
                send(ex, 200, "image/png", placeholder(path));
            } else if (api > 0 && seg[api - 1].equals("index.php") && seg.length - api == 4
                    && ex.getRequestMethod().equals("POST")) {
                Req r = new Req();
                r.base = base;
                r.session = parseInt(seg[api + 2]);
                r.args.add(pct(seg[api + 2]));
                r.args.add(pct(seg[api + 3]));
                readBody(r, contentType, body);
                answerG2(ex, seg[api + 1], r);
            } else if (path.startsWith("/index.php/NiceApi/") || path.startsWith("/cert/") || path.startsWith("/pay/")
                    || path.startsWith("/index.php/Web/") || path.startsWith("/all/")) {
                Map<String, String> form = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), form);
                parseForm(new String(body, StandardCharsets.UTF_8), form);
                send(ex, 200, "text/html; charset=utf-8", page(path, form, base).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/language/translate/")) {
                // Google Translate (GoogleTranslateClient) can't be had here: it answers unavailable,
                // and the chat sends the message untranslated, as on any translation failure.
                send(ex, 503, "text/plain", "translation not available".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/stub/outbox")) {
                JsonArray all = new JsonArray();
                synchronized (store) {
                    store.outbox.forEach(all::add);
                }
                send(ex, 200, "application/json; charset=utf-8", all.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/stub/partTime")) {
                // The operator's grading of a member (3: a newcomer part-timer), which no app call makes.
                Map<String, String> q = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), q);
                synchronized (store) {
                    store.user(parseInt(q.get("user_no"))).partTime = parseInt(q.get("part_time"));
                }
                send(ex, 200, "text/plain", new byte[0]);
            } else {
                Req r = new Req();
                r.g1 = true;
                r.base = base;
                parseForm(ex.getRequestURI().getRawQuery(), r.params);
                readBody(r, contentType, body);
                answerG1(ex, seg[seg.length - 1], r);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The A2 recipe: URL-decode, drop the Base64 line breaks, decode, split on '/' keeping empty pieces, percent-decode each. */
    static Req decodeSite(String last) {
        String b64 = URLDecoder.decode(last, StandardCharsets.UTF_8).replaceAll("\\s", "");
        String payload = new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8);
        Req r = new Req();
        for (String s : payload.split("/", -1)) {
            r.args.add(pct(s));
        }
        if (r.args.size() >= 3 && r.args.get(0).matches("-?\\d+")) {
            r.session = Integer.parseInt(r.args.remove(0));
            r.args.remove(0);
        }
        return r;
    }

    /** Percent-decoding of a path piece: '+' stays '+', a stray '%' stays as it is. */
    static String pct(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static String formDecode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(formDecode(pair.substring(0, eq)).trim(), formDecode(pair.substring(eq + 1)));
            }
        }
    }

    /** Form, JSON or multipart body into the request's params (and its file). */
    static void readBody(Req r, String contentType, byte[] body) {
        if (body.length == 0) {
            return;
        }
        if (contentType.startsWith("multipart/form-data")) {
            parseMultipart(r, contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""), body);
            return;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                r.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else {
            parseForm(text, r.params);
        }
        for (String k : PRE_ENCODED) {
            if (r.params.containsKey(k)) {
                r.params.put(k, formDecode(r.params.get(k)));
            }
        }
    }

    static void parseMultipart(Req r, String boundary, byte[] body) {
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, mark, 0);
        while (pos >= 0) {
            int start = pos + mark.length + 2;
            int next = indexOf(body, mark, start);
            if (next < 0 || start >= body.length) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = attr(headers, "name"), fileName = attr(headers, "filename");
            if (fileName != null) {
                r.fileName = fileName;
                r.file = content;
            } else if (name != null) {
                r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    static String attr(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + name.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    void answerG2(HttpExchange ex, String apiName, Req r) throws IOException {
        JsonObject out;
        try {
            synchronized (store) {
                out = call(apiName, r);
            }
            out.addProperty("result_code", 0);
            out.addProperty("result_msg", "");
        } catch (Store.Fail f) {
            out = new JsonObject();
            out.addProperty("result_code", f.code);
            out.addProperty("result_msg", f.msg());
        }
        send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The older paths: Application.API_TYPE_* = the name here (the older-only ones in any letter case). */
    static final Map<String, String> G1_ONLY = new HashMap<>();

    static {
        for (String name : new String[]{"checkPartnerInstall", "startPointCharge", "payOnTheOneStore", "mootongjangApply",
                "heartExchange", "liveGetCash", "liveSetScore", "newGirlTime", "setNewbieLevelUp", "adPartner", "updateCertification"}) {
            G1_ONLY.put(name.toLowerCase(), name);
        }
    }

    void answerG1(HttpExchange ex, String name, Req r) throws IOException {
        JsonObject out;
        int status = 200;
        try {
            synchronized (store) {
                String only = G1_ONLY.get(name.toLowerCase());
                out = only != null ? callG1(only, r) : call(name, r);
            }
            if (name.equals("updateCertification")) {
                send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            out.addProperty("result", "SUCCESS");
        } catch (Store.Fail f) {
            out = new JsonObject();
            out.addProperty("result", "FAIL");
            out.addProperty("reason", f.getMessage());
            out.addProperty("error_code", f.g1Code);
            out.addProperty("success_code", 0);
            out.addProperty("user_gender", "");
            out.addProperty("user_part_time", 0);
            status = name.equals("updateCertification") ? 404 : 200;
        }
        send(ex, status, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    Store.User me(Req r, String key, int idx) {
        return store.user(r.i(key, idx));
    }

    static JsonObject with(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    static JsonObject with(String key, Number value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    /** Every apiName the client calls; G1 reaches the same rules through its named params (key, index). */
    JsonObject call(String apiName, Req r) {
        Store s = store;
        switch (apiName) {
            case "login": {
                Store.User u = r.g1
                        ? s.login(r.s("user_id", 0), r.s("loginType", 0), r.s("pushKey", 0), r.s("identiCode", 0), r.s("languageCode", 0), r.s("countryCode", 0), r.s("version", 0))
                        : s.login(r.s("", 0), r.s("", 4), r.s("", 1), r.s("", 5), r.s("", 9), r.s("", 10), r.s("", 11));
                if (u.userType == 1 && r.g1) {
                    throw Store.fail(10006, -1, "이용이 정지된 계정입니다.");
                }
                JsonObject o = s.withBanners(s.userJson(u, null), r.base);
                o.addProperty("status", u.userType == 1 ? -1 : 0);
                o.addProperty("status_time", String.valueOf(System.currentTimeMillis() / 1000));
                return o;
            }
            case "signUp": {
                Store.User u;
                if (r.g1) {
                    u = s.signUp(r.s("authToken", 0), r.s("loginType", 0), r.s("nickName", 0), r.s("gender", 0), r.i("age", 0, 0),
                            r.i("conversation", 0, 0), r.s("authEmail", 0), r.s("languageCode", 0), r.s("countryCode", 0), 0,
                            r.s("identiCode", 0), r.s("agentId", 0), !r.s("certNo", 0).isEmpty());
                    u.pushKey = r.s("pushKey", 0);
                    setImage(u, r.s("thumnail", 0), r.base);
                    return s.withBanners(s.userJson(u, null), r.base);
                }
                int age = r.i("userAge", 3, 0); // the join screen sends the birth year
                u = s.signUp(r.s("", 0), r.s("", 12), r.s("", 2), r.s("", 6), age > 1900 ? LocalDate.now().getYear() - age : age, r.i("conversation", 4, 0), r.s("", 5), r.s("", 8),
                        r.s("", 10), 0, r.s("", 15), r.s("", 17), r.i("certNo", 14, 0) > 0); // slot 14: the identity check's number
                return with("user_no", u.no);
            }
            case "checkNicknameUsed":
                return with("count", s.nickCount(r.s("nickName", 0), null));
            case "logOut":
                s.logOut(me(r, "user_no", 0));
                return new JsonObject();
            case "conversationList": {
                String lang = r.s("language_code", 0);
                JsonArray list = new JsonArray();
                for (int pass = 0; pass < 2 && list.size() == 0; pass++) {
                    for (JsonElement e : s.data.getAsJsonArray("conversations")) {
                        if (e.getAsJsonObject().get("lang").getAsString().equals(pass == 0 ? lang : "ko")) list.add(e);
                    }
                }
                return with(r.k("list", "coList"), list);
            }
            case "sendCertPhoneNumber":
                s.sendSms(r.s("receiverHp", 0).trim());
                return new JsonObject();
            case "checkCertPhoneNumber":
                return with("no", s.checkSms(r.s("receiverHp", 0).trim(), r.s("certNum", 1).trim()));
            case "updateProfile": {
                Store.User u = me(r, "user_no", 0);
                if (r.g1) {
                    setImage(u, r.s("user_thumnail", 0), r.base);
                }
                JsonObject o = s.updateProfile(u, r.s("user_nick_name", 1).trim(), r.i("user_age", 3, 0), r.i("conversation_no", -1, 0));
                return r.g1 ? with("userInfo", o) : o;
            }
            case "setAlarmSetting": {
                Store.User u = me(r, "user_no", 0);
                if (r.g1 && r.params.containsKey("alarm_status")) {
                    return s.setAlarm(u, 3, r.i("alarm_status", 0));
                }
                return s.setAlarm(u, r.i("set_type", 1), r.i("set_status", 2));
            }
            case "checkIn":
                return with("user_point", s.checkIn(me(r, "user_no", 0)));
            case "getUseList":
                return with(r.k("list", "useList"), s.useList(me(r, "user_no", 0), r.i("use_type", 1, 0), false));
            case "getCallHistoryList":
                return with(r.k("list", "callList"), s.callHistory(me(r, "user_no", 0)));
            case "getHeartHistoryList":
                return with(r.k("list", "heartList"), s.useList(me(r, "user_no", 0), 0, true));
            case "getBoardList": {
                String type = r.s("board_type", 0).trim(), word = r.s("search_word", 2).trim();
                JsonArray list = new JsonArray();
                for (JsonElement e : s.data.getAsJsonArray("notices")) {
                    JsonObject n = e.getAsJsonObject();
                    String text = n.get("board_subject").getAsString() + " " + n.get("board_text").getAsString();
                    if ((type.isEmpty() || type.equals(n.get("board_type").getAsString())) && (word.isEmpty() || text.contains(word))) list.add(n);
                }
                return with(r.k("list", "boardList"), page(list, r.i("page", 1, 1), s.cfg("page_size")));
            }
            case "getEventList": {
                JsonArray list = new JsonArray();
                for (JsonElement e : s.data.getAsJsonArray("events")) list.add(event(e.getAsJsonObject(), r.base));
                return with(r.k("list", "eventList"), list); // both send the user no (BoardActivity, EventBoardAsynctask)
            }
            case "getEventInfo": {
                int no = r.i("event_no", 0);
                for (JsonElement e : s.data.getAsJsonArray("events")) {
                    if (e.getAsJsonObject().get("event_no").getAsInt() == no) {
                        JsonObject o = event(e.getAsJsonObject(), r.base);
                        return r.g1 ? with("eventInfo", o) : o;
                    }
                }
                throw Store.badRequest("event_no");
            }
            case "setUserOut":
                s.userOut(me(r, "user_no", 0));
                return new JsonObject();
            case "getBlockUserList":
                return with(r.k("users", "mainBlackList"), s.relationRows(s.blocks, me(r, "user_no", 0), true));
            case "setBlockUser":
                return with(r.k("check", "success_code"), s.toggle(s.blocks, me(r, "user_no", 0), s.user(r.i("black_user_no", 1))));
            case "addQuestion":
                s.question(me(r, "user_no", 0), r.s("question_type", 1), r.s("board_text", 2));
                return new JsonObject();
            case "getPackageInfo":
                return with("check", s.data.getAsJsonObject("app").get("version"));
            case "getPackageCheck": {
                JsonObject o = new JsonObject();
                o.add("package_name", s.data.getAsJsonObject("app").get("package_name"));
                o.addProperty("pay_url_card", r.base + "/pay/card");
                o.addProperty("pay_url_mobile", r.base + "/pay/mobile");
                JsonObject v = new JsonObject();
                v.add("version", s.data.getAsJsonObject("app").get("version"));
                v.addProperty("version_url", "market://details?id=" + s.data.getAsJsonObject("app").get("package_name").getAsString());
                o.add("versionInfo", v);
                return o;
            }
            case "getUserRefunds":
                return s.refundInfo(me(r, "user_no", 0));
            case "saveRefundInfo":
                saveRefund(r, me(r, "user_no", 0));
                return new JsonObject();
            case "applyPayBack": {
                Store.User u = me(r, "user_no", 0);
                saveRefund(r, u);
                return s.applyPayBack(u, r.i("use_cash", 8));
            }
            case "getRefundList":
                return with(r.k("list", "userRefundsHistoryList"), s.refundList(me(r, "user_no", 0)));
            case "getBookMarkList": {
                Store.User u = me(r, "user_no", 0);
                JsonObject o = new JsonObject();
                JsonArray mine = s.relationRows(s.bookmarks, u, true), fans = s.relationRows(s.bookmarks, u, false);
                o.add(r.k("first_user_list", "bookmarkList"), mine);
                o.add(r.k("second_user_list", "bookMarkFanList"), fans);
                o.addProperty("count", mine.size() + fans.size());
                return o;
            }
            case "setBookMark": {
                Store.User u = me(r, "user_no", 0), other = s.user(r.i("bookmark_user_no", 1));
                int check = s.toggle(s.bookmarks, u, other);
                if (check == 1 && other.alarmBookmark == 0) {
                    JsonObject p = new JsonObject();
                    p.addProperty("notiType", 5);
                    p.addProperty("notiData", String.valueOf(u.no));
                    s.push(other, "bookmark", p);
                }
                return with(r.k("check", "success_code"), check);
            }
            case "getUserInfo": {
                Store.User u = s.users.get(r.i("user_no", 0));
                if (u == null) {
                    throw Store.fail(10002, 0, "회원 정보가 없습니다.");
                }
                JsonObject o = s.userJson(u, null);
                o.addProperty("status", u.out || u.userType == 1 ? 1 : 0);
                return o;
            }
            case "getUserRankList":
                return with(r.k("users", "userRankingList"), s.ranking(me(r, "user_no", 0), Store.normalizeGender(r.s("gender", 2))));
            case "getLiveInfo":
                return s.userJson(s.user(r.i("to_user_no", 1)), me(r, "user_no", 0));
            case "voiceCallInfoChk":
            case "callInfoChk":
                return roomAnswer(r, s.openRoom(me(r, "user_no", 0), s.users.get(r.i("partner_user_no", 1)), apiName.startsWith("voice") ? "voice" : "video"));
            case "callInfoChkRandomPartner":
                return roomAnswer(r, s.randomCall(me(r, "user_no", 0), r.i("image_no", 2)));
            case "getRoomStatus": {
                int status = s.room(r.s("room_id", 0)).status;
                return r.g1 ? with("roomInfo", with("room_status", status)) : with("status", status);
            }
            case "getWaitingMainCall": {
                Store.User u = me(r, "user_no", 0);
                // countryKind is the list's filter (all, female, male); an unknown one lists the waiting_gender.
                String kind = r.s("countryKind", 2).trim(), gender = Store.normalizeGender(kind);
                JsonArray users = s.waiting(u, kind.equals("all") ? kind : gender.isEmpty() ? Store.normalizeGender(r.s("waiting_gender", 3)) : gender, r.g1 ? 0 : r.i("offset", 4, 0));
                JsonObject o = new JsonObject();
                o.addProperty("count", users.size());
                o.add(r.k("first_user_list", "watingList"), users);
                o.add("second_user_list", new JsonArray());
                o.add(r.k("random_list", "randomImageList"), s.randomImages(r.base));
                return o;
            }
            case "sendChatV5EN": {
                Store.User u = me(r, "user_no", 0), to = s.user(r.i("to_user_no", 1));
                s.sendChat(u, to, r.s("chat_text", 2), r.s("chat_text_trans", 5));
                return chatAnswer(r, u, to);
            }
            case "getUserChat":
                return chatAnswer(r, me(r, "user_no", 0), s.user(r.i("to_user_no", 1)));
            case "setLike":
                return with(r.k("check", "success_code"), s.toggle(s.likes, me(r, "user_no", 0), s.user(r.i("to_user_no", 1))));
            case "sendReport":
                s.report(me(r, "user_no", 0), r.i("to_user_no", 1), r.i("report_type", 2, 0), r.s("report_content", 3));
                return new JsonObject();
            case "getNewUserList":
                return with(r.k("users", "newbie_user_list"), s.newUsers(me(r, "user_no", 0), Store.normalizeGender(r.s("gender", 1))));
            case "getRecommendList":
                return with(r.k("users", "recommendList"), s.recommended(me(r, "user_no", 0)));
            case "getChatList":
                return with(r.k("chat_list", "chatList"), s.chatList(me(r, "user_no", 0)));
            case "getUserPoint":
                return s.pointJson(me(r, "user_no", 0));
            case "presentPoint": {
                Store.User u = me(r, "user_no", 0);
                s.present(u, s.user(r.i("to_user_no", 1)), r.i("point", 2), r.s("etc", 3).trim());
                return s.pointJson(u);
            }
            case "deleteChat": {
                Store.User u = me(r, "user_no", 0);
                s.deleteChats(u, r.s("to_user_no", 1));
                return with(r.k("chat_list", "chatList"), s.chatList(u));
            }
            case "callStart":
            case "voiceCallStart":
            case "randomCallStart": {
                Store.Room room = s.room(r.s("room_id", apiName.equals("randomCallStart") ? 1 : 0));
                s.start(room);
                return with("status", room.status);
            }
            case "callOk":
            case "voiceCallOk": {
                Store.Room room = s.room(r.s("room_id", 1));
                s.accepted(room);
                return with("status", room.status);
            }
            case "callCancel":
            case "randomCallCancel": {
                boolean random = apiName.equals("randomCallCancel");
                Store.Room room = s.room(r.s("room_id", random ? 0 : 1));
                s.cancel(room, r.i(random ? "finish_type" : "call_type", random ? 1 : 0, 0));
                return with("status", room.status);
            }
            case "callFinishMainCall":
            case "voiceCallFinish": {
                Store.User u = s.finish(me(r, "user_no", 0), s.room(r.s("room_id", 1)), r.i("use_seconds", 2));
                return s.userJson(u, null);
            }
            case "inAppPurchase":
            case "oneStoreInAppPurchase": {
                if (r.g1) {
                    Store.User u = me(r, "user_no", 0);
                    int payNo = r.i("pay_no", 0);
                    if (r.i("pay_code", 0) != 0) {
                        s.failPayment(payNo, r.i("pay_code", 0));
                        throw Store.fail(10016, 1, "결제가 완료되지 않았습니다.");
                    }
                    s.completePayment(payNo, r.s("pay_id", 0));
                    return with("user_point", u.point);
                }
                Store.User u = s.user(r.session);
                int before = u.point;
                String data = formDecode(r.params.getOrDefault("PurchaseData", ""));
                if (!Store.storeSignature(data).equals(formDecode(r.params.getOrDefault("DataSignature", "")))) {
                    throw Store.fail(10016, 1, "구매 서명이 올바르지 않습니다."); // the store stand-ins' signature (Store.storeSignature)
                }
                int added = s.storePurchase(u, data);
                JsonObject o = with("user_point", before);
                o.addProperty("purchased_point", added);
                return o;
            }
            case "uploadFile": {
                if (r.file == null) {
                    throw Store.badRequest("file");
                }
                String name = "u" + (s.seq++) + "_" + r.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
                s.files.put(name, r.file);
                if (r.g1) {
                    return with("imgArray", array(with("changeFileName", new com.google.gson.JsonPrimitive(name))));
                }
                if (r.i("category", 1) == 0) {
                    setImage(s.user(r.session), name, r.base);
                }
                JsonObject o = new JsonObject();
                o.addProperty("file_name", name);
                o.addProperty("file_url", r.base + "/upload/" + name);
                return o;
            }
            default:
                throw Store.badRequest("unknown api " + apiName);
        }
    }

    /** The endpoints only the older asynctasks (and Retrofit) call. */
    JsonObject callG1(String name, Req r) {
        Store s = store;
        switch (name) {
            case "updateCertification":
                return s.userJson(s.certify(r.i("certNo", 0), r.i("userNo", 0)), null);
            case "checkPartnerInstall": {
                for (JsonObject hit : s.adHits) {
                    if (hit.get("ADID").getAsString().equals(r.s("adid", 0)) && !r.s("adid", 0).isEmpty()) return new JsonObject();
                }
                throw Store.fail(10001, 1, "제휴 설치 내역이 없습니다.");
            }
            case "adPartner": {
                JsonObject hit = new JsonObject();
                for (String k : new String[]{"TYPE", "UID", "UIP", "MONEY", "ADID"}) hit.addProperty(k, r.s(k, 0));
                s.adHits.add(hit);
                return new JsonObject();
            }
            case "startPointCharge":
                return with("no", s.openPayment(me(r, "user_no", 0), "web_" + r.s("pay_result_type", 0), "", r.i("pay_result_point", 0),
                        r.i("pay_result_pay", 0), r.s("pay_result_product_name", 0)));
            case "payOnTheOneStore": {
                JsonObject p = s.payment(r.i("pay_no", 0));
                p.addProperty("installer", r.s("installerPackageName", 0));
                p.addProperty("sim_operator", r.s("simOperator", 0));
                return new JsonObject();
            }
            case "mootongjangApply": {
                Store.User u = me(r, "user_no", 0);
                JsonObject o = new JsonObject();
                r.params.forEach(o::addProperty);
                o.addProperty("no", s.openPayment(u, "bank_transfer", "", r.i("passbook_point", 0), r.i("passbook_payment", 0), r.s("passbook_name", 0)));
                s.transfers.add(o);
                return new JsonObject();
            }
            case "heartExchange":
                s.heartExchange(me(r, "user_no", 0), r.s("user_name", 0), r.s("user_mobile", 0), r.i("exchange_item_no", 0));
                return new JsonObject();
            case "liveGetCash":
                return with("user_cash", me(r, "user_no", 0).cash);
            case "liveSetScore":
                s.rate(me(r, "user_no", 0), s.user(r.i("to_user_no", 0)), r.i("star_cnt", 0));
                return new JsonObject();
            case "newGirlTime": {
                Store.User u = me(r, "user_no", 0);
                String time = r.s("user_newbie_time", 0).trim();
                if (!time.matches("\\d{4}")) {
                    throw Store.badRequest("user_newbie_time");
                }
                u.newbieTime = time;
                return with("userInfo", with("user_newbie_time", new com.google.gson.JsonPrimitive(time)));
            }
            case "setNewbieLevelUp":
                s.levelUp(me(r, "user_no", 0));
                return new JsonObject();
            default:
                throw Store.badRequest(name);
        }
    }

    static JsonArray array(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    static JsonArray page(JsonArray list, int page, int size) {
        JsonArray a = new JsonArray();
        for (int i = (Math.max(page, 1) - 1) * size; i < list.size() && a.size() < size; i++) a.add(list.get(i));
        return a;
    }

    static JsonObject event(JsonObject e, String base) {
        JsonObject o = e.deepCopy();
        o.addProperty("event_banner", base + o.get("event_banner").getAsString());
        o.addProperty("event_content_img", base + o.get("event_content_img").getAsString());
        if (o.get("click_flag").getAsInt() == 1 && o.get("link_url").getAsString().startsWith("/")) {
            o.addProperty("link_url", base + o.get("link_url").getAsString());
        }
        return o;
    }

    /** user_imgs: a JSON array of one object with a URL per size (Utils.getImgType). */
    void setImage(Store.User u, String fileName, String base) {
        if (fileName == null || fileName.trim().isEmpty() || !store.files.containsKey(fileName.trim())) {
            return;
        }
        String url = base + "/upload/" + fileName.trim();
        JsonObject img = new JsonObject();
        for (String size : new String[]{"small", "middle", "ori", "blur"}) img.addProperty(size, url);
        u.imgs = array(img).toString();
        u.imgUrl = url;
    }

    void saveRefund(Req r, Store.User u) {
        for (int i = 0; i < Store.REFUND_KEYS.length; i++) {
            // G2 order: name, mobile, jubun, coPaper, bank, bankNum, bankCopy after the user number
            String v = r.s(Store.REFUND_KEYS[i], i + 1).trim();
            if (!v.isEmpty()) u.refund.put(Store.REFUND_KEYS[i], v);
        }
    }

    JsonObject roomAnswer(Req r, JsonObject o) {
        if (r.g1) {
            o.add("roomId", o.remove("room_id"));
            o.add("partnerInfo", o.remove("partner_info"));
        }
        return o;
    }

    JsonObject chatAnswer(Req r, Store.User u, Store.User to) {
        JsonObject o = new JsonObject();
        o.addProperty("user_point", u.point);
        o.addProperty("user_type", u.userType);
        o.add(r.k("chat_list", "chatList"), store.thread(u, to));
        return o;
    }

    // ---- pages ---------------------------------------------------------------------------------

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    static String input(String name, String label) {
        return "<p><label>" + esc(label) + " <input name=\"" + name + "\"></label></p>";
    }

    static int age(String birthdate) {
        return LocalDate.now().getYear() - Integer.parseInt(birthdate.substring(0, 4));
    }

    String page(String path, Map<String, String> f, String base) {
        synchronized (store) {
            switch (path) {
                case "/index.php/NiceApi/request":
                    return html("본인 확인", "<form action=\"/index.php/NiceApi/result\" method=\"post\">" + input("name", "이름")
                            + input("birthdate", "생년월일(YYYYMMDD)") + input("mobileno", "휴대폰 번호")
                            + "<p><select name=\"gender\"><option value=\"1\">남성</option><option value=\"0\">여성</option></select></p>"
                            + "<button type=\"submit\">확인</button></form>");
                case "/index.php/NiceApi/result": {
                    String birth = f.getOrDefault("birthdate", "").trim();
                    if (!birth.matches("\\d{8}")) {
                        return html("본인 확인 실패", "<p>생년월일을 YYYYMMDD로 입력해 주세요.</p><a href=\"/index.php/NiceApi/request\">다시</a>");
                    }
                    JsonObject d = new JsonObject();
                    for (String k : new String[]{"name", "birthdate", "mobileno", "gender"}) d.addProperty(k, f.getOrDefault(k, "").trim());
                    d.addProperty("cert_no", store.addCert(d.get("name").getAsString(), birth, d.get("mobileno").getAsString(), d.get("gender").getAsString()));
                    String target = "allcam://cert_success?data=" + URLEncoder.encode(d.toString(), StandardCharsets.UTF_8);
                    return html("본인 확인 완료", "<p><a id=\"done\" href=\"" + esc(target) + "\">계속</a></p>"
                            + "<script>location.href = document.getElementById('done').href;</script>");
                }
                case "/cert/dream_test02.jsp":
                    return html("휴대폰 본인 확인", "<form action=\"/cert/result\" method=\"post\">" + input("name", "이름")
                            + input("birthdate", "생년월일(YYYYMMDD)") + input("mobileno", "휴대폰 번호") + "<button type=\"submit\">확인</button></form>");
                case "/cert/result": {
                    String birth = f.getOrDefault("birthdate", "").trim();
                    String code = !birth.matches("\\d{8}") ? "99" : age(birth) < 19 ? "21" : "00";
                    String script = "Android.certResult('" + code + "');";
                    if (code.equals("00")) {
                        int certNo = store.addCert(f.getOrDefault("name", ""), birth, f.getOrDefault("mobileno", "").trim(), "");
                        script += "Android.certResultNo('" + certNo + "');";
                    }
                    return html("휴대폰 본인 확인", "<p>결과: " + code + "</p><script>" + script + "</script>");
                }
                case "/pay/card":
                case "/pay/mobile": {
                    int payNo = parseInt(f.getOrDefault("pay_no", ""));
                    JsonObject p = store.payments.get(payNo);
                    if (p == null || !"pending".equals(p.get("status").getAsString())) {
                        return html("결제", "<p>결제할 내역이 없습니다.</p>");
                    }
                    return html("결제", "<p>" + esc(p.get("product_name").getAsString()) + " / " + p.get("amount").getAsInt() + "원 / "
                            + p.get("point").getAsInt() + " 포인트</p><form action=\"/pay/complete\" method=\"post\"><input type=\"hidden\" name=\"pay_no\" value=\""
                            + payNo + "\"><button type=\"submit\">결제하기</button></form>");
                }
                case "/pay/complete":
                    try {
                        int payNo = parseInt(f.getOrDefault("pay_no", ""));
                        if (!testPaid) {
                            store.failPayment(payNo, 1);
                            return html("결제 실패", "<p>결제가 완료되지 않았습니다.</p>");
                        }
                        int points = store.completePayment(payNo, "web");
                        JsonObject p = store.payments.get(payNo);
                        StringBuilder args = new StringBuilder(); // the app's WebViewFragment bridge: payType, productName, point, amount, payNo
                        for (Object v : new Object[]{p.get("kind").getAsString().replace("web_", ""), p.get("product_name").getAsString(), points, p.get("amount").getAsInt(), payNo}) {
                            args.append(args.length() == 0 ? "" : ", ").append(new com.google.gson.JsonPrimitive(String.valueOf(v)));
                        }
                        return html("결제 완료", "<p>" + points + " 포인트가 충전되었습니다.</p><script>Android.payResult(" + args + ");</script>");
                    } catch (Store.Fail e) {
                        return html("결제 실패", "<p>" + esc(e.getMessage()) + "</p>");
                    }
                case "/index.php/Web/payBackNotice":
                    return html("환급 안내", "<p>적립된 캐시는 " + store.cfg("minimum_payback") + " 캐시부터 10,000 캐시 단위로 환급 신청할 수 있습니다.</p>"
                            + "<p>신분증 사본과 통장 사본을 함께 제출해 주세요. 신청한 캐시는 바로 차감됩니다.</p>");
                default:
                    return html(path.substring(path.lastIndexOf('/') + 1).replace(".html", ""), "<p>" + esc(path) + "</p>");
            }
        }
    }

    /** A plain solid image: blue for male, pink for female, grey otherwise. */
    static byte[] placeholder(String path) throws IOException {
        Color c = path.contains("female") ? new Color(0xF0, 0x80, 0xA8) : path.contains("male") ? new Color(0x50, 0x80, 0xE0) : new Color(0x90, 0x90, 0x90);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
