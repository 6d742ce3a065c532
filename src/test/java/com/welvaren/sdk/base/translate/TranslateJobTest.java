/*
 * Checks translation through the special API and through SsjjFNSDK.invoke against the stub
 * server's translation route, whose reply puts the target code in brackets before the text. It
 * checks that a special call made while a translation is pending is dropped, with no callback and
 * no request. It checks that empty content is refused before any request is sent. Last, it checks
 * the code a TranslateCallback reports when fed an empty reply directly.
 */
package com.welvaren.sdk.base.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;
import com.welvaren.xutils.http.ResponseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.SdkTest;

/** Translate through the special API and through SsjjFNSDK.invoke, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TranslateJobTest extends SdkTest {

    static class Result implements SsjjFNListener {
        Integer code;
        String msg;

        @Override
        public void onCallback(int code, String msg, SsjjFNParams params) {
            this.code = code;
            this.msg = msg;
        }
    }

    /**
     * Counts the recorded requests to one path by exact match, so the path must include its
     * leading slash.
     */
    private int count(String path) {
        int n = 0;
        for (StubServer.Request r : server.requests()) {
            if (r.path.equals(path)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Every request translates from "zh"; only the target and the text vary between calls.
     */
    private static SsjjFNParams text(String target, String content) {
        SsjjFNParams p = new SsjjFNParams();
        p.put("hw_param_translate_source", "zh");
        p.put("hw_param_translate_target", target);
        p.put("hw_param_translate_content", content);
        return p;
    }

    @Test
    public void translatesThroughBothEntriesAndReportsAnEmptyTextAsFailure() throws Exception {
        initSdk();

        final Result special = new Result();
        SsjjFNSpecial.getInstance().invoke(activity, "hw_api_translateContent", text("en", "你好"), special);
        waitFor(() -> special.code != null, 10000);
        assertEquals(Integer.valueOf(1), special.code);
        assertEquals("[en] 你好", special.msg);
        StubServer.Request req = server.awaitRequest("/util/translation/googleTranslate", 1000);
        assertNotNull(req);
        assertEquals(CLIENT_ID, req.params.get("client_id"));
        // The signature only has to be non-empty; its value is not checked.
        assertTrue(!req.params.get("signature").isEmpty());

        assertTrue(SsjjFNSDK.getInstance().isSurportFunc("hw_api_translateContent"));
        final Result sdk = new Result();
        // Counted before the second pair of calls, so the check below shows that the two calls
        // together sent exactly one more translation request.
        int sent = count("/util/translation/googleTranslate");
        SsjjFNSDK.getInstance().invoke(activity, "hw_api_translateContent", text("th", "再见"), sdk);
        // While that translation is under way, the special entry does not translate again.
        final Result skipped = new Result();
        // Made right after the SDK invoke and before any wait, while that translation is still
        // pending.
        SsjjFNSpecial.getInstance().invoke(activity, "hw_api_translateContent", text("en", "再见"), skipped);
        waitFor(() -> sdk.code != null, 10000);
        assertEquals(Integer.valueOf(1), sdk.code);
        assertEquals("[th] 再见", sdk.msg);
        // Null means the skipped call was never called back at all.
        assertNull(skipped.code);
        assertEquals(sent + 1, count("/util/translation/googleTranslate"));

        // No content: refused before any request, code 0 for the game.
        int before = server.requests().size();
        final Result empty = new Result();
        SsjjFNSpecial.getInstance().invoke(activity, "hw_api_translateContent", text("en", ""), empty);
        waitFor(() -> empty.code != null, 5000);
        assertEquals(Integer.valueOf(0), empty.code);
        assertEquals(before, server.requests().size());

        // An empty reply from the server is a failure too.
        final Integer[] emptyReply = new Integer[1];
        // The callback is built directly with the Translator singleton and a lambda listener and
        // fed an empty body with no network; the array lets the lambda store the code, and
        // onSuccess answers before it returns.
        new TranslateCallback(Translator.getInstance(), (code, msg, params) -> emptyReply[0] = code).onSuccess(new ResponseInfo<String>(""));
        assertEquals(Integer.valueOf(1), emptyReply[0]);
    }
}
