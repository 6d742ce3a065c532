// Stand-in for the platform backend: the account paths (password login and register, auto-login,
// guest login, the social logins by token, binding a guest account, the reset mail, the
// account-restriction check, the exit-dialog picture). Accounts, passwords, tokens and bindings
// are kept in memory. Register with AccountRoutes.register(server).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

import static stubserver.FunctionRoutes.isEmpty;
import static stubserver.FunctionRoutes.json;
import static stubserver.FunctionRoutes.md5;
import static stubserver.FunctionRoutes.params;
import static stubserver.FunctionRoutes.wrap;

/**
 * Reply envelope of the login paths: {"code": 1, "msg": ..., and the account's fields (suid,
 * username, access_token, autoStr, timestamp, expires_in, signStr, suidSignStr, is_tmp_account,
 * is_new_game_user, ...)}. Error codes: 2001 wrong password, 2002 unknown account, 2003/2004 the
 * name belongs to a Facebook/Google account, 2005 name taken, 2006 bad input, 2007 bad token,
 * 2008 auto-login no longer valid, 2009 social account already bound to another account.
 */
public final class AccountRoutes {

    static final int OK = 1;
    static final int WRONG_PASSWORD = 2001;
    static final int NO_ACCOUNT = 2002;
    static final int BOUND_FACEBOOK = 2003;
    static final int BOUND_GOOGLE = 2004;
    static final int NAME_TAKEN = 2005;
    static final int BAD_INPUT = 2006;
    static final int BAD_TOKEN = 2007;
    static final int AUTO_EXPIRED = 2008;
    static final int ALREADY_BOUND = 2009;

    /** One platform account. */
    public static final class Account {
        public final String suid;
        public volatile String username;
        volatile String password;
        public volatile boolean tmp;
        volatile String accessToken;
        volatile String autoStr;
        /** "google:<id>" etc. of the social identities bound to this account. */
        public final Set<String> providers = Collections.synchronizedSet(new HashSet<String>());

        Account(String suid) {
            this.suid = suid;
        }
    }

    static final Map<String, Account> BY_SUID = new ConcurrentHashMap<>();
    static final Map<String, Account> BY_NAME = new ConcurrentHashMap<>();
    static final Map<String, Account> BY_TOKEN = new ConcurrentHashMap<>();
    static final Map<String, Account> BY_AUTO = new ConcurrentHashMap<>();
    static final Map<String, Account> BY_PROVIDER = new ConcurrentHashMap<>();
    static final Map<String, Account> GUEST_BY_DID = new ConcurrentHashMap<>();
    /** Guest suid → the account it was bound into (login-and-bind). */
    static final Map<String, String> BOUND_GUESTS = new ConcurrentHashMap<>();
    /** "suid|client_id" pairs that have logged in (is_new_game_user). */
    static final Set<String> GAME_USERS = Collections.synchronizedSet(new HashSet<String>());
    /** Client secrets by client_id, for the signatures (signStr, check_user_pay). */
    static final Map<String, String> CLIENT_KEYS = new ConcurrentHashMap<>();
    /** Restrictions by suid: status "warm" or "forbid", with start, end and id. */
    static final Map<String, JSONObject> RESTRICTIONS = new ConcurrentHashMap<>();
    /** Account names a reset mail was sent for, in order. */
    public static final List<String> RESET_MAILS = Collections.synchronizedList(new ArrayList<String>());
    /** The exit dialog's picture and link ("" for none). */
    public static volatile String exitItemUrl = "";
    public static volatile String exitPictureUrl = "";

    static final AtomicLong SUIDS = new AtomicLong(100000);
    static final SecureRandom RANDOM = new SecureRandom();

    private AccountRoutes() {
    }

    public static void register(HttpServer server) {
        server.createContext("/user/entry/login", wrap(AccountRoutes::login));
        server.createContext("/user/entry/register", wrap(AccountRoutes::registerAccount));
        server.createContext("/service/user/auto_login", wrap(AccountRoutes::autoLogin));
        server.createContext("/user/entry/direct_login", wrap(AccountRoutes::directLogin));
        server.createContext("/user/google/login_with_token", wrap(ex -> socialLogin(ex, "google", "id_token")));
        server.createContext("/user/fb/login_with_token", wrap(ex -> socialLogin(ex, "facebook", "fb_access_token")));
        server.createContext("/user/apple/login_with_token", wrap(ex -> socialLogin(ex, "apple", "identityToken")));
        server.createContext("/user/huawei/login_with_token", wrap(ex -> socialLogin(ex, "huawei", "authorizationCode")));
        server.createContext("/user/password/get_back_by_mail_result", wrap(AccountRoutes::resetMail));
        server.createContext("/api/user/check_user_pay", wrap(AccountRoutes::checkUserPay));
        server.createContext("/sdk/game/exit_ui", wrap(AccountRoutes::exitUi));
    }

