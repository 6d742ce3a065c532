package com.welvaren.sdk.base;

import com.welvaren.facebook.FBShareCallback;

/**
 * Share result of the share-and-like dialog: a success is recorded (locally and on the server)
 * for the once-a-day check, then the game's callback hears of it and the dialog closes.
 */
class FbShareCallback implements FBShareCallback {

	@Override
	public void onShareSuccess() {
		FBShareAndLike.setLocalShareSucTime(FBShareAndLike.mActivity, String.valueOf(System.currentTimeMillis() / 1000));
		FBShareAndLike.sendShareTimeToServer();
		if (FBShareAndLike.mCallback != null) {
			FBShareAndLike.mCallback.onShareSuccess();
		}
		FBShareAndLike.dismissAndRelease();
	}

	@Override
	public void onShareFail() {
		if (FBShareAndLike.mCallback != null) {
			FBShareAndLike.mCallback.onShareFail();
		}
	}
}
