/*
 * Bridges a WebView page and native code: JSON requests from the page come in through the injected
 * "fnsdk" interface or a URL scheme, are routed to registered FuncWrapper handlers, and results
 * are sent back by calling a fixed JS function. Requests that arrive before start() are queued,
 * then replayed in a single main-thread post. Later requests are posted to the main looper one by
 * one. init() must run first, because it creates the handler, stores the context and registers
 * InnerFunc, whose isSupport and isSupports calls let the page check which APIs exist.
 * FuncBackWrapper turns each handler result into a JSON reply keyed by the request id.
 */
package com.lanvelor.common.fromfn.web.base.fnjs;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FNJSLib
{
	/**
	 * Global JS function that doFNJavaCallJS calls with every handler result. The page must define
	 * it.
	 */
	private static final String FN_JS_METHOD_NAME_CALLBACK = "onCallbackFNSDK";

	private Handler mHandler;
	/**
	 * Read and written only while holding the mCaches lock, so caching and starting cannot
	 * interleave.
	 */
	private boolean mHasStart = false;
	/**
	 * Raw request JSON strings received before start(). Identical strings are stored once.
	 */
	private final List<String> mCaches = new ArrayList<String>();
	/**
	 * Handlers in registration order. invokeRealReal calls every one that reports support for an
	 * API, not just the first.
	 */
	private final List<FuncWrapper> mFuncWrappers = new ArrayList<FuncWrapper>();
	private Context mContext;
	private OnCallJSListener mOnCallJSListener;
	
	/**--------------    publics  ---------------**/
	public FNJSLib init(Context context)
	{
		// Resets all state, so any wrappers registered earlier are dropped and requests are cached
		// again until the next start().
		mHasStart = false;
		mCaches.clear();
		mFuncWrappers.clear();
		
		mHandler = new Handler(Looper.getMainLooper());
		
		mContext = context;
		
		// Registered first, so isSupport and isSupports are reachable under those names unless the
		// wrapper is later removed.
		addFuncWrapper(new InnerFunc(this));
		return this;
	}
	
	public Context getContext()
	{
		return mContext;
	}
	
	public FNJSLib start()
	{
		synchronized(mCaches)
		{
			mHasStart = true;

			// Flushing under the same lock that onJSCallJava holds means each request is either in
			// the flushed batch or posted after it.
			reInvokeCache();
		}
		return this;
	}
	
	public FNJSLib setWebView(WebView webView)
	{
		if(webView != null)
		{
			if(Build.VERSION.SDK_INT >= 11)
			{
				try
				{
					// Removes these three names before the "fnsdk" interface is added.
					webView.removeJavascriptInterface("searchBoxJavaBridge_");
					webView.removeJavascriptInterface("accessibility");
					webView.removeJavascriptInterface("accessibilityTraversal");
				}catch(Exception localException){}
			}
			
			// The JS interface is only added on API 19 and later. On older devices the page can
			// only reach native code through the URL route in onParseUrl.
			if(Build.VERSION.SDK_INT >= 19)
			{
				webView.getSettings().setJavaScriptEnabled(true);
				webView.addJavascriptInterface(new WebViewInterface(this), "fnsdk");
			}
			
			// Replaces any listener set before, so replies go to this WebView.
			setOnCallJSListener(new WebViewOnCallJSListener(this, webView));
		}
		return this;
	}
	
	public FNJSLib setOnCallJSListener(OnCallJSListener onCallJSListener)
	{
		mOnCallJSListener = onCallJSListener;
		return this;
	}
	
	public FNJSLib addFuncWrapper(FuncWrapper funcWrapper)
	{
		// Duplicates are judged by equals. A ContextHolder gets the context held at add time, so a
		// wrapper added before init() is cleared anyway.
		if(funcWrapper != null && !mFuncWrappers.contains(funcWrapper))
		{
			mFuncWrappers.add(funcWrapper);
			
			if(funcWrapper instanceof ContextHolder)
			{
				((ContextHolder)funcWrapper).setContext(mContext);
			}
		}
		return this;
	}
	
	public FNJSLib removeFuncInvoker(FuncWrapper funcInvoker)
	{
		if(mFuncWrappers.contains(funcInvoker))
		{
			mFuncWrappers.remove(funcInvoker);
		}
		return this;
	}
	
	public boolean onParseUrl(String url)
	{
		boolean ret = false;
		try
		{
			// Any error is swallowed and reported as false, meaning "not handled".
			ret = parseUrlReal(url);
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
		return ret;
	}
	
	public void onJSCallJava(final String paramJson)
	{
		synchronized(mCaches)
		{
			if(!mHasStart)
			{
				// Before start(), a repeat of an identical request string is dropped, not queued
				// twice.
				addInvokeCache(paramJson);
			}
			else if(mHandler != null)
			{
				// After start(), each request runs on the main looper. If init() was never called,
				// mHandler is null and the request is neither run nor cached.
				mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						invokeReal(paramJson);
					}
				});
			}
		}
	}
	
	/**
	 * Calls an arbitrary JS function with a raw argument string and skips the reply envelope used
	 * by doFNJavaCallJS.
	 */
	public void doJavaCallJSFunc(String funName, String jsFunParam)
	{
		if(mOnCallJSListener != null)
		{
			mOnCallJSListener.doCallToJS(funName, jsFunParam);
		}
	}
	
	private void addInvokeCache(String paramJson)
	{
		if(!mCaches.contains(paramJson))
		{
			mCaches.add(paramJson);
		}
	}
	
	private void reInvokeCache()
	{
		if(mCaches != null && mCaches.size() != 0)
		{
			if(mHandler != null)
			{
				// The snapshot lets the list be cleared at once while the posted runnable replays
				// the requests in arrival order.
				final List<String> strList = new ArrayList<String>(mCaches);
				mCaches.clear();

				mHandler.post(new Runnable()
        		{
					@Override
					public void run()
					{
						for(String item : strList)
						{
							invokeReal(item);
						}
					}
				});
			}
		}
	}
	
	/**--------------    inner  ---------------**/
	/**JS调用native时的调用结果，默认统一回调以下方法*/
	final void doFNJavaCallJS(String paramJson)
	{
		if(mOnCallJSListener != null)
		{
			mOnCallJSListener.doCallToJS(FN_JS_METHOD_NAME_CALLBACK, paramJson);
		}
	}
	
	/**调用*/
	final boolean invokeReal(String paramsJson)
	{
		// Starts as true, so a Throwable from invokeRealReal returns true even though nothing may
		// have run.
		boolean ret = true;
		try
		{
			ret = invokeRealReal(paramsJson);
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
		return ret;
	}
	
	private boolean invokeRealReal(String paramsJson)
	{
		boolean hasInvoke = false;
		JSONObject jsonObj = null;
		// Empty or malformed input becomes an empty object. With no "_api_" it invokes nothing and
		// returns false, without a reply.
		if(!isEmpty(paramsJson))
		{
			try
			{
				jsonObj = new JSONObject(paramsJson);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		if(jsonObj == null)
		{
			jsonObj = new JSONObject();
		}
		
		String api = getStr(jsonObj, "_api_");
		if(!isEmpty(api))
		{
			String reqId = getStr(jsonObj, "_id_");
			String keep = getStr(jsonObj, "_keep_");
			
			//清除传入的参数
			delKey(jsonObj, "_api_");
			delKey(jsonObj, "_id_");
			delKey(jsonObj, "_keep_");
			
			// One callback object is shared by every handler that supports this API.
			FuncBack back = new FuncBackWrapper(this, api, reqId, keep);
			
			for(FuncWrapper wrapper : mFuncWrappers)
			{
				if(wrapper.isSupport(api))
				{
					hasInvoke = true;
					try
					{
						wrapper.invoke(api, jsonObj.toString(), back);
					}
					catch(Throwable e)
					{
						e.printStackTrace();
						
						// The first handler that throws stops the loop. The untouched request JSON
						// is echoed back as data with FAIL.
						back.onBack(FuncCode.FAIL, "invoke err: " + e, paramsJson);
						return hasInvoke;
					}
				}
			}
			
			if(!hasInvoke)
			{
				// An API that no wrapper supports gets a FAIL reply, but only if the request
				// carried an id.
				back.onBack(FuncCode.FAIL, "不支持 " + api, paramsJson);
			}
		}
		return hasInvoke;
	}
	
	final boolean isSupportReal(String api)
	{
		boolean bSupport = false;
		for(FuncWrapper wrapper : mFuncWrappers)
		{
			if(wrapper.isSupport(api))
			{
				bSupport = true;
				break;
			}
		}
		return bSupport;
	}
	
	/**解析地址栏协议*/
	private boolean parseUrlReal(String url)
	{
		boolean isInvokeFunc = false;
		// Only URLs starting with the dd-decoded prefix are treated as bridge calls. Every other
		// URL returns false.
		if(!isEmpty(url) && url.startsWith(dd("Zm53ZWI6Ly8=")))
		{
			Uri uri = Uri.parse(url);
			uri.getQueryParameter(dd("c2lnbg=="));
			String paramJson = uri.getQueryParameter(dd("ZGF0YQ=="));
			// Percent-decodes the payload only when it still starts with "%", so a payload that is
			// already decoded is left alone.
			if(paramJson != null && paramJson.startsWith("%"))
			{
				try
				{
					paramJson = URLDecoder.decode(paramJson);
				}
				catch (Exception e)
				{
				}
			}

			String host = uri.getAuthority();

			// Goes through the same cache or main-thread path as JS interface calls. The URL
			// counts as handled even if its payload is missing or invalid.
			onJSCallJava(paramJson);

			isInvokeFunc = true;
		}
		return isInvokeFunc;
	}
	
	/**--------------    tools  ---------------**/
	public static boolean isEmpty(String txt)
	{
		return txt == null || txt.isEmpty();
	}
	
	/**Base64解码，解码失败时返回原串*/
	public static String dd(String base64)
	{
		String realString = isEmpty(base64) ? "" : base64;
		if(!isEmpty(base64))
		{
			try
			{
				// Bytes are turned into a String with the platform default charset. A decode
				// failure keeps the input unchanged.
				realString = new String(Base64.decode(base64, Base64.DEFAULT));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return realString;
	}
	
	public String getStr(JSONObject json, String key)
	{
		// A missing key gives "" rather than null, so callers can check the result with isEmpty
		// alone.
		String v = "";
		
		if(json != null && json.has(key))
		{
			try
			{
				v = json.getString(key);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return v;
	}
	
	public void delKey(JSONObject json, String key)
	{
		if(json != null && json.has(key))
		{
			try
			{
				json.remove(key);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**--------------    types  ---------------**/
	public static class ContextHolder
	{
		private Context mContext;

		public void setContext(Context context)
		{
			mContext = context;
		}

		public Context getContext()
		{
			return mContext;
		}
	}

	/**
	 * Base for handlers whose API names are the names of their own methods taking (String,
	 * FuncBack). The JSON arguments arrive as the first parameter.
	 */
	public static class CustomFuncWrapper extends ContextHolder implements FuncWrapper
	{
		/**
		 * Built during field initialization, before any subclass constructor body runs. It scans
		 * the runtime subclass, so a subclass's overrides of onCheckAvail apply already.
		 */
		private MethodPicker mPicker = new MethodPicker(this)
		{
			@Override
			protected boolean isAvail(Method method)
			{
				return onCheckAvail(method);
			}
		};

		/**
		 * A subclass that changes the accepted signature must change onGetInvokeParam to match, or
		 * reflective calls will fail with argument errors.
		 */
		protected boolean onCheckAvail(Method method)
		{
			Class<?>[] paramTypes = method.getParameterTypes();
			return paramTypes != null && paramTypes.length == 2 &&
					paramTypes[0] == String.class &&
					paramTypes[1] == FuncBack.class;
		}

		protected Object[] onGetInvokeParam(String paramJson, FuncBack funcBack)
		{
			return new Object[]{paramJson, funcBack};
		}

		@Override
		public void invoke(String funcName, String paramsJson, FuncBack funcBack)
		{
			Object[] params = onGetInvokeParam(paramsJson, funcBack);

			// A RuntimeException thrown from here is caught in invokeRealReal, which sends a FAIL
			// reply.
			mPicker.invoke(funcName, params);
		}

		@Override
		public boolean isSupport(String funcName)
		{
			return mPicker.isSupport(funcName);
		}
	}

	public interface FuncBack
	{
		//code  参见FuncCode
		//msg
		//data  一般为json字符串
		void onBack(int code, String msg, String data);
	}

	static class FuncBackWrapper implements FuncBack
	{
		final FNJSLib lib;
		String api, id, keep;
		
		FuncBackWrapper(FNJSLib lib, String api, String id, String keep)
		{
			this.lib = lib;
			this.api = api;
			this.id = id;
			this.keep = keep;
		}
		
		@Override
		public void onBack(int code, String msg, String data)
		{
			// Requests without an "_id_" are one-way calls, so nothing is sent back.
			if(!FNJSLib.isEmpty(id))	//没有id就不需要回调
			{
				Object dataObj = data;
				
				JSONObject result = new JSONObject();
				try
				{
					result.put("_id_", id);
					result.put("_keep_", keep);
					result.put("_api_", api);
					result.put("msg", msg);
					result.put("code", code);
					if(!FNJSLib.isEmpty(data))
					{
						try
						{
							// Data that looks like a JSON object or array is embedded as
							// structured JSON. Any other text, or text that fails to parse, stays
							// a plain string.
							if(data.startsWith("{"))
							{
								dataObj = new JSONObject(data);
							}
							else if(data.startsWith("["))
							{
								dataObj = new JSONArray(data);
							}
						}
						catch(JSONException e)
						{
							e.printStackTrace();
						}
						// An empty or null data value leaves out the "data" key.
						result.put("data", dataObj);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				
				lib.doFNJavaCallJS(result.toString());
			}
		}
		
	}

	public static class FuncCode
	{
		public static final int SUCC = 1;		//成功
		public static final int FAIL = -1;		//失败
		public static final int CANCEL = -2;	//取消
		
		
		final FNJSLib lib;
		
		public FuncCode(FNJSLib lib)
		{
			this.lib = lib;
		}
	}

	/**
	 * api 包装类
	 */
	public interface FuncWrapper
	{
		boolean isSupport(String api);
		void invoke(String api, String params, FuncBack back);
	}

	/**内置方法*/
	static class InnerFunc extends CustomFuncWrapper
	{
		final FNJSLib lib;

		InnerFunc(FNJSLib lib)
		{
			this.lib = lib;
		}
		
		/**api是否支持*/
		public void isSupport(String params, FuncBack back)
		{
			try
			{
				// Expects {"api":"name"}. The request JSON is echoed back as data, and the code is
				// SUCC or FAIL depending on support.
				JSONObject json = new JSONObject(params);//解析参数
				String api = lib.getStr(json, "api");
				boolean bValid = lib.isSupportReal(api);
				back.onBack(bValid ? FuncCode.SUCC : FuncCode.FAIL, bValid ? "support" : "not support", params);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				back.onBack(FuncCode.FAIL, "err: " + e, params);
			}
		}
		
		/**一次性检测 多个api是否支持*/
		public void isSupports(String params, FuncBack back)
		{
			try
			{
				JSONObject json = new JSONObject(params);//解析参数
				
				String apis = lib.getStr(json, "api");
				if(!FNJSLib.isEmpty(apis))
				{
					//支持英文的逗号 和 中文逗号， 分号
					String joinedApis = apis.replace(",",  "|").replace("，", "|").replace(";", "|");
					// For example, "pay,login;share" becomes ["pay","login","share"]. With only
					// pay supported, the reply holds "ret":"true|false|false".
					String[] apiArray = joinedApis.split("\\|");
					
					StringBuilder ret = new StringBuilder(256);
					for(int i=0; i<apiArray.length; i++)
					{
						if(i > 0)
						{
							ret.append("|");
						}
						
						boolean isSupport = lib.isSupportReal(apiArray[i]);
						ret.append(isSupport);
					}
					
					JSONObject obj = new JSONObject();
					obj.put("api", apis);
					obj.put("ret", ret.toString());
					back.onBack(FuncCode.SUCC, "succ", obj.toString());
				}
				else
				{
					JSONObject ret = new JSONObject();
					if(json.length() > 0)
					{
						// With no "api" string, each key of the argument object is checked
						// instead. For example, {"pay":0} gives {"pay":true} if pay is supported.
						Iterator<String> apiKeys = json.keys();
						
						//key = api, value = 是否支持
						while(apiKeys.hasNext())
						{
							String key = apiKeys.next();
							boolean isSupport = lib.isSupportReal(key);
							ret.put(key, isSupport);
						}
					}
					
					back.onBack(FuncCode.SUCC, "succ", ret.toString());
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				back.onBack(FuncCode.FAIL, "err: " + e, params);
			}
		}
		
	}

	/**
	 * Maps method names of an object to Method handles so that API strings can be dispatched by
	 * reflection.
	 */
	public static class MethodPicker
	{
		private Object mObject;
		private final Map<String, Method> mMap = new HashMap<String, Method>();
		private final Map<String, String> mMapLower = new HashMap<String, String>();

		public MethodPicker(Object object)
		{
			mObject = object;
			loadSupportMethods();
		}

		private void loadSupportMethods()
		{
			// getDeclaredMethods sees only methods declared on the runtime class itself, including
			// protected and package-private ones. Inherited methods are not included.
			Method methods[] = mObject.getClass().getDeclaredMethods();
			for (Method method : methods)
			{
				int flag = method.getModifiers();
				if (Modifier.isStatic(flag) || Modifier.isFinal(flag) || Modifier.isPrivate(flag))
				{
					continue;
				}

				if(!isAvail(method))
					continue;

				String name = method.getName();
				mMap.put(name, method);
				// Lowercase index for case-insensitive lookup. If two names differ only in case,
				// the last one scanned wins.
				mMapLower.put(name.toLowerCase(), name);
			}
		}

		/**
		 * Default filter: exactly two parameters, (String, FuncBack).
		 */
		protected boolean isAvail(Method method)
		{
			Class<?>[] paramTypes = method.getParameterTypes();
			return paramTypes != null && paramTypes.length == 2 &&
					paramTypes[0] == String.class &&
					paramTypes[1] == FuncBack.class;
		}

		public void invoke(String methodName, Object[] params)
		{
			if(!FNJSLib.isEmpty(methodName))
			{
				Method method = mMap.get(methodName);
				if(method == null)
				{
					// An exact match is tried first. Otherwise "ISSUPPORT" lowers to "issupport",
					// which maps back to "isSupport".
					String name = mMapLower.get(methodName.toLowerCase());
					if(name != null)
					{
						method = mMap.get(name);
					}
				}
				if(method != null)
				{
					try
					{
						method.invoke(mObject, params);
					} catch (Throwable e)
					{
						e.printStackTrace();
						// Wrapping lets a reflection or handler failure reach the caller as an
						// unchecked exception.
						throw new RuntimeException(e);
					}
				}
			}
		}

		public boolean isSupport(String methodName)
		{
			boolean ret = false;
			if(!FNJSLib.isEmpty(methodName))
			{
				// Empty names are never supported. Otherwise this uses the same
				// exact-then-lowercase order as invoke.
				boolean isSupport = mMap.containsKey(methodName);
				if(!isSupport)
				{
					isSupport = mMapLower.containsKey(methodName.toLowerCase());
				}
				ret = isSupport;
			}
			return ret;
		}
	}

	public interface OnCallJSListener
	{
		void doCallToJS(String methodName, String paramJson);
	}

	static class WebViewInterface
	{
		
		final FNJSLib lib;
		
		WebViewInterface(FNJSLib lib)
		{
			this.lib = lib;
		}
		
		@JavascriptInterface
	    public void invoke(String paramJson)
	    {
			if(!FNJSLib.isEmpty(paramJson))
			{
				// Mirrors the URL route: only a payload that starts with "%" is percent-decoded.
				if(paramJson.startsWith("%"))
				{
					try
					{
						paramJson = URLDecoder.decode(paramJson);
					}
					catch (Throwable e)
					{
						e.printStackTrace();
					}
				}
				lib.onJSCallJava(paramJson);
			}
	    }
	}

	static class WebViewOnCallJSListener implements OnCallJSListener
	{
		final FNJSLib lib;
		private WebView mWv;

		WebViewOnCallJSListener(FNJSLib lib, WebView webView)
		{
			this.lib = lib;

			mWv = webView;
		}

		@Override
		public void doCallToJS(String methodName, String paramJson)
		{
			if(mWv != null)
			{
				try
				{
					Log.i("websdk", "methodName:" + methodName + ",paramJson" + paramJson);
					// paramJson is spliced in as JS source text, so a JSON string becomes an
					// object literal argument, e.g. onCallbackFNSDK({"code":1});
					String js = methodName + "(" + paramJson + ");";
					// loadUrl with the javascript: scheme evaluates the call in the current page.
					mWv.loadUrl("javascript:" + js);
				}
				catch(Throwable e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
}
