package com.welvaren.sdk.base.diagnose;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The probes behind the checks: name lookup, ping and traceroute through the system ping tool,
 * TCP connect and HTTP GET. Each returns text and never throws.
 */
final class NetTools {

	static final String OK = "1";
	static final String FAIL = "0";
	/** Start of the text exec gives back when the tool cannot be started. */
	private static final String NO_TOOL = "cannot run: ";

	private NetTools() {
	}

	/** Addresses of host joined by ",", or "" when it does not resolve. */
	static String resolve(String host) {
		try {
			InetAddress[] addresses = InetAddress.getAllByName(host);
			StringBuilder sb = new StringBuilder();
			for (InetAddress a : addresses) {
				if (sb.length() > 0) sb.append(",");
				sb.append(a.getHostAddress());
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Output of the system ping tool (count packets). Where the tool cannot run, the same summary
	 * lines are made from InetAddress.isReachable.
	 */
	static String ping(String host, int count) {
		String out = exec(new String[]{"ping", "-c", String.valueOf(count), "-W", "2", host});
		if (out.startsWith(NO_TOOL)) {
			int received = 0;
			long total = 0;
			for (int i = 0; i < count; i++) {
				long start = System.nanoTime();
				if (reachable(host, 2000)) {
					received++;
					total += System.nanoTime() - start;
				}
			}
			String avg = received > 0 ? String.format(java.util.Locale.US, "%.3f", total / 1e6 / received) : "0";
			out = "PING " + host + "\n" + count + " packets transmitted, " + received + " received\n"
					+ (received > 0 ? "rtt min/avg/max/mdev = " + avg + "/" + avg + "/" + avg + "/0.000 ms\n" : "");
		}
		return out;
	}

	private static boolean reachable(String host, int timeoutMs) {
		try {
			return InetAddress.getByName(host).isReachable(timeoutMs);
		} catch (Exception e) {
			return false;
		}
	}

	/** True when a ping output reports received packets. */
	static boolean pingOk(String output) {
		Matcher m = Pattern.compile("(\\d+) (packets )?received").matcher(output);
		return m.find() && !"0".equals(m.group(1));
	}

	/** Average round trip of a ping output ("" if none). */
	static String pingAvg(String output) {
		Matcher m = Pattern.compile("= [\\d.]+/([\\d.]+)/").matcher(output);
		return m.find() ? m.group(1) : "";
	}

	/**
	 * Hops to host found with pings of growing TTL (at most maxHops); the last line says whether
	 * the host was reached.
	 */
	static String[] trace(String host, int maxHops) {
		String target = resolve(host);
		if (target.length() == 0) {
			return new String[]{"unknown host " + host, FAIL, "0"};
		}
		if (target.contains(",")) {
			target = target.substring(0, target.indexOf(","));
		}
		StringBuilder sb = new StringBuilder("traceroute to " + host + " (" + target + ")\n");
		Pattern from = Pattern.compile("[Ff]rom ([0-9a-fA-F.:]+)");
		for (int ttl = 1; ttl <= maxHops; ttl++) {
			String out = exec(new String[]{"ping", "-c", "1", "-W", "1", "-t", String.valueOf(ttl), target});
			if (out.startsWith(NO_TOOL)) {
				// Without the ping tool the hops cannot be seen: only the end point is tested.
				boolean ok = reachable(target, 2000);
				sb.append("1  ").append(ok ? target : "*").append("\n");
				return new String[]{sb.toString(), ok ? OK : FAIL, "1"};
			}
			Matcher m = from.matcher(out);
			if (pingOk(out)) {
				sb.append(ttl).append("  ").append(target).append("\n");
				return new String[]{sb.toString(), OK, String.valueOf(ttl)};
			} else if (m.find()) {
				sb.append(ttl).append("  ").append(m.group(1)).append("\n");
			} else {
				sb.append(ttl).append("  *\n");
			}
		}
		return new String[]{sb.toString(), FAIL, String.valueOf(maxHops)};
	}

	/** OK when a TCP connection to host:port opens within the timeout. */
	static String connect(String host, int port, int timeoutMs) {
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, port), timeoutMs);
			return OK;
		} catch (Exception e) {
			return FAIL;
		} finally {
			try {
				socket.close();
			} catch (Exception ignored) {
			}
		}
	}

	/** HTTP status code of a GET on url (prefixed with http:// if it has no scheme), or -1. */
	static int httpGet(String url, int timeoutMs) {
		HttpURLConnection conn = null;
		try {
			url = CheckThread.httpUrl(url);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeoutMs);
			conn.setReadTimeout(timeoutMs);
			return conn.getResponseCode();
		} catch (Exception e) {
			return -1;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}

	private static String exec(String[] cmd) {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(cmd);
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
			reader.close();
			process.waitFor();
			return sb.toString();
		} catch (Exception e) {
			return NO_TOOL + e.getMessage();
		} finally {
			if (process != null) process.destroy();
		}
	}
}
