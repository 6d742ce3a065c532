/*
 * Runs one end-to-end Java crash through the crash tool against a local stub server. The test
 * points the config domain at the stub and attaches the crash-catching application to the
 * Robolectric application. It passes custom data and a trace through the adapter's invoke, then
 * lets an uncaught exception end a named worker thread. It then reads the upload and log requests
 * from the stub and checks the report contents and that no report file is left. The finally block
 * restores the global handler and the domain and stops the server.
 */
package com.lanvelor.fnsdk.tool.crashcatch2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.platform.FNConfigEN;
import com.lanvelor.fnsdk.tool.crashcatch2.third.TombstoneManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.StubServer;

/**
 * A Java crash ends as a report file that is uploaded to the crash server and then deleted,
 * followed by the "fncrash" report log; what the game passed through the tool's invoke calls is
 * in the report.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashCaptureTest {

    @Test
    public void javaCrashIsReportedUploadedAndLogged() throws Exception {
        StubServer server = StubServer.start(0);
        // The domain and the default uncaught-exception handler are both static, process-wide
        // state. They are saved here so later tests do not inherit the stub address or the crash
        // handler.
        String savedDomain = FNConfigEN.domainName;
        Thread.UncaughtExceptionHandler savedHandler = Thread.getDefaultUncaughtExceptionHandler();
        try {
            FNConfigEN.domainName = server.baseUrl();

            Application base = RuntimeEnvironment.getApplication();
            FNCrashCatchApplication app = new FNCrashCatchApplication();
            // The capture under test is set up through this attach call; no application is created
            // by the test runner for it.
            app.attachBaseContext(base);

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FNToolAdapter tool = new FNToolAdapter();
            tool.mActivity = activity;
            SsjjFNParams custom = new SsjjFNParams();
            custom.put("roleName", "knight7");
            // A key named _id_ is passed so the test can check that it stays out of the report's
            // customData.
            custom.put("_id_", "skipped");
            tool.invoke(activity, "putCrashCustomData", custom, null);
            SsjjFNParams trace = new SsjjFNParams();
            trace.put("content", "boss fight start");
            tool.invoke(activity, "addCrashTrace", trace, null);

            // The crash runs on a separate named thread, so the test thread survives and the
            // report's crashThread can be checked against that name.
            Thread crashing = new Thread(new Runnable() {
                @Override
                public void run() {
                    throw new IllegalStateException("boom in level 3");
                }
            }, "game-worker");
            crashing.start();
            // join waits at most 30 s for the thread to die. The uploads may still be in flight,
            // so each request is awaited separately.
            crashing.join(30000);

            Map<String, String> upload = server.awaitRequest("/api/crash", 10000).params;
            assertEquals("crash", upload.get("kind"));
            assertTrue(upload.get("fileName").startsWith("cr_"));
            JSONObject report = new JSONObject(upload.get("content"));
            assertEquals("java", report.getJSONObject("baseInfo").getString("crashType"));
            assertEquals("java.lang.IllegalStateException", report.getJSONObject("baseInfo").getString("crashName"));
            assertTrue(report.getJSONObject("crash").getString("stackTrace").contains("boom in level 3"));
            // Thread name followed by its numeric id in parentheses; a thread with id 23 gives
            // game-worker(23).
            assertEquals("game-worker(" + crashing.getId() + ")", report.getJSONObject("crash").getString("crashThread"));
            JSONObject customData = report.getJSONObject("baseInfo").getJSONObject("customData");
            assertEquals("knight7", customData.getString("roleName"));
            assertTrue(!customData.has("_id_"));
            assertTrue(report.getJSONObject("gamelog").getString("trace").contains("boss fight start"));
            assertTrue(report.getJSONObject("sdklog").getJSONArray("invokes").toString().contains("addCrashTrace"));

            // Code 0: the report file is gone, and the report log says so.
            assertEquals(0, TombstoneManager.getAllTombstones().length);
            // The log request follows the upload. Its msg carries the exception line, class name
            // then message.
            Map<String, String> yd = server.awaitRequest("/api/crash/yd", 10000).params;
            assertEquals("fncrash", yd.get("event"));
            assertEquals("report_succ", yd.get("result"));
            assertTrue(yd.get("msg").contains("stacktrace:java.lang.IllegalStateException: boom in level 3"));
        } finally {
            // Restored even when an assertion fails, so a leftover crash handler cannot catch
            // exceptions in later tests.
            Thread.setDefaultUncaughtExceptionHandler(savedHandler);
            FNConfigEN.domainName = savedDomain;
            server.stop();
        }
    }
}
