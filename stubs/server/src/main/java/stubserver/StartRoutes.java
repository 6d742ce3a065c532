// Stand-in for the platform's backend: the paths of the start and of the tools (FN logs and order
// ids, crash reports, the online-time log). Replies follow the envelopes the callers parse.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public final class StartRoutes {
    /** FN order ids by the order's callback_info. */
    public static final Map<String, String> FN_ORDERS = new ConcurrentHashMap<>();
    /** Crash reports, launch infos and YD logs as they were received (the posted fields). */
    public static final List<Map<String, String>> CRASH_REPORTS = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Online-time entries received, per device id (did). */
    public static final Map<String, List<String>> ONLINE_TIME = new ConcurrentHashMap<>();

    private static final AtomicLong ORDER_IDS = new AtomicLong(7000000);

    private StartRoutes() {
    }

    public static void register(HttpServer server) {
        server.createContext("/fnsdk/log", FunctionRoutes.wrap(ex -> ok(ex)));
        server.createContext("/fnsdk/log2", FunctionRoutes.wrap(ex -> ok(ex)));
        server.createContext("/fnsdk/order", FunctionRoutes.wrap(StartRoutes::order));
        server.createContext("/api/crash", FunctionRoutes.wrap(StartRoutes::crash));
        server.createContext("/log/online_time", FunctionRoutes.wrap(StartRoutes::onlineTime));
    }

    private static void ok(HttpExchange ex) throws Exception {
        FunctionRoutes.json(ex, new JSONObject().put("code", 0).put("msg", "ok"));
    }

    private static void order(HttpExchange ex) throws Exception {
        Map<String, String> p = FunctionRoutes.params(ex);
        String orderId = String.valueOf(ORDER_IDS.incrementAndGet());
        FN_ORDERS.put(String.valueOf(p.get("callback_info")), orderId);
        FunctionRoutes.json(ex, new JSONObject().put("code", 0).put("data", new JSONObject().put("orderId", orderId)));
    }

    /** /api/crash, /api/crash/launch and /api/crash/yd: a report needs its baseInfo. */
    private static void crash(HttpExchange ex) throws Exception {
        Map<String, String> p = FunctionRoutes.params(ex);
        p.put("_path", ex.getRequestURI().getPath());
        if (p.get("baseInfo") == null) {
            FunctionRoutes.json(ex, new JSONObject().put("code", 1).put("msg", "baseInfo missing"));
            return;
        }
        CRASH_REPORTS.add(p);
        FunctionRoutes.json(ex, new JSONObject().put("code", 0).put("msg", "received"));
    }

    /** online_data is "level_seconds" entries joined by "*". */
    private static void onlineTime(HttpExchange ex) throws Exception {
        Map<String, String> p = FunctionRoutes.params(ex);
        String data = p.get("online_data");
        if (data == null || data.isEmpty()) {
            FunctionRoutes.json(ex, new JSONObject().put("code", 1).put("msg", "online_data missing"));
            return;
        }
        List<String> entries = ONLINE_TIME.computeIfAbsent(String.valueOf(p.get("did")), k -> Collections.synchronizedList(new ArrayList<String>()));
        Collections.addAll(entries, data.split("\\*"));
        FunctionRoutes.json(ex, new JSONObject().put("code", 0).put("msg", "ok"));
    }
}