    // ---- set-up for runs and tests ----

    /** Creates a platform account (name and password). */
    public static Account addAccount(String username, String password) {
        synchronized (BY_NAME) {
            Account a = newAccount(username, false);
            a.password = password;
            return a;
        }
    }

    public static Account account(String username) {
        return BY_NAME.get(username);
    }

    public static void setClientKey(String clientId, String clientKey) {
        CLIENT_KEYS.put(clientId, clientKey);
    }

    /** Restricts an account: status "warm" (warning) or "forbid"; null lifts it. */
    public static void restrict(String suid, String status, String start, String end) throws Exception {
        if (status == null) {
            RESTRICTIONS.remove(suid);
            return;
        }
        JSONObject content = new JSONObject();
        content.put("user_id", suid);
        content.put("status", status);
        content.put("punished_start", start);
        content.put("punished_end", end);
        content.put("id", "L" + suid);
        RESTRICTIONS.put(suid, content);
    }

    // ---- handlers ----

    /**
     * user_name, user_pwd (_a=login). With need_bind=1, game_user (a guest's name) and
     * game_bind_suid, the guest account is bound into this one.
     */
    static void login(HttpExchange ex) throws Exception {
        Map<String, String> p = params(ex);
        String name = trim(p.get("user_name"));
        String password = p.get("user_pwd");
        if (isEmpty(name) || isEmpty(password)) {
            json(ex, error(BAD_INPUT, "user_name and user_pwd required"));
            return;
        }
        Account a = BY_NAME.get(name);
        if (a == null || a.tmp) {
            json(ex, error(NO_ACCOUNT, "account not found"));
            return;
        }
        if (a.password == null) {
            // A social account has no password: 2003/2004 offer its Facebook/Google sign-in.
            json(ex, error(name.startsWith("google") ? BOUND_GOOGLE : name.startsWith("facebook") ? BOUND_FACEBOOK : NO_ACCOUNT,
                    "this account signs in through " + name.replaceAll("_.*", "")));
            return;
        }
        if (!a.password.equals(password)) {
            json(ex, error(WRONG_PASSWORD, "wrong password"));
            return;
        }
        if ("1".equals(p.get("need_bind"))) {
            Account guest = BY_SUID.get(nz(p.get("game_bind_suid")));
            if (guest == null || !guest.tmp || !guest.username.equals(p.get("game_user"))) {
                json(ex, error(BAD_TOKEN, "no guest account to bind"));
                return;
            }
            bindGuestInto(guest, a);
        }
        json(ex, loginReply(a, p));
    }

    /**
     * user_name, user_pwd (_a=reg). With tmp_user_name (a guest's name) the guest account itself
     * becomes this named account (same suid).
     */
    static void registerAccount(HttpExchange ex) throws Exception {
        Map<String, String> p = params(ex);
        String name = trim(p.get("user_name"));
        String password = p.get("user_pwd");
        if (isEmpty(name) || password == null || password.length() < 6 || password.length() > 32) {
            json(ex, error(BAD_INPUT, "user_name and a 6-32 character user_pwd required"));
            return;
        }
        synchronized (BY_NAME) {
            if (BY_NAME.containsKey(name)) {
                json(ex, error(NAME_TAKEN, "account name already taken"));
                return;
            }
            Account a;
            String tmpName = p.get("tmp_user_name");
            if (tmpName != null) {
                a = BY_NAME.get(tmpName);
                if (a == null || !a.tmp) {
                    json(ex, error(BAD_TOKEN, "no guest account to bind"));
                    return;
                }
                BY_NAME.remove(a.username);
                a.username = name;
                a.tmp = false;
                BY_NAME.put(name, a);
                removeGuestDid(a);
            } else {
                a = newAccount(name, false);
            }
            a.password = password;
            json(ex, loginReply(a, p));
        }
    }

