/*
 * Chooses and shows store rating prompts. A static map from PraiseType to PraiseStrategy is
 * rebuilt by refresh, which clears it, registers a new GooglePraiseStrategy and refreshes each
 * entry. The strategy-based show methods read that map, so until refresh has run they find nothing
 * and show nothing. showPraise uses two feature switches to pick between a Google prompt routed
 * through PraiseResultHandler, the RatingDialog, or no prompt.
 */
package com.welvaren.sdk.base.priase;

import android.content.Context;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.base.priase.prompt.RatingDialog;
import com.welvaren.sdk.base.priase.rating.GooglePraiseStrategy;
import com.welvaren.sdk.base.priase.rating.PraiseStrategy;
import com.welvaren.sdk.config.FeatureSwitches;
import com.welvaren.utils.Ut;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PraiseManager {

    /**
     * Shared static state, emptied and refilled on each refresh call.
     */
    private static Map strategies = new HashMap();

    public static void refresh(Context context) {
        clearStrategies();
        registerStrategies();
        for (Map.Entry entry : (Set<Map.Entry>) strategies.entrySet()) {
            PraiseStrategy s = (PraiseStrategy) entry.getValue();
            if (s != null) {
                s.refresh(context);
            }
        }
    }

    public static void showPraise(Context context, SsjjHaiWaiParams params, SsjjHaiWaiListener callback) {
        // Both switches on: the Google strategy shows with a PraiseResultHandler that decides from
        // the score whether to show it again with the caller's callback. First switch only:
        // RatingDialog gets the callback directly. First switch off: only a log line, and the
        // callback is never called.
        if (FeatureSwitches.getInstance().getEnabled()) {
            if (FeatureSwitches.getInstance().getSecondEnabled()) {
                showPraiseWithCallback(context, PraiseType.GOOGLE, params, callback);
                Ut.base_i("StorePraise", "显示假引导商店应用评价弹窗");
            } else {
                RatingDialog.getInstance().show(context, callback);
                Ut.base_i("StorePraise", "显示引导商店应用评价弹窗");
            }
        } else {
            Ut.base_i("StorePraise", "不显示引导商店应用评价弹窗");
        }
    }

    public static void showPraiseByType(Context context, PraiseType type, SsjjHaiWaiParams params, SsjjHaiWaiListener ssjjListener) {
        PraiseStrategy s = getStrategy(type);
        if (s != null) {
            s.show(context, params, ssjjListener);
        }
    }

    private static void showPraiseWithCallback(Context context, PraiseType type, SsjjHaiWaiParams params, SsjjHaiWaiListener callback) {
        PraiseStrategy s = getStrategy(type);
        if (s != null) {
            // The handler wraps the caller's callback, so the caller hears the outcome only after
            // the score is judged.
            s.show(context, params, new PraiseResultHandler(params, s, context, callback));
        }
    }

    private static PraiseStrategy getStrategy(PraiseType type) {
        // Every type, null included, resolves to the GOOGLE entry, since GOOGLE is the only
        // constant and both paths read it.
        if (type != null) {
            switch (type) {
                case GOOGLE:
                    return (PraiseStrategy) strategies.get(type);
            }
        }
        return (PraiseStrategy) strategies.get(PraiseType.GOOGLE);
    }

    private static void registerStrategies() {
        if (strategies != null) {
            strategies.put(PraiseType.GOOGLE, new GooglePraiseStrategy());
        }
    }

    private static void clearStrategies() {
        strategies.clear();
    }

}
