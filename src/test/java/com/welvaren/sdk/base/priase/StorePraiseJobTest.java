/*
 * Drives the store rating prompt through the special API under two names, clicking its buttons by
 * their localized labels. A listener records every callback code and message. The first case rates
 * and checks that a market intent for the app's own package starts. The second refuses and checks
 * a single cancel with no activity started.
 */
package com.welvaren.sdk.base.priase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;
import com.welvaren.sdk.LocalizedStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import testsupport.SdkTest;

/** The store rating prompt (hw_api_storePraiseGuide, storeGuide). */
@RunWith(RobolectricTestRunner.class)
public class StorePraiseJobTest extends SdkTest {

    /**
     * Keeps every callback's code and message in arrival order, so a test can assert the whole
     * sequence as one list string such as "[1, 1]".
     */
    static class Calls implements SsjjFNListener {
        final List<Integer> codes = new ArrayList<Integer>();
        final List<String> msgs = new ArrayList<String>();

        @Override
        public void onCallback(int code, String msg, SsjjFNParams params) {
            codes.add(code);
            msgs.add(msg);
        }
    }

    /**
     * Depth-first search of the view tree for the first Button whose text equals the label
     * exactly; returns null when nothing matches.
     */
    private static Button button(View root, String text) {
        if (root instanceof Button && text.equals(((Button) root).getText().toString())) {
            return (Button) root;
        }
        // Only groups are descended into; a leaf that is not the wanted button yields null to its
        // parent's loop.
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                Button b = button(g.getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * Invokes the API, then waits up to 5000 for the newest dialog to be showing and returns it;
     * if an earlier dialog were still showing, the wait would end at once with that one.
     */
    private Dialog open(String api, Calls calls) throws Exception {
        SsjjFNSpecial.getInstance().invoke(activity, api, new SsjjFNParams(), calls);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void rateOpensTheStoreAndRefusalIsACancel() throws Exception {
        initSdk();

        Calls praise = new Calls();
        Dialog dialog = open("hw_api_storePraiseGuide", praise);
        Button rate = button(dialog.getWindow().getDecorView(), LocalizedStrings.get("马上前往评价"));
        assertNotNull(rate);
        rate.performClick();
        // Idling the main looper runs the work the click posted, so the callbacks and the started
        // activity are in place before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The prompt's own success, then the store page opened: both success (1) for this API.
        assertEquals("[1, 1]", praise.codes.toString());
        // getNextStartedActivity removes the intent it returns, so the null check at the end sees
        // only activities started after this point.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());

        // storeGuide reports the other way round (0 success); refusing reports a failure.
        Calls guide = new Calls();
        dialog = open("storeGuide", guide);
        button(dialog.getWindow().getDecorView(), LocalizedStrings.get("残忍拒绝")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one callback arrives for the refusal, and no store page follows.
        assertEquals("[1]", guide.codes.toString());
        assertEquals("[user cancel]", guide.msgs.toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
