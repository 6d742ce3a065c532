package com.welvaren.sdk.base.diagnose;

/**
 * Results and progress flags of the running checks, shared by the threads, tasks and callbacks of
 * one run (automatic checks and the check panel).
 */
class CheckState {

	/** Written for a missing result; also what the panel treats as "nothing saved". */
	static final String noResult = "";
	/** Port reported with each check record; the panel's telnet test uses it as default. */
	static int port = 80;
	/** Host typed into the panel. */
	static String host = "";

	// ---- automatic checks (NetCheckManager) ----
	static volatile boolean dnsHostDone;
	static volatile boolean dnsGoogleDone;
	static volatile boolean dnsReported;
	static volatile String dnsHostResult = noResult;
	static volatile String dnsGoogleResult = noResult;
	static volatile String dnsStatus = noResult;

	static volatile boolean pingHostDone;
	static volatile boolean pingGoogleDone;
	static volatile boolean pingReported;
	static volatile String pingHostResult = noResult;
	static volatile String pingHostDetail = noResult;
	static volatile String pingHostState = noResult;
	static volatile String pingGoogleResult = noResult;
	static volatile String pingGoogleDetail = noResult;
	static volatile String pingGoogleState = noResult;

	static volatile boolean traceHostDone;
	static volatile boolean traceGoogleDone;
	static volatile boolean traceReported;
	static volatile String traceHostResult = noResult;
	static volatile String traceHostDetail = noResult;
	static volatile String traceHostStatus = noResult;
	static volatile String traceGoogleResult = noResult;
	static volatile String traceGoogleDetail = noResult;
	static volatile String traceGoogleStatus = noResult;

	// ---- check panel (NetCheckPanel) ----
	static volatile boolean dnsReady;
	static volatile boolean pingReceived;
	static volatile boolean continued;
	static volatile String pingResult = noResult;
	static volatile String pingValue1 = noResult;
	static volatile String pingValue2 = noResult;
	static volatile String traceResult = noResult;
	static volatile String traceValue1 = noResult;
	static volatile String traceValue2 = noResult;
	static volatile boolean telnetDone;
	static volatile String telnetResult = noResult;
	static volatile boolean urlDone;
	static volatile String urlResult = noResult;
	static volatile boolean reportSent;
}
