package com.lanvelor.fnsdk.tool.crashcatch2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.platform.FNConfigEN;
import com.lanvelor.fnsdk.tool.crashcatch2.third.TombstoneManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * T3: a Java crash ends as a report file that is uploaded to the crash server and then deleted,
 * followed by the "fncrash" report log; what the game passed through the tool's invoke calls is
 * in the report.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashCaptureTest {

    /** Requests the crash server got: path and form fields. */
    private final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    @Test
    public void javaCrashIsReportedUploadedAndLogged() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                Map<String, String> fields = parseForm(readAll(exchange.getRequestBody()));
                fields.put("_path", exchange.getRequestURI().getPath());
                received.add(fields);
                byte[] reply = "{\"code\":0,\"msg\":\"ok\"}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        String savedDomain = FNConfigEN.domainName;
        Thread.UncaughtExceptionHandler savedHandler = Thread.getDefaultUncaughtExceptionHandler();
        try {
            FNConfigEN.domainName = "http://127.0.0.1:" + server.getAddress().getPort();

            Application base = RuntimeEnvironment.getApplication();
            FNCrashCatchApplication app = new FNCrashCatchApplication();
            app.attachBaseContext(base);

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FNToolAdapter tool = new FNToolAdapter();
            tool.mActivity = activity;
            SsjjFNParams custom = new SsjjFNParams();
            custom.put("roleName", "knight7");
            custom.put("_id_", "skipped");
            tool.invoke(activity, "putCrashCustomData", custom, null);
            SsjjFNParams trace = new SsjjFNParams();
            trace.put("content", "boss fight start");
            tool.invoke(activity, "addCrashTrace", trace, null);

            Thread crashing = new Thread(new Runnable() {
                @Override
                public void run() {
                    throw new IllegalStateException("boom in level 3");
                }
            }, "game-worker");
            crashing.start();
            crashing.join(30000);

            Map<String, String> upload = find("/api/crash");
            assertEquals("crash", upload.get("kind"));
            assertTrue(upload.get("fileName").startsWith("cr_"));
            JSONObject report = new JSONObject(upload.get("content"));
            assertEquals("java", report.getJSONObject("baseInfo").getString("crashType"));
            assertEquals("java.lang.IllegalStateException", report.getJSONObject("baseInfo").getString("crashName"));
            assertTrue(report.getJSONObject("crash").getString("stackTrace").contains("boom in level 3"));
            assertEquals("game-worker(" + crashing.getId() + ")", report.getJSONObject("crash").getString("crashThread"));
            JSONObject customData = report.getJSONObject("baseInfo").getJSONObject("customData");
            assertEquals("knight7", customData.getString("roleName"));
            assertTrue(!customData.has("_id_"));
            assertTrue(report.getJSONObject("gamelog").getString("trace").contains("boss fight start"));
            assertTrue(report.getJSONObject("sdklog").getJSONArray("invokes").toString().contains("addCrashTrace"));

            // Code 0: the report file is gone, and the report log says so.
            assertEquals(0, TombstoneManager.getAllTombstones().length);
            Map<String, String> yd = find("/api/crash/yd");
            assertEquals("fncrash", yd.get("event"));
            assertEquals("report_succ", yd.get("result"));
            assertTrue(yd.get("msg").contains("stacktrace:java.lang.IllegalStateException: boom in level 3"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(savedHandler);
            FNConfigEN.domainName = savedDomain;
            server.stop(0);
        }
    }

    private Map<String, String> find(String path) {
        synchronized (received) {
            for (Map<String, String> fields : received) {
                if (path.equals(fields.get("_path"))) {
                    return fields;
                }
            }
        }
        throw new AssertionError("no request to " + path + " in " + received);
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String body) throws java.io.IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }
}
