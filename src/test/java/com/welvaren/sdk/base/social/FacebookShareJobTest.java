/*
 * Covers the share-and-like dialog opened through the special API, and the FNShare entry for
 * facebook_moments. In the dialog test, a share reports success, closes the dialog and posts the
 * social status to the server. A second opening on the same day then offers only the like button,
 * and closing it sends nothing to the game. The FNShare test shares a link through the same dialog
 * button, then checks that a text share and an unsupported platform fail with their messages, in
 * call order.
 */
package com.welvaren.sdk.base.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;
import com.lanvelor.fnsdk.core.share.FNShare;
import com.lanvelor.fnsdk.core.share.FNShareItem;
import com.lanvelor.fnsdk.core.share.FNShareListener;
import com.welvaren.sdk.LocalizedStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import testsupport.SdkTest;

/** The share-and-like dialog (hw_api_facebookShareAndLike) and sharing through FNShare / FNShareImpl. */
@RunWith(RobolectricTestRunner.class)
public class FacebookShareJobTest extends SdkTest {

    /**
     * Keeps only the last code; null means no callback has come yet.
     */
    static class Result implements SsjjFNListener {
        Integer code;

        @Override
        public void onCallback(int code, String msg, SsjjFNParams params) {
            this.code = code;
        }
    }

    /**
     * Records each outcome as "ok <link>" or "fail <message>" in order, so a whole sequence can be
     * compared as one string.
     */
    static class Shares implements FNShareListener {
        final List<String> results = new ArrayList<String>();

        @Override
        public void onSucceed(FNShareItem item) {
            results.add("ok " + item.link);
        }

        @Override
        public void onFail(FNShareItem item, String msg) {
            results.add("fail " + msg);
        }
    }

    /**
     * Collects every TextView in the tree in depth-first order, the root first; Buttons are
     * included because Button extends TextView.
     */
    private static List<TextView> texts(View root) {
        List<TextView> out = new ArrayList<TextView>();
        if (root instanceof TextView) {
            out.add((TextView) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Returns the first Button in the dialog whose text matches exactly, or null, which the tests
     * use to show a button is absent.
     */
    private static Button button(Dialog dialog, String text) {
        for (TextView t : texts(dialog.getWindow().getDecorView())) {
            if (t instanceof Button && text.equals(t.getText().toString())) {
                return (Button) t;
            }
        }
        return null;
    }

    /**
     * Passes the role and server ids, then waits up to 10000 for a showing dialog that differs
     * from the one that was newest before the call, so a second call in a test cannot return the
     * first call's dialog.
     */
    private Dialog shareAndLike(Result result) throws Exception {
        SsjjFNParams p = new SsjjFNParams();
        p.put("hw_param_fb_roleId", "r1");
        p.put("hw_param_fb_serverId", "s1");
        SsjjFNSpecial.getInstance().invoke(activity, "hw_api_facebookShareAndLike", p, result);
        final Dialog before = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 10000);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void shareOncePerDayThenOnlyLike() throws Exception {
        initSdk();
        loginAsGuest();

        Result first = new Result();
        Dialog dialog = shareAndLike(first);
        button(dialog, LocalizedStrings.get("FB分享")).performClick();
        waitFor(() -> first.code != null, 5000);
        assertEquals(Integer.valueOf(1), first.code);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is closed once the share's posted work has run.
        assertTrue(!dialog.isShowing());
        // The share must also have reached the server's social status route.
        assertNotNull(server.awaitRequest("/fb/util/update_fb_social_status", 5000));

        // Shared today already: the dialog offers the like only.
        Result second = new Result();
        dialog = shareAndLike(second);
        assertNull(button(dialog, LocalizedStrings.get("FB分享")));
        assertTrue(button(dialog, LocalizedStrings.get("FB点赞")) != null);
        // Closing only dismisses the dialog; the second listener gets no callback.
        button(dialog, LocalizedStrings.get("关闭")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(second.code);
    }

    @Test
    public void fnShareSharesLinksAndRefusesText() throws Exception {
        initSdk();
        // FNShare is initialised with the activity before its support check and its shares.
        FNShare.getInstance().init(activity);
        assertTrue(FNShare.getInstance().isSurport("facebook_moments"));

        FNShareItem link = new FNShareItem();
        link.shareType = "link";
        link.title = "My game";
        link.link = "https://game.example/invite";
        Shares shares = new Shares();
        FNShare.getInstance().share(activity, "facebook_moments", link, shares);
        shadowOf(Looper.getMainLooper()).idle();
        // The link share opens the same dialog, and its share button completes it; onSucceed gets
        // the item, so the link appears in the result.
        button(ShadowDialog.getLatestDialog(), LocalizedStrings.get("FB分享")).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        FNShareItem text = new FNShareItem();
        text.shareType = "text";
        // These two failures are read without further idling, so they were delivered during the
        // share calls themselves, after the link's success.
        FNShare.getInstance().share(activity, "facebook_moments", text, shares);
        FNShare.getInstance().share(activity, "twitter", link, shares);
        assertEquals("[ok https://game.example/invite, fail Facebook not support share text!, fail unsupport share to twitter]",
                shares.results.toString());
    }
}
