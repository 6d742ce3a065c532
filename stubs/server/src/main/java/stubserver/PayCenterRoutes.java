// Stand-in for the platform backend: the region-6 pay center paths (pay config, currency
// exchange, coin rate, channel orders and their pay pages, MyCard cards, Upay card pay, platform
// coins). Countries, channels and rates come from pay_config.json beside this file. Orders and coin
// balances are kept in memory. Nothing is paid here: there is no MyCard card, every account starts
// with no coins, and a pay page's link leaves its order unpaid. Only test code adds a card
// (addCard), gives coins (giveCoins) or makes the pay pages pay (testPaid).
// Register with PayCenterRoutes.register(server).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import static stubserver.FunctionRoutes.baseOf;
import static stubserver.FunctionRoutes.html;
import static stubserver.FunctionRoutes.isEmpty;
import static stubserver.FunctionRoutes.json;
import static stubserver.FunctionRoutes.send;
import static stubserver.FunctionRoutes.wrap;

public final class PayCenterRoutes {

    /** Coin balance by account (starts at 0). */
    static final Map<String, Long> COINS = new ConcurrentHashMap<>();
    /** MyCard cards by serial: password and value in US dollars. */
    static final Map<String, String[]> CARDS = new ConcurrentHashMap<>();
    /** TEST-ONLY: the pay pages' link pays its order. */
    public static volatile boolean testPaid;
    /** Orders by order id. */
    static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    /** MyCard serials already spent. */
    static final Map<String, String> USED_CARDS = new ConcurrentHashMap<>();
    static final AtomicInteger ORDER_IDS = new AtomicInteger(500000);

    static JSONObject config;

    static final class Order {
        String id, account, channel, amount, currency, callbackInfo, serverId, productId;
        boolean coinTopUp;
        String status = "created";
    }

    private PayCenterRoutes() {
    }

    /** TEST-ONLY: a MyCard card that pays once. */
    public static void addCard(String serial, String password, String usd) {
        CARDS.put(serial, new String[]{password, usd});
    }

    /** TEST-ONLY: adds coins to the account (suid). */
    public static void giveCoins(String account, long coins) {
        synchronized (COINS) {
            COINS.put(account, coins(account) + coins);
        }
    }

    public static void register(HttpServer server) {
        config = FunctionRoutes.loadJson("pay_config.json");
        server.createContext("/pay/util/new_config", wrap(PayCenterRoutes::newConfig));
        server.createContext("/pay/util/currency_exchange", wrap(PayCenterRoutes::currencyExchange));
        server.createContext("/pay/util/amount_to_gold", wrap(PayCenterRoutes::amountToGold));
        server.createContext("/pay/gmol/pay", wrap(ex -> order(ex, "gmol", "amount")));
        server.createContext("/pay/easy2pay/new_pay", wrap(ex -> order(ex, "easy2pay", "get_money")));
        server.createContext("/pay/paypal/pay", wrap(ex -> order(ex, "paypal", "amount")));
        server.createContext("/pay/center/pay", wrap(ex -> order(ex, FunctionRoutes.query(ex).getOrDefault("pay_type_key", "center"), "get_money")));
        server.createContext("/pay/xsollapay/sdk_pay", wrap(ex -> order(ex, "xsolla", "get_money")));
        server.createContext("/pay/travellet/sdk_pay", wrap(ex -> order(ex, "travellet", "amount")));
        server.createContext("/pay/airwallexpay/show", wrap(ex -> order(ex, "airwallex", "amount")));
        server.createContext("/pay/upay/sdk_card_pay", wrap(PayCenterRoutes::upayCardPay));
        server.createContext("/pay/center/page", wrap(PayCenterRoutes::payPage));
        server.createContext("/pay/center/complete", wrap(PayCenterRoutes::completePage));
        server.createContext("/pay/mycard520/ingame_get_order_id", wrap(PayCenterRoutes::mycardOrder));
        server.createContext("/pay/mycard520/ingame_pay", wrap(PayCenterRoutes::mycardPay));
        server.createContext("/pay/platmoney/pay_to_game", wrap(PayCenterRoutes::payToGame));
    }

    // ---- handlers ----

    /** oauth_token → content: one array of channels per country, the flags, the coin balance. */
    static void newConfig(HttpExchange ex) throws Exception {
        String account = account(FunctionRoutes.params(ex));
        if (account == null) {
            json(ex, fail("invalid_token"));
            return;
        }
        JSONObject content = new JSONObject();
        JSONObject countries = config.getJSONObject("countries");
        for (Iterator<String> it = countries.keys(); it.hasNext(); ) {
            String code = it.next();
            content.put(code, countries.getJSONArray(code));
        }
        content.put("show_3rd_party_pay", config.optString("show_3rd_party_pay", "true"));
        content.put("open_third_pay_guide", config.optString("open_third_pay_guide", "false"));
        content.put("in_app_product_name", config.optString("in_app_product_name", "coin"));
        content.put("plat_money", String.valueOf(coins(account)));
        json(ex, ok("content", content));
    }