    /** autoStr from an earlier login → that account. */
    static void autoLogin(HttpExchange ex) throws Exception {
        Map<String, String> p = params(ex);
        Account a = BY_AUTO.get(nz(p.get("autoStr")));
        if (a == null || !BY_SUID.containsKey(a.suid)) {
            json(ex, error(AUTO_EXPIRED, "login expired, please log in again"));
            return;
        }
        json(ex, loginReply(a, p));
    }

    /** Guest login by device id (did): the device's guest account, made on first use. */
    static void directLogin(HttpExchange ex) throws Exception {
        Map<String, String> p = params(ex);
        String did = p.get("did");
        if (isEmpty(did) || did.replace("0", "").isEmpty()) {
            json(ex, error(BAD_INPUT, "device id required"));
            return;
        }
        Account a;
        synchronized (BY_NAME) {
            a = GUEST_BY_DID.get(did);
            if (a == null || !a.tmp) {
                a = newAccount(null, true);
                GUEST_BY_DID.put(did, a);
            }
        }
        json(ex, loginReply(a, p));
    }

    /**
     * Login by a provider's token (the provider's stand-in issued it): a Google or Apple token
     * shaped as a JWT names its user by the sub of its claims, as the real server reads it once it
     * has checked the token; a Facebook token or a Huawei code names its user before the dot; any
     * other token's hash names the social identity. With bind_tmp_user=yes and the guest's
     * oauth_token, the guest account becomes this social account.
     */
    static void socialLogin(HttpExchange ex, String provider, String tokenKey) throws Exception {
        Map<String, String> p = params(ex);
        String token = p.get(tokenKey);
        if (isEmpty(token)) {
            json(ex, error(BAD_TOKEN, "invalid " + provider + " token"));
            return;
        }
        String socialId = socialUser(provider, token);
        String key = provider + ":" + socialId;
        synchronized (BY_NAME) {
            Account a = BY_PROVIDER.get(key);
            if ("yes".equals(p.get("bind_tmp_user"))) {
                Account guest = BY_TOKEN.get(nz(p.get("oauth_token")));
                if (guest == null || !guest.tmp) {
                    json(ex, error(BAD_TOKEN, "invalid oauth_token"));
                    return;
                }
                if (a != null && a != guest) {
                    json(ex, error(ALREADY_BOUND, "this " + provider + " account is bound to another account"));
                    return;
                }
                BY_NAME.remove(guest.username);
                guest.username = provider + "_" + socialId;
                guest.tmp = false;
                BY_NAME.put(guest.username, guest);
                removeGuestDid(guest);
                a = guest;
            } else if (a == null) {
                a = newAccount(provider + "_" + socialId, false);
            }
            a.providers.add(key);
            BY_PROVIDER.put(key, a);
            json(ex, loginReply(a, p));
        }
    }

