package com.welvaren.sdk.base.diagnose;

/**
 * Result of NetProbe.runCheck: the link and NetProbe.successValue / failureValue.
 */
interface ProbeListener {

	void onResult(String link, String result);
}
