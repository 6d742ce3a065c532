package com.welvaren.sdk.base.priase.rating;

import android.content.Context;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;

/**
 * One store's rating flow: the store prompt itself (result to the game's listener) and the
 * rating panel in front of it (score to a RatingCallback).
 */
public interface PraiseStrategy {

    void refresh(Context context);

    void show(Context context, SsjjHaiWaiParams params, SsjjHaiWaiListener listener);

    void show(Context context, SsjjHaiWaiParams params, RatingCallback callback);
}
