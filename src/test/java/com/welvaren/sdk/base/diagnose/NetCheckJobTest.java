/*
 * Tests the net check in two ways. The automatic check is verified through the DNS records read
 * back from requests captured by the stub server. The panel dialog is driven by finding views in
 * its decor view and clicking buttons by their label. Helper methods scan all captured requests
 * for one operate value, collect views of a type by a depth-first walk, pick the nth button with a
 * given label, and find the output text of the section on show.
 */
package com.welvaren.sdk.base.diagnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import testsupport.SdkTest;

/** The automatic net check (NetCheckManager → CheckLogStore → log/network_check) and the net-check panel. */
@RunWith(RobolectricTestRunner.class)
public class NetCheckJobTest extends SdkTest {

    /** The uploaded check records of one stage ("DNS", "PING", ...). */
    private List<JSONObject> uploaded(String operate) throws Exception {
        List<JSONObject> out = new ArrayList<JSONObject>();
        // Scans every captured request on each call, so the counts grow as new uploads arrive and
        // waitFor can poll on them.
        for (StubServer.Request r : server.requests()) {
            if (r.path.equals("/log/network_check")) {
                JSONArray records = new JSONObject(r.params.get("data")).getJSONArray("network_check");
                for (int i = 0; i < records.length(); i++) {
                    // optString gives an empty string for a record without operate, so such a
                    // record never matches a stage name.
                    if (operate.equals(records.getJSONObject(i).optString("operate"))) {
                        out.add(records.getJSONObject(i));
                    }
                }
            }
        }
        return out;
    }

    /**
     * Depth-first with the parent before its children, so results come in layout order. The root
     * itself is included when it matches.
     */
    private static List<View> all(View root, Class<?> type) {
        List<View> out = new ArrayList<View>();
        if (type.isInstance(root)) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    private static Button button(View root, String text, int index) {
        int seen = 0;
        for (View v : all(root, Button.class)) {
            // Because of the &&, seen only grows for buttons with matching text, so index 0 is the
            // first such button in layout order.
            if (text.equals(((Button) v).getText().toString()) && seen++ == index) {
                return (Button) v;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** The output field of the section on show (the text view in its scroll view). */
    private static TextView output(View root) {
        // Expects the first scroll view found to hold the output text view as its first child.
        return (TextView) ((ViewGroup) all(root, android.widget.ScrollView.class).get(0)).getChildAt(0);
    }

    @Test
    public void automaticCheckIsUploadedOncePerInterval() throws Exception {
        initSdk();

        NetCheckManager.getInstance().checkGame(activity, "127.0.0.1");
        waitFor(() -> uploaded("DNS").size() == 1, 15000);
        JSONObject dns = uploaded("DNS").get(0);
        assertEquals("127.0.0.1", dns.getString("hosttest"));
        assertEquals("127.0.0.1", dns.getString("resulttest"));
        // apisource 1 marks the game check; the SDK check below gives 0.
        assertEquals(1, dns.getInt("apisource"));
        // The server's code "1" empties the store.
        waitFor(() -> CheckLogStore.getLogJson(activity).isEmpty(), 5000);

        // Again within 5 minutes: not due. The SDK check keeps its own interval and runs.
        NetCheckManager.getInstance().checkGame(activity, "127.0.0.1");
        // A fixed sleep is used because the test must show that nothing new arrives, and polling
        // cannot prove absence.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, uploaded("DNS").size());
        NetCheckManager.getInstance().checkSdk(activity, "127.0.0.1");
        waitFor(() -> uploaded("DNS").size() == 2, 15000);
        // Index 1 is the record from the SDK check, which came second.
        assertEquals(0, uploaded("DNS").get(1).getInt("apisource"));
    }

    @Test
    public void panelResolvesConnectsAndCloses() throws Exception {
        initSdk();
        NetCheckPanel.show(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();

        // No host: the check does not start.
        button(root, "Telnet", 0).performClick();
        button(root, "Go", 0).performClick();
        assertEquals("Please input the correct host name or ip", ShadowToast.getTextOfLatestToast());

        // The first edit text takes the host and the second the port. The port is the stub
        // server's, so the telnet can connect.
        List<View> inputs = all(root, EditText.class);
        ((EditText) inputs.get(0)).setText("127.0.0.1");
        ((EditText) inputs.get(1)).setText(String.valueOf(server.port()));
        button(root, "Go", 0).performClick();
        final TextView telnet = output(root);
        waitFor(() -> telnet.getText().toString().endsWith("connected"), 15000);
        assertEquals("telnet 127.0.0.1:" + server.port() + " connected", telnet.getText().toString());

        button(root, "DNS", 0).performClick();
        button(root, "Go", 0).performClick();
        final TextView dnsOut = output(root);
        waitFor(() -> dnsOut.getText().length() > 0, 10000);
        // For an IP address, the DNS result is the address itself.
        assertEquals("DNS 127.0.0.1: 127.0.0.1", dnsOut.getText().toString());

        button(root, "Close", 0).performClick();
        // The dismissal may be posted, so the looper is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