    /** amount_list (one amount), from_currency_code, to_currency_code → content {amount: converted}. */
    static void currencyExchange(HttpExchange ex) throws Exception {
        Map<String, String> p = FunctionRoutes.params(ex);
        if (account(p) == null) {
            json(ex, fail("invalid_token"));
            return;
        }
        BigDecimal from = rate(p.getOrDefault("from_currency_code", "USD"));
        BigDecimal to = rate(p.get("to_currency_code"));
        String amount = p.get("amount_list");
        if (from == null || to == null || isEmpty(amount)) {
            json(ex, fail("unsupported currency"));
            return;
        }
        BigDecimal converted = new BigDecimal(amount).multiply(to).divide(from, 2, RoundingMode.HALF_UP);
        json(ex, ok("content", new JSONObject().put(amount, converted.toPlainString())));
    }

    /** amount_list, currency_code (USD when absent) → content is a JSON string {amount: gold},
     *  100 gold a US dollar. */
    static void amountToGold(HttpExchange ex) throws Exception {
        Map<String, String> p = FunctionRoutes.params(ex);
        if (account(p) == null) {
            json(ex, fail("invalid_token"));
            return;
        }
        String amount = p.get("amount_list");
        String currency = isEmpty(p.get("currency_code")) ? "USD" : p.get("currency_code");
        BigDecimal rate = rate(currency);
        if (rate == null || isEmpty(amount)) {
            json(ex, fail("unsupported currency"));
            return;
        }
        BigDecimal gold = new BigDecimal(amount).multiply(BigDecimal.valueOf(100)).divide(rate, 0, RoundingMode.HALF_UP);
        json(ex, ok("content", new JSONObject().put(amount, gold.toPlainString()).toString()));
    }

    /**
     * A channel order. The SDK's own request (POST, or GET on the older channel panel) → result: the
     * URL of the order's pay page; a page load (a URL the SDK opens in its web view) → the pay page itself.
     */
    static void order(HttpExchange ex, String channel, String amountKey) throws Exception {
        Map<String, String> p = FunctionRoutes.params(ex);
        String account = account(p);
        boolean page = isPageLoad(ex);
        if (account == null) {
            if (page) {
                html(ex, 401, "<html><body>invalid token</body></html>");
            } else {
                json(ex, fail("invalid_token"));
            }
            return;
        }
        Order order = newOrder(account, channel, p);
        order.amount = isEmpty(p.get(amountKey)) ? p.get("get_money") : p.get(amountKey);
        order.currency = first(p.get("currency_code"), p.get("currencyCode"), "USD");
        if (page) {
            payPage(ex, order);
        } else {
            json(ex, ok("result", baseOf(ex) + "pay/center/page?order_id=" + order.id));
        }
    }

    /** Upay card pay: the SDK's request → result is the base64 of the order result; a page load → the pay page. */
    static void upayCardPay(HttpExchange ex) throws Exception {
        if (isPageLoad(ex)) {
            order(ex, "upay_card", "amount");
            return;
        }
        Map<String, String> p = FunctionRoutes.params(ex);
        String account = account(p);
        if (account == null) {
            json(ex, fail("invalid_token"));
            return;
        }
        if (isEmpty(p.get("vendor")) || isEmpty(p.get("amount"))) {
            json(ex, fail("vendor and amount are required"));
            return;
        }
        Order order = newOrder(account, "upay", p);
        order.amount = p.get("amount");
        order.currency = "VND";
        order.status = "pending";
        JSONObject result = new JSONObject().put("order_id", order.id).put("vendor", p.get("vendor"))
                .put("amount", order.amount).put("status", order.status);
        json(ex, ok("result", Base64.getEncoder().encodeToString(result.toString().getBytes(StandardCharsets.UTF_8))));
    }

    static void payPage(HttpExchange ex) throws Exception {
        Order order = ORDERS.get(String.valueOf(FunctionRoutes.query(ex).get("order_id")));
        if (order == null) {
            html(ex, 404, "<html><body>unknown order</body></html>");
        } else {
            payPage(ex, order);
        }
    }

    private static void payPage(HttpExchange ex, Order order) throws Exception {
        html(ex, 200, "<html><body><h3>" + order.channel + "</h3><p>Order " + order.id + ": " + order.amount + " "
                + order.currency + "</p><p id=\"status\">" + order.status + "</p><a id=\"pay\" href=\""
                + baseOf(ex) + "pay/center/complete?order_id=" + order.id + "\">Pay</a></body></html>");
    }

    /** The player pays on the page: unpaid, unless a test set testPaid (a coin top-up then credits its coins). */
    static void completePage(HttpExchange ex) throws Exception {
        Order order = ORDERS.get(String.valueOf(FunctionRoutes.query(ex).get("order_id")));
        if (order == null) {
            html(ex, 404, "<html><body>unknown order</body></html>");
            return;
        }
        if (testPaid) {
            markPaid(order);
        }
        html(ex, 200, "<html><body><p id=\"status\">" + order.status + "</p>Order " + order.id + "</body></html>");
    }

