/*
 * Builds a dialog for manual network checks. Each check runs on its own thread or task and sends
 * its result back through post() to a main-looper Handler, which writes it into the matching tab's
 * output field. A Ping run is a chain controlled by flags in CheckState. Ping and DNS run side by
 * side; whichever finishes last, under the CheckState lock, starts the trace behind a progress
 * dialog. The trace's answer then starts telnet and the URL check, and onCheckDone saves and sends
 * the record once. Any static field set here is shared with every later panel, because context and
 * dialog are static.
 */
package com.welvaren.sdk.base.diagnose;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The network check panel: a host (and port) input, a tab per check (Ping, Trace, Telnet, HTTP,
 * DNS) with a Go button and an output field, Load (results saved by earlier runs, in prefs
 * "NetWork_Check") and Close. Ping runs the whole chain: ping and DNS, then trace, then telnet and
 * a URL check; the finished run is saved and sent like the automatic checks (res 0, api 0).
 * Open it with show(context).
 */
public class NetCheckPanel {

	/**
	 * The context and dialog belong to the most recent show() call; opening a second panel
	 * replaces both.
	 */
	static Context context;
	static Dialog dialog;

	Button mainButton, pingButton, traceButton, telnetButton, httpButton, dnsButton;
	Button pingGoButton, traceGoButton, telnetGoButton, httpGoButton, dnsGoButton;
	Button loadButton, closeButton;
	EditText hostInput, portInput;
	TextView pingInput, traceInput, telnetInput, httpInput, dnsInput;
	View mainSection, pingSection, traceSection, telnetSection, httpSection, dnsSection;
	FrameLayout container;
	ProgressDialog progressDialog;
	Handler handler;
	DialogInterface.OnKeyListener keyListener;
	/** True while a Ping run goes through the whole chain. */
	private boolean fullRun;
	private Button[] tabs;

	public static void show(Context ctx) {
		NetCheckPanel panel = new NetCheckPanel();
		// The context must be set before build(), since every view in build() is created with this
		// static context.
		context = ctx;
		panel.build();
		dialog.show();
	}

