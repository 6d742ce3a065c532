package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.platform.FNConfigEN;
import com.welvaren.sdk.base.login.LoginManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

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

    /** Logs in as a guest through the login screen the game's SsjjFNSDK.login opens. */
    protected void loginAsGuest() throws Exception {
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
        shadowOf(Looper.getMainLooper()).idle();
        LoginManager.getInstance().loginTempUser();
        waitFor(() -> user[0] != null, 10000);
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