    /** body "invalid_token" for an unknown token, else content {order_id}. */
    static void mycardOrder(HttpExchange ex) throws Exception {
        Map<String, String> p = FunctionRoutes.params(ex);
        String account = account(p);
        if (account == null) {
            send(ex, 200, "text/plain", "invalid_token".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Order order = newOrder(account, "mycard", p);
        order.currency = "USD";
        json(ex, ok("content", new JSONObject().put("order_id", order.id)));
    }

    /** order_id, card_id, card_pwd (query) → the card's result text. A card that a test added pays once. */
    static void mycardPay(HttpExchange ex) throws Exception {
        Map<String, String> p = FunctionRoutes.params(ex);
        String account = account(p);
        Order order = ORDERS.get(String.valueOf(p.get("order_id")));
        if (account == null || order == null || !order.account.equals(account)) {
            json(ex, fail("订单不存在"));
            return;
        }
        String card = p.get("card_id");
        String[] entry = isEmpty(card) ? null : CARDS.get(card);
        if (entry == null || !p.getOrDefault("card_pwd", "").equals(entry[0])) {
            json(ex, fail("卡号或密码错误"));
            return;
        }
        if (USED_CARDS.putIfAbsent(card, order.id) != null) {
            json(ex, fail("该卡已使用"));
            return;
        }
        order.amount = entry[1];
        markPaid(order);
        json(ex, ok("result", "储值成功，订单号：" + order.id));
    }

    /** product_id, plat_money (coins), callback_info → the coins are taken when the balance holds. */
    static void payToGame(HttpExchange ex) throws Exception {
        Map<String, String> p = FunctionRoutes.params(ex);
        String account = account(p);
        if (account == null) {
            json(ex, fail("invalid_token"));
            return;
        }
        long price;
        try {
            price = new BigDecimal(p.get("plat_money")).setScale(0, RoundingMode.HALF_UP).longValueExact();
        } catch (Exception e) {
            json(ex, fail("plat_money is not a number"));
            return;
        }
        synchronized (COINS) {
            long balance = coins(account);
            if (price <= 0 || balance < price) {
                json(ex, fail("平台币余额不足"));
                return;
            }
            COINS.put(account, balance - price);
        }
        Order order = newOrder(account, "platmoney", p);
        order.amount = String.valueOf(price);
        order.currency = "PLAT_MONEY";
        order.status = "paid";
        json(ex, ok("result", "success"));
    }

    // ---- helpers ----

    private static Order newOrder(String account, String channel, Map<String, String> p) {
        Order order = new Order();
        order.id = "PC" + ORDER_IDS.incrementAndGet();
        order.account = account;
        order.channel = channel;
        order.callbackInfo = p.get("callback_info");
        order.serverId = p.get("server_id");
        order.productId = p.get("product_id");
        // A coin top-up is sent with the fixed ids "100" (PayRequestBase.addClientParams).
        order.coinTopUp = "100".equals(p.get("game_id")) && "100".equals(p.get("client_id"));
        ORDERS.put(order.id, order);
        return order;
    }

    private static void markPaid(Order order) {
        synchronized (COINS) {
            if (!"paid".equals(order.status)) {
                order.status = "paid";
                if (order.coinTopUp && order.amount != null && rate(order.currency) != null) {
                    BigDecimal usd = new BigDecimal(order.amount).divide(rate(order.currency), 2, RoundingMode.HALF_UP);
                    long coins = usd.multiply(BigDecimal.valueOf(100)).setScale(0, RoundingMode.HALF_UP).longValue();
                    COINS.put(order.account, coins(order.account) + coins);
                }
            }
        }
    }

    static long coins(String account) {
        return COINS.getOrDefault(account, 0L);
    }

    /** The account (suid) of the request's oauth_token, or null. */
    static String account(Map<String, String> p) {
        String token = p.get("oauth_token");
        AccountRoutes.Account a = isEmpty(token) ? null : AccountRoutes.BY_TOKEN.get(token);
        return a == null || isEmpty(a.suid) ? null : a.suid;
    }

    private static BigDecimal rate(String currency) {
        JSONObject rates = config.optJSONObject("rates_from_usd");
        if (currency == null || rates == null || !rates.has(currency)) {
            return null;
        }
        return new BigDecimal(rates.optString(currency));
    }

    private static String first(String... values) {
        for (String v : values) {
            if (!isEmpty(v)) return v;
        }
        return null;
    }

    /** A browser's page load (the web view asks for XHTML); the SDK's HTTP client does not. */
    private static boolean isPageLoad(HttpExchange ex) {
        String accept = ex.getRequestHeaders().getFirst("Accept");
        return "GET".equalsIgnoreCase(ex.getRequestMethod()) && accept != null && accept.contains("application/xhtml+xml");
    }

    private static JSONObject ok(String key, Object value) throws Exception {
        return new JSONObject().put("code", "0").put(key, value);
    }

    static JSONObject fail(String message) throws Exception {
        return new JSONObject().put("code", "1").put("result", message);
    }
}