	private void build() {
		// The handler is tied to the main looper, so worker threads can hand results to it through
		// post() and the views are then changed only on the UI thread.
		handler = new ResultHandler(this);
		keyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
				// The dialog closes only on key release. Returning true consumes the event, so the
				// key's down half, which returns false, does nothing on its own.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					d.dismiss();
					return true;
				}
				return false;
			}
		};
		NetCheckClickListener listener = new NetCheckClickListener(this);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(16, 16, 16, 16);

		LinearLayout inputRow = new LinearLayout(context);
		hostInput = new EditText(context);
		hostInput.setHint("host / ip / url");
		hostInput.setSingleLine(true);
		// Layout weights of 3 to 1 give the host field three quarters of the row and the port
		// field one quarter.
		inputRow.addView(hostInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3));
		portInput = new EditText(context);
		portInput.setHint("port");
		// The port field is filled from CheckState.port, so a port used by startTelnet is offered
		// again the next time the panel opens in the same process.
		portInput.setText(String.valueOf(CheckState.port));
		portInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		inputRow.addView(portInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(inputRow);

		LinearLayout tabRow = new LinearLayout(context);
		mainButton = button("Main", listener);
		pingButton = button("Ping", listener);
		traceButton = button("Trace", listener);
		telnetButton = button("Telnet", listener);
		httpButton = button("HTTP", listener);
		dnsButton = button("DNS", listener);
		tabs = new Button[]{mainButton, pingButton, traceButton, telnetButton, httpButton, dnsButton};
		for (Button b : tabs) tabRow.addView(b);
		HorizontalScrollView tabScroll = new HorizontalScrollView(context);
		tabScroll.addView(tabRow);
		root.addView(tabScroll);

		container = new FrameLayout(context);
		// A height of 0 with weight 1 makes the tab content take up all the height the other rows
		// leave.
		root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		TextView intro = new TextView(context);
		intro.setText("Ping / Trace / Telnet / HTTP / DNS");
		mainSection = intro;
		pingGoButton = button("Go", listener);
		pingInput = output();
		pingSection = section(pingGoButton, pingInput);
		traceGoButton = button("Go", listener);
		traceInput = output();
		traceSection = section(traceGoButton, traceInput);
		telnetGoButton = button("Go", listener);
		telnetInput = output();
		telnetSection = section(telnetGoButton, telnetInput);
		httpGoButton = button("Go", listener);
		httpInput = output();
		httpSection = section(httpGoButton, httpInput);
		dnsGoButton = button("Go", listener);
		dnsInput = output();
		dnsSection = section(dnsGoButton, dnsInput);

		LinearLayout bottom = new LinearLayout(context);
		loadButton = button("Load", listener);
		closeButton = button("Close", listener);
		bottom.addView(loadButton);
		bottom.addView(closeButton);
		root.addView(bottom);

		// showSection only clears the container and colours the tabs, so the Main section must be
		// added straight after it.
		showSection(mainButton, null);
		container.addView(mainSection);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private Button button(String text, View.OnClickListener listener) {
		Button b = new Button(context);
		b.setText(text);
		b.setOnClickListener(listener);
		return b;
	}

	private TextView output() {
		TextView t = new TextView(context);
		t.setTextIsSelectable(true);
		return t;
	}

	private View section(Button go, TextView out) {
		LinearLayout l = new LinearLayout(context);
		l.setOrientation(LinearLayout.VERTICAL);
		l.addView(go);
		ScrollView scroll = new ScrollView(context);
		scroll.addView(out);
		l.addView(scroll);
		return l;
	}

	/**
	 * Clears the container and marks the chosen tab; the caller adds the section.
	 */
	void showSection(Button tab, TextView output) {
		container.removeAllViews();
		for (Button b : tabs) {
			// The chosen tab's text turns blue and all the others turn black.
			b.setTextColor(b == tab ? Color.BLUE : Color.BLACK);
		}
	}

	boolean hasNetwork(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The result is false both when there is no connectivity service and when there is no
		// active network that is connected.
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		return info != null && info.isConnected();
	}

	void savePref(String key, String value) {
		SharedPreferences prefs = context.getSharedPreferences("NetWork_Check", 0);
		// commit saves synchronously, so a Load that follows immediately reads the new value.
		prefs.edit().putString(key, value).commit();
	}

	private String host() {
		return hostInput.getText().toString().trim();
	}

	/**
	 * Ping starts the whole chain: ping and DNS side by side; when both have answered,
	 * continueChecks runs the trace.
	 */
	void startPing() {
		fullRun = true;
		CheckState.pingReceived = false;
		// Every chain flag is reset at the start, so a new Ping run never inherits the finished
		// state of an earlier one.
		CheckState.dnsReady = false;
		CheckState.continued = false;
		CheckState.telnetDone = false;
		CheckState.urlDone = false;
		CheckState.reportSent = false;
		final String host = CheckState.host.trim();
		new PingTask(this, host).start();
		new Thread() {
			@Override
			public void run() {
				String ips = NetTools.resolve(host);
				post(5, "DNS " + host + ": " + (ips.length() > 0 ? ips : "fail"));
				// The check-and-set under the CheckState lock lets only one caller move on to
				// continueChecks. This thread moves on only if ping has already answered and no
				// caller has continued yet.
				synchronized (CheckState.class) {
					CheckState.dnsReady = true;
					if (!CheckState.pingReceived || CheckState.continued) {
						return;
					}
					CheckState.continued = true;
				}
				continueChecks();
			}
		}.start();
	}

	void continueChecks() {
		// The work is posted to the main thread because the progress dialog must be created on the
		// UI thread, while callers of this method are worker threads.
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The dialog is not cancelable, so only keyListener's back-key dismissal can close
				// it before the trace result arrives.
				progressDialog = ProgressDialog.show(context, "", "traceroute...", true, false);
				progressDialog.setOnKeyListener(keyListener);
				startTrace();
			}
		});
	}

	void startTrace() {
		new TraceTask(this, host()).start();
	}

	/**
	 * The trace has answered: show it; in a Ping run, go on with telnet and the URL check.
	 */
	void continueAfterTrace() {
		// This also dismisses the progress dialog started by continueChecks.
		if (progressDialog != null) progressDialog.dismiss();
		post(3, CheckState.traceResult);
		if (fullRun) {
			int port = CheckState.port;
			try {
				// An empty or non-numeric port keeps the last CheckState.port, for example 80 when
				// the input is "abc".
				port = Integer.parseInt(portInput.getText().toString());
			} catch (Exception ignored) {
			}
			startTelnet(port);
			// The URL check starts alongside telnet. The run is saved only when onCheckDone is
			// called after both have answered.
			new UrlCheckTask(this, host()).start();
		}
	}

	void startTelnet(int port) {
		// The port is stored first, so the handler's telnet text and the saved record both report
		// this port.
		CheckState.port = port;
		new TelnetTask(this, host(), port).start();
	}

	void startHttp() {
		// urlDone is reset here so that a single HTTP run starts from the not-done state.
		CheckState.urlDone = false;
		new UrlCheckTask(this, host()).start();
	}

	void startDns() {
		final String host = host();
		new Thread() {
			@Override
			public void run() {
				String ips = NetTools.resolve(host);
				post(5, "DNS " + host + ": " + (ips.length() > 0 ? ips : "fail"));
			}
		}.start();
	}

	/**
	 * Telnet and URL check both answered in a Ping run: save and send the run.
	 */
	void onCheckDone(String host) {
		if (!fullRun) {
			return;
		}
		// fullRun is cleared before saving, so a repeated call for the same run returns early and
		// the record is saved and sent only once.
		fullRun = false;
		// The record uses res 0 and api 0, and "google.com" is the reference host. The ping,
		// telnet, trace and URL results fill the fixed value slots.
		CheckLogStore.saveCheckLog(context, 0, 0, "NETCHECK", host, "google.com", CheckState.port,
				CheckState.pingResult, CheckState.pingValue1, CheckState.telnetResult,
				CheckState.traceResult, CheckState.traceValue1, CheckState.urlResult);
		CheckLogStore.resendPending(context);
	}

	void post(int what, Object obj) {
		// Message.obtain reuses a pooled message. The handler receives it later on the main
		// thread, not inline.
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	/**
	 * Puts results into the output fields: 0/1 telnet ok/failed, 2 ping, 3 trace, 4 HTTP check or
	 * template download text, 5 DNS.
	 */
	static class ResultHandler extends Handler {
		final NetCheckPanel panel;

		ResultHandler(NetCheckPanel panel) {
			super(Looper.getMainLooper());
			this.panel = panel;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
				case 1: {
					if (panel.progressDialog != null) panel.progressDialog.dismiss();
					// For host "example.org", port 443 and what 0, the text reads "telnet
					// example.org:443 connected". It is also saved under "TELNET" so that Load can
					// show it later.
					String text = "telnet " + panel.host() + ":" + CheckState.port + (msg.what == 0 ? " connected" : " failed");
					panel.telnetInput.setText(text);
					panel.savePref("TELNET", text);
					break;
				}
				case 2:
					panel.pingInput.setText(String.valueOf(msg.obj));
					break;
				case 3:
					panel.traceInput.setText(String.valueOf(msg.obj));
					break;
				case 4:
					// HTTP results are appended line by line and build up across runs, while every
					// other tab's text is replaced.
					panel.httpInput.append(msg.obj + "\n");
					break;
				case 5:
					panel.dnsInput.setText(String.valueOf(msg.obj));
					break;
				default:
					break;
			}
		}
	}
}
