/*
 * Thin null-guarded wrapper around one FNJSLib: the constructor initializes it with a context,
 * setWebView binds and starts it, and the other methods forward Java-to-JS calls, URL parsing and
 * wrapper registration.
 */
package com.lanvelor.common.fromfn.web.base.web;

import android.content.Context;
import android.webkit.WebView;

import com.lanvelor.common.fromfn.web.base.fnjs.FNJSLib;
import com.lanvelor.common.fromfn.web.base.fnjs.FNJSLib.FuncWrapper;

import java.util.List;

public class FNJSSetter {
	private FNJSLib jsLib = null;
	
	public FNJSSetter(Context context) {
		jsLib = new FNJSLib();
		jsLib.init(context);
	}
	
	public void setWebView(WebView v) {
		// A null view leaves the library unbound and not started.
		if (v != null && jsLib != null) {			
			jsLib.setWebView(v);
			jsLib.start();
		}
	}
	
	public void doJavaCallJsFun(String branch, String params) {
		if (jsLib != null) {
			jsLib.doJavaCallJSFunc(branch, params);			
		}
	}
	
	protected boolean parseUrl(String url) {
		if (jsLib != null) {
			return jsLib.onParseUrl(url);			
		}
		
		return false;
	}
	
	public void addFuncWrapper(FuncWrapper wrapper) {
		if (jsLib != null) {
			jsLib.addFuncWrapper(wrapper);
		}
	}
	
	public void addFuncWrappers(List<FuncWrapper> wrappers) {
		// A null list is ignored; each element goes through the single-wrapper path with its own
		// null check on the library.
		if (wrappers != null) {
			for (FuncWrapper wrapper:wrappers) {
				addFuncWrapper(wrapper);
			}
		}
	}
}
