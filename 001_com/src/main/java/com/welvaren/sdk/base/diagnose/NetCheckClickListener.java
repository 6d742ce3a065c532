/*
 * Single click handler for the network check panel that tells views apart by identity against the
 * panel's fields. Tab buttons switch the visible section. Go buttons check the input, open a
 * progress dialog and start a ping, trace, telnet, HTTP or DNS check. The load button shows
 * results saved in the "NetWork_Check" preferences, and the close button dismisses the panel's
 * dialog. Results arrive later through the panel's handler and the result callbacks.
 */
package com.welvaren.sdk.base.diagnose;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.database.DeviceInfo;

class NetCheckClickListener implements View.OnClickListener{
	final NetCheckPanel panel;
	
	NetCheckClickListener(NetCheckPanel panel){
		this.panel = panel;
	}
	
	@Override
	public void onClick(View view) {
		// Each tab passes its button and its output view to showSection, then adds that section to
		// the container; the main tab has no output view, so it passes null.
		if (view == panel.mainButton) {
			panel.showSection(panel.mainButton, null);
			panel.container.addView(panel.mainSection);
		} else if (view == panel.pingButton) {
			panel.showSection(panel.pingButton, panel.pingInput);
			panel.container.addView(panel.pingSection);
		} else if (view == panel.traceButton) {
			panel.showSection(panel.traceButton, panel.traceInput);
			panel.container.addView(panel.traceSection);
		} else if (view == panel.telnetButton) {
			panel.showSection(panel.telnetButton, panel.telnetInput);
			panel.container.addView(panel.telnetSection);
		} else if (view == panel.httpButton) {
			panel.showSection(panel.httpButton, panel.httpInput);
			panel.container.addView(panel.httpSection);
		} else if (view == panel.dnsButton) {
			panel.showSection(panel.dnsButton, panel.dnsInput);
			panel.container.addView(panel.dnsSection);
		} else if (view == panel.pingGoButton) {
			// The network and empty-host checks come first, so bad input changes no section and
			// opens no dialog.
			if(!panel.hasNetwork(NetCheckPanel.context)){
				Toast.makeText(NetCheckPanel.context, "no network!!!", Toast.LENGTH_SHORT).show();
			  return;
			}
			// Only the ping path copies the host into CheckState.host; the trace and telnet paths
			// only check that the field is not empty.
			CheckState.host = panel.hostInput.getText().toString();
			if("".equals(CheckState.host)){
				Toast.makeText(NetCheckPanel.context, "Please input the correct host name or ip", Toast.LENGTH_SHORT).show();
				return;
			}
			panel.showSection(panel.pingButton, panel.pingInput);
			panel.pingInput.setText("");
			panel.container.addView(panel.pingSection);
			// The dialog is indeterminate and not cancelable, so it stays until something
			// dismisses it; keys go to panel.keyListener.
			panel.progressDialog = ProgressDialog.show(NetCheckPanel.context, LocalizedStrings.get("请稍后"), "", true, false);
			panel.progressDialog.setOnKeyListener(panel.keyListener);
			panel.startPing();
		} else if (view == panel.traceGoButton) {
			if(!panel.hasNetwork(NetCheckPanel.context)){
				Toast.makeText(NetCheckPanel.context, "no network!!!", Toast.LENGTH_SHORT).show();
			  return;
			}
			if("".equals(panel.hostInput.getText().toString())){
				Toast.makeText(NetCheckPanel.context, "Please input the correct host name or ip", Toast.LENGTH_SHORT).show();
				return;
			}
			panel.showSection(panel.traceButton, panel.traceInput);
			panel.traceInput.setText("");
			panel.container.addView(panel.traceSection);
			panel.progressDialog = ProgressDialog.show(NetCheckPanel.context, LocalizedStrings.get("请稍后"), "", true, false);
			panel.progressDialog.setOnKeyListener(panel.keyListener);
			panel.startTrace();
		} else if (view == panel.telnetGoButton) {
			if(!panel.hasNetwork(NetCheckPanel.context)){
				Toast.makeText(NetCheckPanel.context, "no network!!!", Toast.LENGTH_SHORT).show();
			  return;
			}
			if("".equals(panel.hostInput.getText().toString())){
				Toast.makeText(NetCheckPanel.context, "Please input the correct host name or ip", Toast.LENGTH_SHORT).show();
				return;
			}
			try{
				// Parsed here only to reject text that is not an integer; any int passes, for
				// example 23 or 8080. It is parsed again below for the call.
				Integer.parseInt(panel.portInput.getText().toString());
			}catch(Exception e){
				Toast.makeText(NetCheckPanel.context, "Please input the correct port", Toast.LENGTH_SHORT).show();
				return;
			}
			panel.showSection(panel.telnetButton, panel.telnetInput);
			panel.telnetInput.setText("");
			panel.container.addView(panel.telnetSection);
			int port = Integer.parseInt(panel.portInput.getText().toString());
			panel.progressDialog = ProgressDialog.show(NetCheckPanel.context, LocalizedStrings.get("请稍后"), "", true, false);
			panel.progressDialog.setOnKeyListener(panel.keyListener);
			panel.startTelnet(port);
		} else if (view == panel.httpGoButton) {
			if(!panel.hasNetwork(NetCheckPanel.context)){
				Toast.makeText(NetCheckPanel.context, "no network!!!", Toast.LENGTH_SHORT).show();
			  return;
			}
			String url = panel.hostInput.getText().toString();
			if("".equals(url)){
				Toast.makeText(NetCheckPanel.context, "Please input the correct url", Toast.LENGTH_SHORT).show();
				return;
			}
			// The HTTP path opens no progress dialog and does not clear its output; the download
			// reports back through panel.handler.
			panel.showSection(panel.httpButton, panel.httpInput);
			panel.container.addView(panel.httpSection);
			panel.startHttp();
			TemplateDownloader.getInstance().startDownload(NetCheckPanel.context, url, panel.handler);
		} else if (view == panel.loadButton) {
			// Mode 0 is MODE_PRIVATE. A missing key reads as an empty string, and a value equal to
			// CheckState.noResult counts as no data.
			SharedPreferences prefs = NetCheckPanel.context.getSharedPreferences("NetWork_Check", 0);
			String pstr = prefs.getString("PING", "");
			String tstr = prefs.getString("TRACEROUTE", "");
			String Tstr = prefs.getString("TELNET", "");
			String did = DeviceInfo.getInstance(NetCheckPanel.context).did;
			// The device id is added to each shown result, so a saved ping text is followed by a
			// line with "did:" and the id.
			did = "\ndid:"+did;
			if (!CheckState.noResult.equals(pstr)) panel.pingInput.setText(pstr+did);
			if (!CheckState.noResult.equals(tstr)) panel.traceInput.setText(tstr+did);
			if (!CheckState.noResult.equals(Tstr)) panel.telnetInput.setText(Tstr+did);
			// Sections are tried in the order ping, trace, telnet; the first with data is shown,
			// otherwise the main section with a "no data" toast.
			if (!CheckState.noResult.equals(pstr)) {
				panel.showSection(panel.pingButton, panel.pingInput);
				panel.container.addView(panel.pingSection);
			} else if (!CheckState.noResult.equals(tstr)) {
				panel.showSection(panel.traceButton, panel.traceInput);
				panel.container.addView(panel.traceSection);
			} else if (!CheckState.noResult.equals(Tstr)) {
				panel.showSection(panel.telnetButton, panel.telnetInput);
				panel.container.addView(panel.telnetSection);

			} else {
				panel.showSection(panel.mainButton, null);
				panel.container.addView(panel.mainSection);
				Toast.makeText(NetCheckPanel.context, "no data", Toast.LENGTH_SHORT).show();
				
			}
		} else if (view == panel.dnsGoButton) {
			// Unlike the other go buttons, DNS runs with no network check, no input check and no
			// progress dialog.
			panel.showSection(panel.dnsButton, panel.dnsInput);
			panel.dnsInput.setText("");
			panel.container.addView(panel.dnsSection);
			panel.startDns();
		} else if (view == panel.closeButton) {
			NetCheckPanel.dialog.dismiss();
		}
	}
}
