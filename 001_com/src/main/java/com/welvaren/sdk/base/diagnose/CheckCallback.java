package com.welvaren.sdk.base.diagnose;

/**
 * Result of one panel check task: the result text and two values that go with it.
 */
interface CheckCallback {

	void onResult(String result, String resultcommon, String resultcommon1);
}
