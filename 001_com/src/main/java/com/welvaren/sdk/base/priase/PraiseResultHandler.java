/*
 * Handles the result of a first rating prompt. A score above the threshold shows the same strategy
 * again with the caller's listener, while a lower score or a cancel reports straight to that
 * listener.
 */
package com.welvaren.sdk.base.priase;

import android.content.Context;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.base.priase.rating.PraiseStrategy;
import com.welvaren.sdk.base.priase.rating.RatingCallback;
import com.welvaren.utils.Ut;

class PraiseResultHandler implements RatingCallback {

    final SsjjHaiWaiParams params;
    final PraiseStrategy strategy;
    final Context context;
    final SsjjHaiWaiListener listener;

    PraiseResultHandler(SsjjHaiWaiParams params, PraiseStrategy strategy, Context context,
                        SsjjHaiWaiListener listener) {
        this.params = params;
        this.strategy = strategy;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onScore(String s) {
        // A score or threshold that is not numeric makes Double.parseDouble throw, and the
        // listener is not called.
        double score = Double.parseDouble(s);
        // Defaults to 3.0 unless hw_param_limitRate is set. With the default, score 4 shows the
        // prompt again and score 3 does not, because the test is strictly greater; a threshold of
        // 0 or below lets any score through.
        double limitRate = 3.0;
        if (params != null && !Ut.isStringEmpty(params.get("hw_param_limitRate"))) {
            limitRate = Double.parseDouble(params.get("hw_param_limitRate"));
        }
        Ut.base_i("StorePraise", "评价分数：" + s);
        if (limitRate <= 0 || score > limitRate) {
            Ut.base_i("StorePraise", "弹出真引导弹窗");
            strategy.show(context, params, listener);
        } else {
            Ut.base_i("StorePraise", "评价分数过低，不展示真弹窗");
            // A low score reports code 0, while a cancel reports code 2.
            if (listener != null) listener.onCallback(0, "praise suc", null);
        }
    }

    @Override
    public void onCancel() {
        Ut.base_i("StorePraise", "评价取消");
        if (listener != null) listener.onCallback(2, "praise cancel", null);
    }

}
