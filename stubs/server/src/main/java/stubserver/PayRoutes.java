// Stand-in for the platform backend: the store and Thai pay paths (Google Play order delivery and
// promo items, the pay config of the region-5 pay screen and channel panel, Easy2Pay order ids,
// HUAWEI order delivery). Products, channels and switches come from pay_routes.json beside this
// file (the Thai config; "areas" holds what another area's config changes, e.g. "vn"); the coin
// balance is PayCenterRoutes' one. Orders are kept in memory.
// Register with PayRoutes.register(server).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import static stubserver.FunctionRoutes.isEmpty;
import static stubserver.PayCenterRoutes.account;
import static stubserver.PayCenterRoutes.fail;

public final class PayRoutes {

    /** One delivered store order: the account of its token and the fields as posted. */
    public static final class StoreOrder {
        public final String account;
        public final Map<String, String> params;

        StoreOrder(String account, Map<String, String> params) {
            this.account = account;
            this.params = params;
        }
    }

    /** Google Play orders delivered through pay/gwallet/sdk_order_success, by orderId. */
    public static final Map<String, StoreOrder> GOOGLE_ORDERS = new ConcurrentHashMap<>();
    /** Promo / pre-registration items delivered through pay/gwallet/promo_success, by purchase_token. */
    public static final Map<String, StoreOrder> PROMO_ORDERS = new ConcurrentHashMap<>();
    /** Easy2Pay orders made by pay/easy2pay/get_order_info, by the order id answered. */
    public static final Map<String, StoreOrder> EASY2PAY_ORDERS = new ConcurrentHashMap<>();
    /** HUAWEI orders delivered through pay/huawei/sdk_order_success, by purchaseToken. */
    public static final Map<String, StoreOrder> HUAWEI_ORDERS = new ConcurrentHashMap<>();

    static final AtomicInteger E2P_IDS = new AtomicInteger(300000);

    static JSONObject config;
    /** The area whose config pay/util/config answers: "th" (the file's top level) or a key of "areas". */
    public static volatile String area = "th";

    private PayRoutes() {
    }

    public static void register(HttpServer server) {
        config = FunctionRoutes.loadJson("pay_routes.json");
        server.createContext("/pay/gwallet/sdk_order_success", FunctionRoutes.wrap(PayRoutes::googleOrder));
        server.createContext("/pay/gwallet/promo_success", FunctionRoutes.wrap(PayRoutes::promo));
        server.createContext("/pay/util/config", FunctionRoutes.wrap(PayRoutes::payConfig));
        server.createContext("/pay/easy2pay/get_order_info", FunctionRoutes.wrap(PayRoutes::easy2payOrder));
        server.createContext("/pay/huawei/sdk_order_success", FunctionRoutes.wrap(PayRoutes::huaweiOrder));
    }

    // ---- handlers ----

    /**
     * oauth_token, uid, server_id, callback_info, orderId, productId, originalData, signature,
     * payload, payload_sig = md5(payload + client key + timestamp), timestamp → code "0" once the
     * order is recorded (again for an orderId already delivered); else code "1".
     */
    static void googleOrder(HttpExchange ex) throws Exception {
        Map<String, String> p = FunctionRoutes.params(ex);
        String account = account(p);
        if (account == null) {
            FunctionRoutes.json(ex, fail("invalid_token"));
            return;
        }
        String key = clientKey(p.get("client_id"));
        if (key == null) {
            FunctionRoutes.json(ex, fail("unknown client"));
            return;
        }
        String payload = p.getOrDefault("payload", "");
        String expected = FunctionRoutes.md5(payload + key + p.getOrDefault("timestamp", ""));
        if (isEmpty(p.get("timestamp")) || !expected.equals(p.get("payload_sig"))) {
            FunctionRoutes.json(ex, fail("bad payload_sig"));
            return;
        }
        String orderId = p.get("orderId");
        if (isEmpty(orderId) || isEmpty(p.get("productId")) || isEmpty(p.get("originalData"))) {
            FunctionRoutes.json(ex, fail("orderId, productId and originalData are required"));
            return;
        }
        GOOGLE_ORDERS.putIfAbsent(orderId, new StoreOrder(account, p));
        FunctionRoutes.json(ex, ok());
    }

