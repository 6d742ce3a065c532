/*
 * Share result; FNShare.share calls onFail itself when the channel is refused.
 */
package com.lanvelor.fnsdk.core.share;

public interface FNShareListener {
    void onSucceed(FNShareItem item);

    void onFail(FNShareItem item, String msg);
}
