// Stand-in for the platform backend: the platform-function paths (translate, HF mini-game
// config, image upload / download, Facebook share state and friend mapping, network-check and
// game log upload, social-share log). Register with FunctionRoutes.register(server).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FunctionRoutes {

    /** Uploaded images by id. */
    static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<>();
    static final AtomicInteger IMAGE_IDS = new AtomicInteger(1000);
    /** Last share time (seconds) by "serverId_roleId". */
    static final Map<String, Long> SHARE_TIMES = new ConcurrentHashMap<>();
    /** Received network-check / game log records and social log bodies. */
    static final List<JSONObject> NETWORK_LOGS = Collections.synchronizedList(new ArrayList<>());
    static final List<String> SOCIAL_LOGS = Collections.synchronizedList(new ArrayList<>());
    /** Recorded business tokens by fb uid. */
    static final Map<String, String> BUSINESS_TOKENS = new ConcurrentHashMap<>();

    private FunctionRoutes() {
    }

    public static void register(HttpServer server) {
        server.createContext("/util/translation/googleTranslate", wrap(FunctionRoutes::translate));
        server.createContext("/sdk/hg/game_conf", wrap(FunctionRoutes::gameConf));
        server.createContext("/hfgame/", wrap(FunctionRoutes::hfGamePage));
        server.createContext("/sdk/game/upload_img", wrap(FunctionRoutes::uploadImage));
        server.createContext("/help/question/view_question_attachment", wrap(FunctionRoutes::viewAttachment));
        server.createContext("/fb/util/fb_social_status", wrap(FunctionRoutes::fbSocialStatus));
        server.createContext("/fb/util/update_fb_social_status", wrap(FunctionRoutes::updateFbSocialStatus));
        server.createContext("/user/fb/record_business_token", wrap(FunctionRoutes::recordBusinessToken));
        server.createContext("/user/fb/map_to_plat_user", wrap(FunctionRoutes::mapToPlatUser));
        server.createContext("/log/network_check", wrap(FunctionRoutes::networkCheck));
        server.createContext("/log/social", wrap(FunctionRoutes::socialLog));
    }

    // ---- handlers ----

    /** Query: source, target, content, content_md5, ... → code 0 and the content tagged with target. */
    static void translate(HttpExchange ex) throws Exception {
        Map<String, String> p = params(ex);
        String content = p.get("content");
        String target = p.get("target");
        JSONObject reply = new JSONObject();
        if (isEmpty(content) || isEmpty(target) || !md5(content).equals(p.get("content_md5"))
                || isEmpty(p.get("signature")) || isEmpty(p.get("client_id"))) {
            reply.put("code", 1);
            reply.put("msg", "bad request");
        } else {
            reply.put("code", 0);
            // Instead of translating, the reply gives the content back unchanged behind the target
            // code in brackets, so target "fr" and content "hello" give "[fr] hello", where a
            // translation service would return the content in the target language.
            reply.put("content", "[" + target + "] " + content);
        }
        json(ex, reply);
    }

    /** oauth_token and uid required → code "0" with the game list. */
    static void gameConf(HttpExchange ex) throws Exception {
        Map<String, String> p = params(ex);
        JSONObject reply = new JSONObject();
        if (isEmpty(p.get("oauth_token")) || isEmpty(p.get("uid"))) {
            reply.put("code", "-1");
            reply.put("content", "not logged in");
        } else {
            String base = baseOf(ex);
            JSONArray games = new JSONArray();
            games.put(game("101", "Puzzle", base + "hfgame/101", "1", "1"));
            games.put(game("102", "Runner", base + "hfgame/102", "2", "2"));
            reply.put("code", "0");
            reply.put("content", games);
        }
        json(ex, reply);
    }

    private static JSONObject game(String id, String name, String link, String mode, String horizontal) throws Exception {
        JSONObject g = new JSONObject();
        g.put("hg_id", id);
        g.put("hg_name", name);
        g.put("hg_link", link);
        g.put("level_range", "1-99");
        g.put("is_open", "1");
        g.put("mode", mode);
        g.put("spec_lang", "en");
        g.put("is_horizontal", horizontal);
        return g;
    }

    /** The mini-game page: calls the page events through the fnsdk bridge. */
    static void hfGamePage(HttpExchange ex) throws Exception {
        String html = "<html><body><script>"
                + "function call(api,p){p=p||{};p._api_=api;p._id_='1';p._keep_=false;try{fnsdk.invoke(JSON.stringify(p));}catch(e){}}"
                + "call('onHFGameResLoadStart');call('onHFGameResLoadFinish');call('onHFGameEnter',{roleId:'role1'});"
                + "function fn_onBackPress(){call('onHFGameExit',{reason:'back'});}"
                + "</script>HF game</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** multipart: client_id, use_type, file_key, oauth_token, and the file under file_key. */
    static void uploadImage(HttpExchange ex) throws Exception {
        Map<String, String> fields = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (ct != null && ct.startsWith("multipart/form-data")) {
            parseMultipart(body, ct, fields, files);
        }
        fields.putAll(query(ex));
        JSONObject reply = new JSONObject();
        String fileKey = fields.getOrDefault("file_key", "input_upload_file");
        byte[] file = files.get(fileKey);
        if (isEmpty(fields.get("client_id")) || isEmpty(fields.get("oauth_token")) || file == null || file.length == 0) {
            reply.put("state", "0");
            reply.put("msg", "upload failed");
        } else {
            String id = String.valueOf(IMAGE_IDS.incrementAndGet());
            IMAGES.put(id, file);
            String url = baseOf(ex) + "help/question/view_question_attachment?&id=" + id;
            JSONObject data = new JSONObject();
            data.put("id", id);
            data.put("img_url", url);
            data.put("actual_img_url", url);
            reply.put("state", "1");
            reply.put("data", data);
        }
        json(ex, reply);
    }

    static void viewAttachment(HttpExchange ex) throws Exception {
        byte[] image = IMAGES.get(String.valueOf(query(ex).get("id")));
        if (image == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "image/png", image);
        }
    }

    /** body: server_id, role_id, oauth_token → the server time and the role's last share time. */
    static void fbSocialStatus(HttpExchange ex) throws Exception {
        Map<String, String> p = params(ex);
        JSONObject reply = new JSONObject();
        if (isEmpty(p.get("oauth_token"))) {
            reply.put("code", 1);
        } else {
            Long share = SHARE_TIMES.get(p.get("server_id") + "_" + p.get("role_id"));
            JSONObject data = new JSONObject();
            data.put("current_time", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("share_time", String.valueOf(share == null ? 0 : share));
            reply.put("code", 0);
            reply.put("data", data);
        }
        json(ex, reply);
    }

    static void updateFbSocialStatus(HttpExchange ex) throws Exception {
        Map<String, String> p = params(ex);
        JSONObject reply = new JSONObject();
        if (isEmpty(p.get("oauth_token"))) {
            reply.put("code", 1);
        } else {
            SHARE_TIMES.put(p.get("server_id") + "_" + p.get("role_id"), System.currentTimeMillis() / 1000);
            reply.put("code", 0);
        }
        json(ex, reply);
    }

    static void recordBusinessToken(HttpExchange ex) throws Exception {
        Map<String, String> p = params(ex);
        JSONObject reply = new JSONObject();
        if (isEmpty(p.get("fb_uid")) || isEmpty(p.get("signature"))) {
            reply.put("code", 0);
        } else {
            BUSINESS_TOKENS.put(p.get("fb_uid"), String.valueOf(p.get("business_token")));
            reply.put("code", 1);
        }
        json(ex, reply);
    }

    /**
     * fb_uid_list → result {fbId: {user_id, user_name}}: the account that signed in with that
     * Facebook user through login_with_token; user_id "-1" for ids with no account.
     */
    static void mapToPlatUser(HttpExchange ex) throws Exception {
        Map<String, String> p = params(ex);
        JSONObject result = new JSONObject();
        String list = p.get("fb_uid_list");
        if (!isEmpty(list)) {
            for (String id : list.split(",")) {
                AccountRoutes.Account user = AccountRoutes.BY_PROVIDER.get("facebook:" + id);
                JSONObject u = new JSONObject();
                u.put("user_id", user == null ? "-1" : user.suid);
                u.put("user_name", user == null ? "" : user.username);
                result.put(id, u);
            }
        }
        JSONObject reply = new JSONObject();
        reply.put("result", result);
        json(ex, reply);
    }

    /** body data = {"network_check":[...],"common":{...}} → code "1" once stored. */
    static void networkCheck(HttpExchange ex) throws Exception {
        Map<String, String> p = params(ex);
        JSONObject reply = new JSONObject();
        try {
            JSONObject data = new JSONObject(p.get("data"));
            JSONArray records = data.getJSONArray("network_check");
            for (int i = 0; i < records.length(); i++) {
                NETWORK_LOGS.add(records.getJSONObject(i));
            }
            reply.put("code", "1");
        } catch (Exception e) {
            reply.put("code", "0");
        }
        json(ex, reply);
    }

    /** query time and flag, body data (JSON) → code "1" once stored. */
    static void socialLog(HttpExchange ex) throws Exception {
        Map<String, String> p = params(ex);
        JSONObject reply = new JSONObject();
        try {
            new JSONObject(p.get("data"));
            if (isEmpty(p.get("time")) || isEmpty(p.get("flag"))) {
                throw new IllegalArgumentException("time/flag");
            }
            SOCIAL_LOGS.add(p.get("data"));
            reply.put("code", "1");
        } catch (Exception e) {
            reply.put("code", "0");
        }
        json(ex, reply);
    }

    // ---- helpers ----

    interface Route {
        void handle(HttpExchange ex) throws Exception;
    }

    /** A failing handler answers 500 with the error text. */
    static HttpHandler wrap(final Route route) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    route.handle(ex);
                } catch (IOException e) {
                    throw e;
                } catch (Exception e) {
                    send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
            }
        };
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static String baseOf(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        }
        return "http://" + host + "/";
    }

    /** Query and (url-encoded) body parameters together; body wins. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = query(ex);
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (ct != null && ct.startsWith("multipart/form-data")) {
            Map<String, byte[]> files = new HashMap<>();
            parseMultipart(body, ct, p, files);
        } else if (body.length > 0) {
            p.putAll(decodeForm(new String(body, StandardCharsets.UTF_8)));
        }
        return p;
    }

    static Map<String, String> query(HttpExchange ex) {
        return decodeForm(ex.getRequestURI().getRawQuery());
    }

    static Map<String, String> decodeForm(String s) {
        Map<String, String> map = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return map;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    static void parseMultipart(byte[] body, String contentType, Map<String, String> fields, Map<String, byte[]> files) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) return;
        String boundary = contentType.substring(b + 9).replace("\"", "");
        int semi = boundary.indexOf(';');
        if (semi >= 0) boundary = boundary.substring(0, semi);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delim, headerEnd + 4);
            if (next < 0) break;
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = new byte[Math.max(0, dataEnd - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, data, 0, data.length);
            String name = attr(headers, "name");
            if (name != null) {
                if (attr(headers, "filename") != null || headers.toLowerCase().contains("application/octet-stream")) {
                    files.put(name, data);
                } else {
                    fields.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        String k = key + "=\"";
        int i = headers.indexOf(" " + k);
        if (i < 0) i = headers.indexOf(";" + k);
        if (i < 0) return null;
        int s = i + 1 + k.length();
        int e = headers.indexOf('"', s);
        return e < 0 ? null : headers.substring(s, e);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** A data file of the stand-in: from the class path, else from the source directory beside this file. */
    static JSONObject loadJson(String name) {
        try (InputStream in = openData(name)) {
            return new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(name + ": " + e, e);
        }
    }

    private static InputStream openData(String name) throws IOException {
        InputStream in = FunctionRoutes.class.getResourceAsStream(name);
        if (in != null) {
            return in;
        }
        String[] dirs = {System.getProperty("stubserver.data", ""), "stubs/server/src/main/java/stubserver",
                "src/main/java/stubserver"};
        for (String dir : dirs) {
            File f = new File(dir, name);
            if (!dir.isEmpty() && f.isFile()) {
                return new FileInputStream(f);
            }
        }
        throw new IOException("not found");
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void json(HttpExchange ex, JSONObject reply) throws Exception {
        send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void html(HttpExchange ex, int status, String body) throws IOException {
        send(ex, status, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