    /** oauth_token, productId, originalData, purchase_token, signature, activity_type → code "0". */
    static void promo(HttpExchange ex) throws Exception {
        Map<String, String> p = FunctionRoutes.params(ex);
        String account = account(p);
        if (account == null) {
            FunctionRoutes.json(ex, fail("invalid_token"));
            return;
        }
        String token = p.get("purchase_token");
        if (isEmpty(token) || isEmpty(p.get("productId"))) {
            FunctionRoutes.json(ex, fail("purchase_token and productId are required"));
            return;
        }
        PROMO_ORDERS.putIfAbsent(token, new StoreOrder(account, p));
        FunctionRoutes.json(ex, ok());
    }

    /**
     * oauth_token (version_code) → code "0", content: the config of pay_routes.json for the area
     * (plat_currency, in_app_product_name, area_code, min_plat_money, show_3rd_party_pay,
     * open_third_pay_guide, pay_list, channel_switch, country_channels, hide_channels) with
     * plat_money, the account's coin balance.
     */
    static void payConfig(HttpExchange ex) throws Exception {
        String account = account(FunctionRoutes.params(ex));
        if (account == null) {
            FunctionRoutes.json(ex, fail("invalid_token"));
            return;
        }
        JSONObject content = new JSONObject();
        for (Iterator<String> it = config.keys(); it.hasNext(); ) {
            String name = it.next();
            content.put(name, config.get(name));
        }
        JSONObject areas = (JSONObject) content.remove("areas");
        JSONObject changes = areas == null ? null : areas.optJSONObject(area);
        for (Iterator<String> it = changes == null ? null : changes.keys(); it != null && it.hasNext(); ) {
            String name = it.next();
            content.put(name, changes.get(name));
        }
        content.put("plat_money", String.valueOf(PayCenterRoutes.coins(account)));
        FunctionRoutes.json(ex, new JSONObject().put("code", "0").put("content", content));
    }

    /**
     * oauth_token, client_id, server_id, get_money, callback_info (currency_code) → the new order
     * id as plain text; an unknown token or no amount → 401 / 400 with the reason.
     */
    static void easy2payOrder(HttpExchange ex) throws Exception {
        Map<String, String> p = FunctionRoutes.params(ex);
        String account = account(p);
        if (account == null) {
            FunctionRoutes.send(ex, 401, "text/plain; charset=utf-8", "invalid_token".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (isEmpty(p.get("get_money"))) {
            FunctionRoutes.send(ex, 400, "text/plain; charset=utf-8", "get_money is required".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String orderId = "E2P" + E2P_IDS.incrementAndGet();
        EASY2PAY_ORDERS.put(orderId, new StoreOrder(account, p));
        FunctionRoutes.send(ex, 200, "text/plain; charset=utf-8", orderId.getBytes(StandardCharsets.UTF_8));
    }

    /** oauth_token, product_id, inAppPurchaseData, purchaseToken, ... → code "0" once recorded. */
    static void huaweiOrder(HttpExchange ex) throws Exception {
        Map<String, String> p = FunctionRoutes.params(ex);
        String account = account(p);
        if (account == null) {
            FunctionRoutes.json(ex, fail("invalid_token"));
            return;
        }
        String token = p.get("purchaseToken");
        if (isEmpty(token) || isEmpty(p.get("inAppPurchaseData"))) {
            FunctionRoutes.json(ex, fail("purchaseToken and inAppPurchaseData are required"));
            return;
        }
        HUAWEI_ORDERS.putIfAbsent(token, new StoreOrder(account, p));
        FunctionRoutes.json(ex, ok());
    }

    // ---- helpers ----

    /** The key of the client id, or the one key when only one is set. */
    private static String clientKey(String clientId) {
        String key = isEmpty(clientId) ? null : AccountRoutes.CLIENT_KEYS.get(clientId);
        if (key == null && AccountRoutes.CLIENT_KEYS.size() == 1) {
            key = AccountRoutes.CLIENT_KEYS.values().iterator().next();
        }
        return key;
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("code", "0");
    }
}
