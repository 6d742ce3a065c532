/*
 * Checks the upload failure path. The domain is pointed at a local port with nothing listening,
 * and a report file is written under the files directory. Both the upload with a callback and the
 * send-then-delete call must leave that file in place. The After method restores the static domain
 * for other tests.
 */
package com.lanvelor.fnsdk.tool.crashcatch2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanvelor.fnsdk.platform.FNConfigEN;
import com.lanvelor.fnsdk.tool.crashcatch2.core.FNCrashListener;
import com.lanvelor.fnsdk.tool.crashcatch2.core.FNUploadManager;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class FNUploadManagerTest {

    /**
     * Captured when the test instance is built, before the test changes the static domain.
     */
    private final String savedDomain = FNConfigEN.domainName;

    @After
    public void restoreDomain() {
        FNConfigEN.domainName = savedDomain;
    }

    /**
     * With no server listening, an upload reports code -1 and the report file stays for a later
     * try.
     */
    @Test
    public void unreachableServerGivesMinusOneAndKeepsFile() throws Exception {
        int port;
        // Binding port 0 gets a free port from the OS. Closing it at once leaves a local port
        // where connections are refused.
        ServerSocket socket = new ServerSocket(0);
        port = socket.getLocalPort();
        socket.close();
        FNConfigEN.domainName = "http://127.0.0.1:" + port;

        Context context = RuntimeEnvironment.getApplication();
        String dir = context.getFilesDir() + File.separator + "crashcatch";
        CrashUtil.saveContentToFile(dir, "cr_1000.bin", "{}", false);
        String path = dir + File.separator + "cr_1000.bin";

        // Seeded with 1 so that the -1 check proves the callback ran. The checks come right after
        // the call, so the callback must run before uploadLogFile returns.
        final int[] code = {1};
        final String[] msg = new String[1];
        FNUploadManager.uploadLogFile(new JSONObject(), path, true, new FNCrashListener() {
            @Override
            public void onCallback(int retCode, String retMsg) {
                code[0] = retCode;
                msg[0] = retMsg;
            }
        });

        assertEquals(-1, code[0]);
        // The message is used as the assertion text, so a failure shows what the callback said.
        assertTrue(msg[0], msg[0].length() > 0);
        assertTrue(new File(path).exists());

        // This call meets the same refused connection and must not delete the file either.
        FNUploadManager.sendThenDeleteCrashLog(path);
        assertTrue(new File(path).exists());
    }
}
