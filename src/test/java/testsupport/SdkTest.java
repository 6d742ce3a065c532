package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.platform.FNConfigEN;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.AccountRoutes;
import stubserver.StubServer;

/** Starts the server stand-in, points the game's settings at it and starts the SDK as a game does. */
public abstract class SdkTest {
    public static final String CLIENT_ID = "1001";
    public static final String CLIENT_KEY = "example-client-key";

    protected static StubServer server;
    protected Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        AccountRoutes.setClientKey(CLIENT_ID, CLIENT_KEY);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The platform tag picks the region: "4399en" 6, "4399th" 5, "4399vn" 8. */
    protected String platformTag() {
        return "4399en";
    }

    @Before
    public void configure() {
        FNConfigEN.domainName = server.baseUrl();
        FNConfigEN.CLIENT_ID = CLIENT_ID;
        FNConfigEN.CLIENT_KEY = CLIENT_KEY;
        FNConfigEN.fn_platformTag = platformTag();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** SsjjFNSDK.init as a game calls it; returns once onSucceed came. */
    protected void initSdk() throws Exception {
        final boolean[] done = new boolean[1];
        SsjjFNSDK.getInstance().init(activity, new SsjjFNInitListener() {
            public void onSucceed() {
                done[0] = true;
            }

            public void onFailed(String msg) {
                throw new AssertionError("init failed: " + msg);
            }
        });
        waitFor(() -> done[0], 10000);
    }

    /** SsjjFNSDK.login as the game calls it: on a fresh device the SDK logs in a guest by itself. */
    protected SsjjFNUser loginAsGuest() throws Exception {
        final SsjjFNUser[] user = new SsjjFNUser[1];
        SsjjFNSDK.getInstance().setUserListener(new SsjjFNUserListener() {
            public void onLoginSucceed(SsjjFNUser u) {
                user[0] = u;
            }

            public void onLoginFailed(String msg) {
                throw new AssertionError(msg);
            }

            public void onLoginCancel() {
            }

            public void onSwitchUser(SsjjFNUser u) {
            }

            public void onLogout() {
            }
        });
        SsjjFNSDK.getInstance().login(activity);
        waitFor(() -> user[0] != null, 15000);
        return user[0];
    }

    /** A form POST to the server stand-in from outside the SDK (another device); returns the status. */
    protected static int post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return c.getResponseCode();
    }

    /** Runs the main looper's due work once. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap, then the work it posted. */
    protected static void click(View v) {
        v.performClick();
        idle();
    }

    /** All views of a window under root, depth first. */
    protected static List<View> allViews(View root) {
        List<View> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Runs the main looper until the condition holds (background replies post to it). */
    public static void waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
