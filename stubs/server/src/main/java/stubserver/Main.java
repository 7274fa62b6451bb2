/*
 * Stand-in for the app's own servers (api_free, pay_free, pay, api, the folder host api.example, www/JSPStudy) and
 * for the outside services its clients call (Baidu token/object_detect/general_basic, Youtu handwriting, WeChat
 * oauth, the translation API): one small HTTP/HTTPS server with state in memory for one run, answering the requests
 * the app's clients in utils make. Host names reach it through -Djdk.net.hosts.file=stubs/server/hosts; it listens on
 * 80 (http) and 443 (https, keystore from -Dstubserver.keystore / -Dstubserver.storepass, PKCS12); the app's own API
 * (POST to its hosts) is answered over https only.
 *
 * Verification codes are made here and written to stdout; Main.lastCode(account) gives the last one for tests.
 * Billing answers unpaid: pay stores an unpaid order, nothing here ever marks a user paid, coins stay 0 and
 * exchange codes are never valid. WeChat sign-in signs in: the code the WeChat app hands the app (the host plays
 * WeChat) names the WeChat user, and /auth logs in the user a token issued here vouches for.
 * OCR hands on to Debian's tesseract (Ocr), files are written with Apache POI (Docs). See README.md.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Main {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom RANDOM = new SecureRandom();
    /** Address the stored files (uploads, exports) are served from. */
    static final String FILE_BASE = "http://www.company.example/files/";

    /** Where uploads and generated files go (a new directory per run). */
    static File dir;

    // ---- state (guarded by Main.class) ----
    static final Map<Integer, User> users = new HashMap<>();
    /** account (tel or e-mail) -> code waiting to be used. */
    static final Map<String, String> codes = new HashMap<>();
    /** account -> user who proved owning it with a code but found it bound to another user (force_bind_account). */
    static final Map<String, Integer> verified = new HashMap<>();
    static final Map<Long, JsonObject> notes = new TreeMap<>();
    static final List<Map<String, Object>> orders = new ArrayList<>();
    static final Map<Integer, JsonObject> services = new LinkedHashMap<>();
    /** WeChat access token -> the open id it was issued for. */
    static final Map<String, String> weixinTokens = new HashMap<>();
    static final List<String> logs = new ArrayList<>();
    static int nextUserId = 10001;
    static long nextNoteId = 1;
    static int nextOrderId = 1;
    static int nextFile = 1;
    static String baiduToken;
    static String baiduFreeToken;

    static class User {
        int user_id;
        String access_token;
        String tel = "";
        String email = "";
        String open_id = "";
        String nickname = "";
        String invite_code;
        int is_user_new_invited;
        int space_status;
        final Map<Long, String> folders = new TreeMap<>();
    }

    /** A non-JSON answer (files, pages, errors). */
    static class Reply {
        final int status;
        final String type;
        final byte[] bytes;

        Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    public static void main(String[] args) throws Exception {
        start();
    }

    /** Starts the server once in this JVM (tests); its threads are daemons so they never keep the JVM alive. */
    public static synchronized void startOnce() {
        if (System.getProperty("stubserver.started") != null) {
            return;
        }
        runAsDaemon();
    }

    /** Starts from a daemon thread: threads made by a daemon are daemons too. */
    static void runAsDaemon() {
        final Exception[] failure = new Exception[1];
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    start();
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (failure[0] != null) {
            throw new IllegalStateException("stub server did not start: " + failure[0], failure[0]);
        }
    }

    static HttpHandler handler;

    /** The last verification code sent to a phone number or e-mail address in this JVM, or null. */
    public static String lastCode(String account) {
        return System.getProperty("stubserver.code." + account);
    }

    /** The last text the app logged (ios_pay_log: OCR feedback, pay logs) in this JVM, or null. */
    public static synchronized String lastLog() {
        return logs.isEmpty() ? null : logs.get(logs.size() - 1);
    }

    /** How many times the app asked for the latest release (get_app_version_info) in this JVM. */
    static final AtomicInteger versionChecks = new AtomicInteger();

    public static Integer versionChecks() {
        return versionChecks.get();
    }

    /** The language the last text recognition (JSPStudy/ocr) was asked for in this JVM, or null. */
    static volatile String ocrLanguage;

    public static String lastOcrLanguage() {
        return ocrLanguage;
    }

    /** While down, every connection is closed unanswered, as when the servers cannot be reached. */
    static volatile boolean down;

    public static void setDown(Boolean isDown) {
        down = isDown;
    }

    static void start() throws Exception {
        loadServices(new File(System.getProperty("stubserver.services", "stubs/server/vip_services.json")));
        dir = Files.createTempDirectory("stubserver").toFile();
        baiduToken = "baidu-" + randomHex(16);
        baiduFreeToken = "baidu-free-" + randomHex(16);
        handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        };
        listen();
        System.setProperty("stubserver.started", "true");
    }

    /** Listens on 80 (and 443 with -Dstubserver.keystore). */
    static void listen() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        int httpPort = Integer.parseInt(System.getProperty("stubserver.httpPort", "80"));
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        http.createContext("/", handler);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        System.out.println("[stubserver] http on " + httpPort + ", files in " + dir);
        String keystore = System.getProperty("stubserver.keystore");
        if (keystore == null) {
            System.out.println("[stubserver] no -Dstubserver.keystore: https not started");
        } else {
            char[] pass = System.getProperty("stubserver.storepass", "").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            int httpsPort = Integer.parseInt(System.getProperty("stubserver.httpsPort", "443"));
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", handler);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
            System.out.println("[stubserver] https on " + httpsPort);
        }
    }

    static void loadServices(File file) throws IOException {
        if (!file.isFile()) {
            throw new IOException("service list not found: " + file.getAbsolutePath() + " (set -Dstubserver.services)");
        }
        JsonObject root = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : root.getAsJsonArray("service_list")) {
            services.put(e.getAsJsonObject().get("service_id").getAsInt(), e.getAsJsonObject());
        }
    }

    static void serve(HttpExchange exchange) throws IOException {
        if (down) {
            exchange.close();
            return;
        }
        // The app's own servers answer their API over https only.
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
        if ("POST".equals(exchange.getRequestMethod()) && !(exchange instanceof HttpsExchange)
                && host.matches("(api_free|api|pay_free|pay|www)\\.(company\\.example|peltario\\.com)")) {
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
            return;
        }
        String path = exchange.getRequestURI().getPath();
        Object answer;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            answer = route(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders(), body);
        } catch (Exception e) {
            e.printStackTrace();
            answer = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        if (answer == null) {
            answer = new Reply(404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
        }
        Reply reply = answer instanceof Reply ? (Reply) answer
                : new Reply(200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        System.out.println("[stubserver] " + exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host")
                + path + " -> " + reply.status + (answer instanceof Reply ? "" : " " + abbreviate(GSON.toJson(answer))));
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.bytes);
        }
        exchange.close();
    }

    /** Paths are the same on every host that shares them (folders on api.example and api_free). */
    static Object route(String method, String path, String query, Headers headers, byte[] body) throws Exception {
        if ("GET".equals(method)) {
            if (path.startsWith("/files/")) {
                return file(path.substring("/files/".length()));
            }
            if (path.endsWith(".html")) {
                return page(path);
            }
            // Only the code parameter is read from the query; appid, secret and grant_type are
            // ignored, whereas WeChat's endpoint checks them and refuses a request without a valid
            // app id and secret.
            if (path.equals("/sns/oauth2/access_token")) {
                return weixinToken(s(form(new Headers(), query == null ? new byte[0] : query.getBytes(StandardCharsets.UTF_8)), "code"));
            }
            return null;
        }
        // Outside services with their own request shapes.
        switch (path) {
            case "/rest/2.0/image-classify/v1/object_detect":
                return Ocr.objectDetect(form(headers, body));
            case "/rest/2.0/ocr/v1/general_basic":
                return Ocr.generalBasic(form(headers, body));
            case "/youtu/ocrapi/handwritingocr":
                return Ocr.handwriting(json(body));
            case "/language/translate/v2":
                return translate(query, json(body));
            default:
                break;
        }
        JsonObject req = json(body);
        switch (path) {
            case "/JSPStudy/ocr":
                return Ocr.ocr(req);
            case "/JSPStudy/RegExcel":
                return Ocr.regExcel(req);
            case "/JSPStudy/RegInvoice":
                return Ocr.regInvoice(req);
            case "/JSPStudy/genexcel":
                return map("code", 0, "url", Docs.xlsx(req.get("content")));
            case "/JSPStudy/createdata":
                return map("code", 0, "url", "2".equals(s(req, "datatype"))
                        ? Docs.docx(s(req, "title"), s(req, "content")) : Docs.txt(s(req, "content")));
            case "/recog_pic":
                return upload(req);
            default:
                synchronized (Main.class) {
                    return account(path, req);
                }
        }
    }

    /** Accounts, identity, pay, notes and folders: everything that reads or changes the stored state. */
    static Object account(String path, JsonObject req) {
        switch (path) {
            // ---- api_free: accounts ----
            case "/get_sms_code":
                return sendCode(s(req, "tel"));
            case "/get_eml_code":
                return sendCode(s(req, "email"));
            case "/login_by_tel":
                return login(s(req, "tel"), s(req, "sms_code"), true);
            case "/login_by_eml":
                return login(s(req, "email"), s(req, "email_code"), false);
            case "/get_app_launch_config":
                // The server's switches for the promo splash and the rating prompts: on. Offline mode is a setting
                // (-Dstubserver.offline, by default on, as the app starts).
                return ok("baidu_token", baiduToken, "baidu_free_token", baiduFreeToken, "show_ad", true,
                        "show_five_star", true, "show_huawei_five_star", true, "show_five_zan", true,
                        "offline_mode", !"false".equals(System.getProperty("stubserver.offline")));
            case "/get_app_version_info": {
                // The latest release is a setting (-Dstubserver.version_code); by default it is the installed
                // versionCode (manifest: 1), so no update is offered.
                versionChecks.incrementAndGet();
                int latest = Integer.getInteger("stubserver.version_code", 1);
                if (latest == 1) {
                    return ok("version_code", 1, "version_name", s(req, "ver").isEmpty() ? "2.0.1" : s(req, "ver"),
                            "content", "", "url", "");
                }
                String name = "2.0." + latest;
                return ok("version_code", latest, "version_name", name, "content", "新版本 " + name,
                        "url", "http://updates.example/app_" + name + ".apk");
            }
            case "/ios_pay_log":
                logs.add(s(req, "log_text"));
                System.out.println("[stubserver] log (type " + s(req, "log_type") + ", user " + s(req, "user_id") + "): " + s(req, "log_text"));
                return ok();
            // ---- pay_free / pay ----
            case "/get_user_info":
                return userInfo(req);
            case "/auth":
                return auth(s(req, "access_token"), s(req, "open_id"));
            case "/get_vip_services": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (JsonObject service : services.values()) {
                    list.add(map("service_id", service.get("service_id").getAsInt(), "price", service.get("price").getAsDouble(),
                            "service_name", s(service, "service_name")));
                }
                return ok("service_list", list);
            }
            default:
                break;
        }
        User user = users.get((int) n(req, "user_id"));
        if (user == null || !user.access_token.equals(s(req, "access_token"))) {
            return err(10, "登录已失效，请重新登录");
        }
        switch (path) {
            case "/get_bind_info":
                return ok("tel", user.tel, "email", user.email, "open_id", user.open_id);
            case "/bind_account":
                return bind(user, req);
            case "/force_bind_account":
                return forceBind(user, req);
            case "/get_share_url":
                return ok("invite_code", user.invite_code,
                        "share_url", "http://www.company.example/pzqzinfo.html?invite_code=" + user.invite_code);
            case "/post_invite_code":
                return inviteCode(user, s(req, "invite_code"));
            case "/post_exchange_code":
                // No exchange codes are issued by this stand-in.
                return err(2, "兑换码无效");
            case "/complete_task_get_note_space": {
                long type = n(req, "type");
                if (type < 1 || type > 9) {
                    return err(2, "任务不存在");
                }
                user.space_status |= 1 << (type - 1);
                return ok("space_status", user.space_status);
            }
            case "/get_user_storage_info":
                return ok("space_status", user.space_status, "note_num", userNotes(user).size());
            case "/get_order_list": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> order : orders) {
                    if (order.get("user_id").equals(user.user_id)) {
                        list.add(order);
                    }
                }
                return ok("order_list", list);
            }
            case "/get_order_detail":
                for (Map<String, Object> order : orders) {
                    if (order.get("user_id").equals(user.user_id) && order.get("order_id").equals((int) n(req, "order_id"))) {
                        Map<String, Object> answer = ok();
                        answer.putAll(order);
                        return answer;
                    }
                }
                return err(2, "订单不存在");
            case "/pay":
                return pay(user, req);
            case "/maobi_pay": {
                JsonObject service = services.get((int) n(req, "service_id"));
                if (service == null || service.get("maobi_price").getAsInt() <= 0) {
                    return err(2, "该服务不能用猫币购买");
                }
                // Coins are never credited here (always 0), so a coin price is never covered.
                return err(3, "猫币不足");
            }
            // ---- api: notes ----
            case "/push_note":
                return pushNote(user, req);
            case "/pull_all_note":
                return ok("note_list", noteList(user, 0));
            case "/pull_part_note":
                return ok("note_list", noteList(user, n(req, "svr_note_id_list")));
            case "/get_user_favorite": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject note : noteList(user, 0)) {
                    if (n(note, "is_favorite") == 1 && n(note, "status") != 1) {
                        list.add(note);
                    }
                }
                return ok("note_list", list);
            }
            case "/get_note_detail": {
                JsonObject note = note(user, req);
                if (note == null) {
                    return err(2, "笔记不存在");
                }
                JsonObject answer = note.deepCopy();
                answer.remove("user_id");
                answer.addProperty("code", 0);
                answer.addProperty("errmsg", "");
                String folder = user.folders.get(n(note, "folder_id"));
                answer.addProperty("folder_name", folder == null ? "" : folder);
                return answer;
            }
            case "/note_to_trash":
            case "/recover_note":
            case "/change_note_order":
            case "/delete_note": {
                JsonObject note = note(user, req);
                if (note == null) {
                    return err(2, "笔记不存在");
                }
                if (path.equals("/delete_note")) {
                    notes.remove(n(note, "svr_note_id"));
                } else if (path.equals("/change_note_order")) {
                    note.addProperty("sort_id", Double.parseDouble(s(req, "sort_id").isEmpty() ? "0" : s(req, "sort_id")));
                } else {
                    note.addProperty("status", path.equals("/note_to_trash") ? 1 : 0);
                }
                note.addProperty("note_md5", md5(note));
                return ok();
            }
            // ---- folders (https://api.example, api_free) ----
            case "/get_all_folders": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map.Entry<Long, String> folder : user.folders.entrySet()) {
                    list.add(map("folder_id", folder.getKey(), "folder_name", folder.getValue()));
                }
                return ok("note_list", list);
            }
            case "/create_folder":
            case "/rename_folder":
            case "/delete_folder":
                return folder(path, user, n(req, "folder_id"), s(req, "folder_name"));
            default:
                return null;
        }
    }

    // ---- accounts ----

    static Object sendCode(String account) {
        if (account.isEmpty()) {
            return err(2, "请输入手机号或邮箱");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(account, code);
        System.setProperty("stubserver.code." + account, code);
        System.out.println("[stubserver] verification code for " + account + ": " + code);
        return ok();
    }

    /** 0 when the code is the one sent to the account (it is then used up), else the refusal code. */
    static int checkCode(String account, String code) {
        String sent = codes.get(account);
        if (sent == null) {
            return 1;
        }
        if (!sent.equals(code)) {
            return 2;
        }
        codes.remove(account);
        return 0;
    }

    static Object codeRefused(int check) {
        return check == 1 ? err(1, "验证码已失效，请重新获取") : err(2, "验证码错误");
    }

    static Object login(String account, String code, boolean tel) {
        int check = checkCode(account, code);
        if (account.isEmpty() || check != 0) {
            return codeRefused(account.isEmpty() ? 1 : check);
        }
        User user = byAccount(account);
        if (user == null) {
            user = newUser();
            if (tel) {
                user.tel = account;
                user.nickname = account.length() > 7 ? account.substring(0, 3) + "****" + account.substring(account.length() - 4) : account;
            } else {
                user.email = account;
                user.nickname = account.substring(0, Math.max(account.indexOf('@'), 0));
            }
        }
        return ok("user_id", user.user_id, "access_token", user.access_token);
    }

    static User newUser() {
        User user = new User();
        user.user_id = nextUserId++;
        user.access_token = randomHex(16);
        do {
            StringBuilder code = new StringBuilder("MQL");
            for (int i = 0; i < 6; i++) {
                code.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(RANDOM.nextInt(32)));
            }
            user.invite_code = code.toString();
        } while (byInviteCode(user.invite_code) != null);
        users.put(user.user_id, user);
        return user;
    }

    static User byAccount(String account) {
        for (User user : users.values()) {
            if (account.equals(user.tel) || account.equals(user.email)) {
                return user;
            }
        }
        return null;
    }

    static User byInviteCode(String code) {
        for (User user : users.values()) {
            if (code.equals(user.invite_code)) {
                return user;
            }
        }
        return null;
    }

    static User byOpenId(String openId) {
        for (User user : users.values()) {
            if (openId.equals(user.open_id)) {
                return user;
            }
        }
        return null;
    }

    /** WeChat's oauth2/access_token: the code names the WeChat user (the same code, the same open id); a new token. */
    static Object weixinToken(String code) throws Exception {
        // Any non-empty code is accepted, and the same code can be exchanged again and again.
        // WeChat accepts each code only once and rejects unknown ones with errcode 40029; here
        // that errcode is returned only for an empty code.
        if (code.isEmpty()) {
            return map("errcode", 40029, "errmsg", "invalid code");
        }
        StringBuilder hex = new StringBuilder("o");
        for (byte b : MessageDigest.getInstance("SHA-256").digest(code.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        // The open id is "o" followed by the SHA-256 hex digest of the code, cut to 28 characters,
        // so it depends on the code alone. For example, logging in twice with "wx-code-reader-1"
        // names the same WeChat user both times, which is what lets a repeated log-in find the
        // existing user.
        String openId = hex.substring(0, 28);
        String token = randomHex(16);
        synchronized (Main.class) {
            weixinTokens.put(token, openId);
        }
        // The answer has no refresh_token, which WeChat's answer includes. The token stays valid
        // in weixinTokens for the whole run, whatever expires_in says.
        return map("access_token", token, "expires_in", 7200, "openid", openId, "scope", "snsapi_userinfo");
    }

    /**
     * WeChat log-in: a token issued here for the open id logs that WeChat user in, a new user on the first log-in,
     * which alone brings the channel bonus; answered as the phone log-in is.
     */
    static Object auth(String token, String openId) {
        if (!openId.equals(weixinTokens.get(token))) {
            return err(1, "微信授权无效");
        }
        User user = byOpenId(openId);
        boolean first = user == null;
        if (first) {
            user = newUser();
            user.open_id = openId;
            user.nickname = "微信用户" + openId.substring(openId.length() - 4);
        }
        return ok("user_id", user.user_id, "access_token", user.access_token, "is_channel_benefit_first", first ? 1 : 0);
    }

    static Object userInfo(JsonObject req) {
        User user = null;
        if (!s(req, "user_id").isEmpty()) {
            user = users.get((int) n(req, "user_id"));
        } else if (!s(req, "open_id").isEmpty()) {
            user = byOpenId(s(req, "open_id"));
        }
        if (user == null) {
            return err(1, "用户不存在");
        }
        // Nothing is ever paid here: no service, no paid services, no coins.
        return ok("user_id", user.user_id, "access_token", user.access_token, "open_id", user.open_id,
                "service_id", 0, "paid_service_list", new ArrayList<>(), "is_forever", false,
                "nickname", user.nickname, "head_img_url", "", "maobi_num", 0,
                "is_user_new_invited", user.is_user_new_invited, "is_channel_benefit_first", 0);
    }

    static Object bind(User user, JsonObject req) {
        String account = n(req, "main_type") == 2 ? s(req, "email") : s(req, "tel");
        int check = checkCode(account, s(req, "code"));
        if (account.isEmpty() || check != 0) {
            return codeRefused(account.isEmpty() ? 1 : check);
        }
        User owner = byAccount(account);
        if (owner != null && owner != user) {
            verified.put(account, user.user_id);
            return err(3, "该账号已绑定其他用户");
        }
        setAccount(user, account, n(req, "main_type") == 2);
        return ok();
    }

    static Object forceBind(User user, JsonObject req) {
        boolean email = n(req, "main_type") == 2;
        String account = email ? s(req, "email") : s(req, "tel");
        Integer proved = verified.get(account);
        if (proved == null || proved != user.user_id) {
            return err(4, "请先用验证码验证该账号");
        }
        verified.remove(account);
        User owner = byAccount(account);
        if (owner != null) {
            if (email) {
                owner.email = "";
            } else {
                owner.tel = "";
            }
        }
        setAccount(user, account, email);
        return ok();
    }

    static void setAccount(User user, String account, boolean email) {
        if (email) {
            user.email = account;
        } else {
            user.tel = account;
        }
    }

    static Object inviteCode(User user, String code) {
        User owner = byInviteCode(code);
        if (owner == null) {
            return err(2, "邀请码无效");
        }
        if (owner == user) {
            return err(3, "不能填写自己的邀请码");
        }
        if (user.is_user_new_invited == 1) {
            return err(4, "已经填写过邀请码");
        }
        user.is_user_new_invited = 1;
        // Coins are never credited by this stand-in.
        return ok("maobi_num", 0);
    }

    /** Stores an unpaid order and answers the fields of a WeChat pay request; payment is never completed here. */
    static Object pay(User user, JsonObject req) {
        JsonObject service = services.get((int) n(req, "service_id"));
        if (service == null) {
            return err(2, "服务不存在");
        }
        long coins = n(req, "maobi_num");
        if (coins > 0) {
            return err(3, "猫币不足");
        }
        Map<String, Object> order = map("order_id", nextOrderId++, "user_id", user.user_id,
                "service_type", service.get("service_id").getAsInt(), "service_name", s(service, "service_name"),
                "total_cost", service.get("price").getAsInt(), "maobi_num", 0, "pay_type", 2,
                "pay_status", 0, "pay_time", 0, "create_time", System.currentTimeMillis() / 1000);
        orders.add(order);
        return ok("order_id", order.get("order_id"), "pay_status", 0, "partnerid", "", "prepayid", "",
                "noncestr", randomHex(8), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "");
    }

    // ---- notes ----

    static final String[] NOTE_TEXT = {"title", "content", "subtitle", "preview_img_urls"};
    static final String[] NOTE_NUMBERS = {"cli_note_id", "create_time", "update_time", "folder_id", "note_backgroud_id",
            "is_favorite", "status", "sys_flag"};

    static Object pushNote(User user, JsonObject req) {
        long id = n(req, "svr_note_id");
        JsonObject note = notes.get(id);
        if (note == null || n(note, "user_id") != user.user_id) {
            id = nextNoteId++;
            note = new JsonObject();
            notes.put(id, note);
        }
        note.addProperty("svr_note_id", id);
        note.addProperty("user_id", user.user_id);
        for (String key : NOTE_TEXT) {
            note.addProperty(key, s(req, key));
        }
        for (String key : NOTE_NUMBERS) {
            note.addProperty(key, n(req, key));
        }
        note.addProperty("sort_id", s(req, "sort_id").isEmpty() ? 0 : Double.parseDouble(s(req, "sort_id")));
        note.addProperty("note_md5", md5(note));
        return ok("svr_note_id", id, "note_md5", s(note, "note_md5"));
    }

    static List<JsonObject> userNotes(User user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject note : notes.values()) {
            if (n(note, "user_id") == user.user_id) {
                list.add(note);
            }
        }
        return list;
    }

    /** The user's notes (in the trash too, status 1) without content, newest first; only one when id != 0. */
    static List<JsonObject> noteList(User user, long id) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject note : userNotes(user)) {
            if (id == 0 || n(note, "svr_note_id") == id) {
                JsonObject item = note.deepCopy();
                item.remove("content");
                item.remove("user_id");
                list.add(item);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(n(b, "create_time"), n(a, "create_time")));
        return list;
    }

    static JsonObject note(User user, JsonObject req) {
        JsonObject note = notes.get(n(req, "svr_note_id"));
        return note != null && n(note, "user_id") == user.user_id ? note : null;
    }

    static String md5(JsonObject note) {
        JsonObject copy = note.deepCopy();
        copy.remove("note_md5");
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(copy.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- folders ----

    /** Folder ids are chosen by the client: user id * 100 + 0..99; +0 (all) and +1 (translate) are built in. */
    static Object folder(String path, User user, long id, String name) {
        long base = user.user_id * 100L;
        if (path.equals("/create_folder")) {
            if (name.isEmpty()) {
                return err(1, "文件夹名不能为空");
            }
            if (id < base || id > base + 99) {
                return err(3, "文件夹编号不属于该用户");
            }
            if (user.folders.containsKey(id)) {
                return err(4, "文件夹已存在");
            }
            user.folders.put(id, name);
            return ok();
        }
        if (path.equals("/delete_folder") && (id == base || id == base + 1)) {
            return err(2, "不允许删除");
        }
        if (!user.folders.containsKey(id)) {
            return err(3, "文件夹不存在");
        }
        if (path.equals("/delete_folder")) {
            user.folders.remove(id);
        } else if (name.isEmpty()) {
            return err(1, "文件夹名不能为空");
        } else {
            user.folders.put(id, name);
        }
        return ok();
    }

    // ---- translation (Google v2 shape): a marked-up echo, line by line ----

    static Object translate(String query, JsonObject req) {
        String text = s(req, "q");
        String target = s(req, "target");
        // The key is only checked for presence in the query string and never validated. q and
        // target are read only from a JSON body, whereas Google's v2 API checks the key and also
        // accepts these values as query or form parameters.
        if (query == null || !query.contains("key=") || text.isEmpty() || target.isEmpty()) {
            return new Reply(400, "application/json; charset=utf-8",
                    GSON.toJson(map("error", map("code", 400, "message", "Missing key, q or target"))).getBytes(StandardCharsets.UTF_8));
        }
        List<String> lines = new ArrayList<>();
        for (String line : text.split("\n", -1)) {
            // Nothing is translated. Each non-blank line comes back prefixed with "[target] ", so
            // "hi" with target "fr" gives "[fr] hi". Blank lines stay as they are, so the answer
            // has as many lines as the input.
            lines.add(line.trim().isEmpty() ? line : "[" + target + "] " + line);
        }
        Map<String, Object> translation = map("translatedText", String.join("\n", lines));
        if (s(req, "source").isEmpty()) {
            translation.put("detectedSourceLanguage", detectLanguage(text));
        }
        return map("data", map("translations", Collections.singletonList(translation)));
    }

    /**
     * Only four answers are possible, while Google detects many more languages: "ja" if any
     * hiragana or katakana appears, else "ko" for any Hangul syllable, else "zh-CN" for any CJK
     * ideograph, else "en". Kana is looked for in a full pass before ideographs are, so Japanese
     * text mixing kanji and kana gives "ja", not "zh-CN".
     */
    static String detectLanguage(String text) {
        for (char c : text.toCharArray()) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
            if (block == Character.UnicodeBlock.HIRAGANA || block == Character.UnicodeBlock.KATAKANA) {
                return "ja";
            }
            if (block == Character.UnicodeBlock.HANGUL_SYLLABLES) {
                return "ko";
            }
        }
        for (char c : text.toCharArray()) {
            if (Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) {
                return "zh-CN";
            }
        }
        return "en";
    }

    // ---- files ----

    /** recog_pic: stores the uploaded image and answers the address it is served from. */
    static Object upload(JsonObject req) throws IOException {
        byte[] bytes = decodeBase64(s(req, "image"));
        if (bytes == null || bytes.length == 0) {
            return err(2, "图片为空或格式错误");
        }
        boolean png = bytes.length > 4 && bytes[0] == (byte) 0x89 && bytes[1] == 'P';
        return ok("url", store("img", png ? ".png" : ".jpg", bytes));
    }

    /** Writes a file into the run's directory and answers its URL. */
    static String store(String prefix, String suffix, byte[] bytes) throws IOException {
        String name;
        synchronized (Main.class) {
            name = prefix + (nextFile++) + suffix;
        }
        Files.write(new File(dir, name).toPath(), bytes);
        return FILE_BASE + name;
    }

    /** The stored file an address of this server points at, or null. */
    static File localFile(String url) {
        int at = url.indexOf("/files/");
        if (at < 0) {
            return null;
        }
        File file = new File(dir, url.substring(at + "/files/".length()));
        return file.isFile() && file.getParentFile().equals(dir) ? file : null;
    }

    static Object file(String name) throws IOException {
        File file = localFile("/files/" + name);
        if (file == null) {
            return null;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".xlsx") ? "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                : name.endsWith(".docx") ? "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                : "text/plain; charset=utf-8";
        return new Reply(200, type, Files.readAllBytes(file.toPath()));
    }

    /** privacy / agreement / about / faq / license / share pages: a small page of their own. */
    static Object page(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1, path.length() - ".html".length());
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head>\n"
                + "<body><h1>" + name + "</h1><p>Local stand-in page for " + path + ".</p></body></html>\n";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers ----

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    static List<Object> list(Object... items) {
        return new ArrayList<>(java.util.Arrays.asList(items));
    }

    static Map<String, Object> ok(Object... keyValues) {
        Map<String, Object> map = map("code", 0, "errmsg", "");
        map.putAll(map(keyValues));
        return map;
    }

    static Map<String, Object> err(int code, String errmsg) {
        return map("code", code, "errmsg", errmsg);
    }

    /** A value as text: "" when missing or null. */
    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A value as a whole number (numbers may arrive as 12, 12.0 or "12"): 0 when missing or not a number. */
    static long n(JsonObject o, String key) {
        try {
            return (long) Double.parseDouble(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject json(byte[] body) {
        try {
            JsonElement e = new JsonParser().parse(new InputStreamReader(new java.io.ByteArrayInputStream(body), StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** Form fields of a multipart (any multipart/* with a boundary) or url-encoded body. */
    static JsonObject form(Headers headers, byte[] body) throws UnsupportedEncodingException {
        JsonObject form = new JsonObject();
        String type = headers.getFirst("Content-Type") == null ? "" : headers.getFirst("Content-Type");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int b = type.indexOf("boundary=");
        if (type.startsWith("multipart/") && b >= 0) {
            String boundary = "--" + type.substring(b + "boundary=".length()).split(";")[0].replace("\"", "").trim();
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                int nameAt = part.indexOf("name=\"");
                if (split < 0 || nameAt < 0 || nameAt > split) {
                    continue;
                }
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                String value = part.substring(split + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                form.addProperty(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return form;
    }

    static byte[] decodeBase64(String text) {
        int comma = text.indexOf("base64,");
        try {
            return Base64.getMimeDecoder().decode(comma >= 0 ? text.substring(comma + 7) : text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int len; (len = in.read(buf)) > 0; ) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }

    static String randomHex(int bytes) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            hex.append(String.format("%02x", RANDOM.nextInt(256)));
        }
        return hex.toString();
    }

    static String abbreviate(String text) {
        return text.length() > 300 ? text.substring(0, 300) + "..." : text;
    }
}