    /** The provider's user that the token names (see socialLogin). */
    static String socialUser(String provider, String token) {
        String[] parts = token.split("\\.", -1);
        if (("google".equals(provider) || "apple".equals(provider)) && parts.length == 3) {
            try {
                String sub = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).optString("sub");
                if (!sub.isEmpty()) return sub;
            } catch (Exception notClaims) {
                // not a JWT's claims: the hash below names it
            }
        }
        if (("facebook".equals(provider) || "huawei".equals(provider)) && parts.length > 1 && !parts[0].isEmpty()) {
            return parts[0];
        }
        return md5(provider + ":" + token).substring(0, 12);
    }

    /** email: the account name to send the reset mail for. */
    static void resetMail(HttpExchange ex) throws Exception {
        Map<String, String> p = params(ex);
        String name = trim(p.get("email"));
        Account a = isEmpty(name) ? null : BY_NAME.get(name);
        if (a == null || a.tmp) {
            json(ex, error(NO_ACCOUNT, "account not found"));
            return;
        }
        RESET_MAILS.add(name);
        JSONObject reply = new JSONObject();
        reply.put("code", OK);
        reply.put("msg", "mail sent");
        json(ex, reply);
    }

    /**
     * did, user_id, client_id, timestamp, sign = md5(user_id + did + client_id + timestamp +
     * client secret) → {code 0, content: false} or {code 0, content: {user_id, punished_start,
     * punished_end, status, id}}; a bad signature gets code 1.
     */
    static void checkUserPay(HttpExchange ex) throws Exception {
        Map<String, String> p = params(ex);
        String uid = nz(p.get("user_id"));
        String clientId = nz(p.get("client_id"));
        String key = CLIENT_KEYS.get(clientId);
        String expected = key == null ? null : md5(uid + nz(p.get("did")) + clientId + nz(p.get("timestamp")) + key);
        JSONObject reply = new JSONObject();
        if (isEmpty(uid) || isEmpty(p.get("sign")) || (expected != null && !expected.equals(p.get("sign")))) {
            reply.put("code", 1);
            reply.put("content", "bad sign");
        } else {
            reply.put("code", 0);
            JSONObject limit = RESTRICTIONS.get(uid);
            reply.put("content", limit == null ? (Object) Boolean.FALSE : limit);
        }
        json(ex, reply);
    }

    /** oauth_token → {code "0", content: "{item_url, picture_url}"} (content is JSON text). */
    static void exitUi(HttpExchange ex) throws Exception {
        Map<String, String> p = params(ex);
        JSONObject reply = new JSONObject();
        if (BY_TOKEN.get(nz(p.get("oauth_token"))) == null) {
            reply.put("code", "1");
            reply.put("content", "invalid oauth_token");
        } else {
            JSONObject content = new JSONObject();
            content.put("item_url", exitItemUrl);
            content.put("picture_url", exitPictureUrl);
            reply.put("code", "0");
            reply.put("content", content.toString());
        }
        json(ex, reply);
    }

    // ---- accounts ----

    /** A new account; a null name makes a guest name. Caller holds BY_NAME's lock. */
    static Account newAccount(String username, boolean tmp) {
        Account a = new Account(String.valueOf(SUIDS.incrementAndGet()));
        a.username = username != null ? username : "guest_" + a.suid;
        a.tmp = tmp;
        BY_SUID.put(a.suid, a);
        BY_NAME.put(a.username, a);
        return a;
    }

    static void bindGuestInto(Account guest, Account target) {
        synchronized (BY_NAME) {
            BY_NAME.remove(guest.username);
            BY_SUID.remove(guest.suid);
            if (guest.accessToken != null) BY_TOKEN.remove(guest.accessToken);
            if (guest.autoStr != null) BY_AUTO.remove(guest.autoStr);
            removeGuestDid(guest);
            BOUND_GUESTS.put(guest.suid, target.suid);
        }
    }

    static void removeGuestDid(Account a) {
        GUEST_BY_DID.values().remove(a);
    }

    /** A fresh session (access token, autoStr) for the account, as the login reply. */
    static JSONObject loginReply(Account a, Map<String, String> p) throws Exception {
        if (a.accessToken != null) BY_TOKEN.remove(a.accessToken);
        if (a.autoStr != null) BY_AUTO.remove(a.autoStr);
        a.accessToken = randomHex(16);
        a.autoStr = randomHex(16);
        BY_TOKEN.put(a.accessToken, a);
        BY_AUTO.put(a.autoStr, a);

        String clientId = nz(p.get("client_id"));
        String key = nz(CLIENT_KEYS.get(clientId));
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        boolean newGameUser = GAME_USERS.add(a.suid + "|" + clientId);

        JSONObject reply = new JSONObject();
        reply.put("code", OK);
        reply.put("msg", "ok");
        reply.put("suid", a.suid);
        reply.put("username", a.username);
        reply.put("access_token", a.accessToken);
        reply.put("autoStr", a.autoStr);
        reply.put("timestamp", timestamp);
        reply.put("expires_in", "2592000");
        reply.put("signStr", md5(a.username + timestamp + key));
        reply.put("suidSignStr", md5(a.suid + timestamp + key));
        reply.put("targetServerId", "");
        reply.put("comeFrom", nz(p.get("comeFrom")));
        reply.put("is_tmp_account", a.tmp ? "yes" : "no");
        reply.put("warn_tmp_user_bind_min_time", a.tmp ? "30" : "");
        reply.put("source", "");
        reply.put("isNewUser", newGameUser ? "1" : "0");
        reply.put("user_type", a.tmp ? "tmp" : a.username.replaceAll("_.*", "").matches("google|facebook|apple|huawei") ? a.username.replaceAll("_.*", "") : "platform");
        reply.put("is_new_game_user", newGameUser ? "1" : "0");
        return reply;
    }

    static JSONObject error(int code, String msg) throws Exception {
        JSONObject reply = new JSONObject();
        reply.put("code", code);
        reply.put("msg", msg);
        return reply;
    }

    // ---- plumbing (the HTTP helpers are FunctionRoutes') ----

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    static String trim(String s) {
        return s == null ? null : s.trim();
    }
}
