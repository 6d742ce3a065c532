/*
 * Routes WebView navigation through three interceptors in a fixed order: the JavaScript bridge
 * held in an FNJSSetter, a subclass hook, and then a launcher that hands non-web schemes to other
 * apps through ACTION_VIEW intents. The constructor builds the setter from the view's context,
 * binds it to the view and then asks the subclass for function wrappers, so wrappers are
 * registered before any URL reaches the bridge. Client certificate requests proceed only when both
 * a key and a chain are held, and the base handling of SSL errors logs the certificate and
 * cancels.
 */
package com.lanvelor.common.fromfn.web.base.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.ClientCertRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lanvelor.common.fromfn.web.utils.LogUtil;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public abstract class AbsFNWebViewClient extends WebViewClient {
	protected Context mContext;
	
	//js方法包装类
	private FNJSSetter jsSetter;
	
	public AbsFNWebViewClient(WebView v) {
		mContext = v.getContext();
		jsSetter = new FNJSSetter(mContext);
		jsSetter.setWebView(v);
		
		// This runs inside the superclass constructor, so an override executes before the
		// subclass's own field initializers and constructor body and should rely only on the
		// setter it is given.
		onAddFuncWrapper(jsSetter);
	}
	
	/**
	 * 子类请在这里添加js方法包装类
	 * 
	 * @param setter
	 */
	public abstract void onAddFuncWrapper(FNJSSetter setter);
	
	/**
	 * Replaces the setter used for later URL parsing and Java-to-JS calls; the wrappers added
	 * during construction were registered on the previous setter, not on this one.
	 */
	public void setSetter(FNJSSetter s) {
		jsSetter = s;
	}
	
	public void doJavaCallJsFunc(String fnName, String params) {
		if (jsSetter != null) {
			jsSetter.doJavaCallJsFun(fnName, params);
		}
	}
	
	private boolean parseJsUrl(String url) {
		return jsSetter != null && jsSetter.parseUrl(url);
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogUtil.i("=== shouldOverrideUrlLoading ===: " + url);
		//优先解析js方法
		try {
			// A throw in any step is only printed, so control falls through to the next handler
			// instead of aborting the navigation.
			if (parseJsUrl(url)) {
				return true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		//再解析自定义方法
		try {
			if (onCostomParseUrl(view, url)) {
				return true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		//再看能否使用外部程序加载
		try {
			if (handleExternalUrl(view, url)) {
				return true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return super.shouldOverrideUrlLoading(view, url);
	}
	
	//是否是外部程序可以加载的协议
	private boolean handleExternalUrl(WebView view, String url) {
		//可直接使用外部程序处理的url
		if (url.startsWith("mqqwpa://")) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				view.getContext().startActivity(intent);
			} catch (Throwable e) {
				// Only a missing handler app produces the install hint; other failures are just
				// printed, and the URL is still consumed below.
				if (e instanceof ActivityNotFoundException) {
					if (url.startsWith("mqqwpa://")) {
						Toast.makeText(view.getContext(), "请先安装手机QQ客户端", Toast.LENGTH_SHORT).show();
					}
				}
				e.printStackTrace();
			}
			//即使无法打开也拦截，不让WebView加载
			return true;
		}
		//不可直接使用外部程序处理的url
		else if (url.startsWith("http") || url.startsWith("https")
				|| url.startsWith("welvaren://")
				|| url.startsWith("4399://")) {
			// Anything starting with "http" (which already covers "https") and the two listed
			// custom schemes stay in the WebView: returning false lets shouldOverrideUrlLoading
			// fall back to default loading.
			return false;
		}
		//其他协议暂定使用外部程序处理
		else  {
			try {
				// Any other scheme, for example "tel:", is offered to other apps; only a
				// successful launch consumes the URL, otherwise the false at the end lets the
				// WebView try it.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				view.getContext().startActivity(intent);
				
				return true;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		
		return false;
	}
	
	/**
	 * 子类制定自定义的协议
	 * 
	 * @param view
	 * @param url
	 * @return true=拦截，false=不拦截
	 */
	public boolean onCostomParseUrl(WebView view, String url) {
		return false;
	}
	
	@SuppressLint("NewApi")
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		LogUtil.i("=== shouldInterceptRequest ===: " + url);
		return super.shouldInterceptRequest(view, url);
	}

	private X509Certificate[] clientCerts;
	private PrivateKey clientKey;
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
		//目前只支持cert key都设置的证书，只设置一项不支持
		if (clientKey == null || clientCerts == null || clientCerts.length == 0) {
			request.cancel();
		} else {
			request.proceed(clientKey, clientCerts);
		}
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		SslCertificate certs = error.getCertificate();
		
		SslCertificate.DName issuedBy = certs.getIssuedBy();
		SslCertificate.DName issuedTo = certs.getIssuedTo();
		LogUtil.i("===== onReceivedSslError   cName : "+issuedBy.getCName()+" uName:"+issuedTo.getOName());
		
		// Cancelling means a page with any certificate error does not load; the log line above
		// records the issuer's common name and the subject's organization.
		handler.cancel();
		super.onReceivedSslError(view, handler, error);
	}
}
