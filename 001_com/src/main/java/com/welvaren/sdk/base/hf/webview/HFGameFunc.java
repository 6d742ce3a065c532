/*
 * Exposes game lifecycle events from page script to native code: each public handler takes a
 * string parameter and a result callback, logs the parameter, and passes it to the one
 * HFGameListener set through setFuncHFGameListener. Only failures answer through the callback,
 * with code -1 and the exception text; a normal run never calls it. The resource-error handler
 * alone parses its parameter, as JSON, before forwarding.
 */
package com.welvaren.sdk.base.hf.webview;

import com.lanvelor.common.fromfn.web.base.fnjs.FNJSLib;
import com.welvaren.utils.Ut;

import org.json.JSONException;
import org.json.JSONObject;

public class HFGameFunc extends FNJSLib.CustomFuncWrapper {

	/**
	 * Null until setFuncHFGameListener runs; while null, every handler only logs, and neither a
	 * listener call nor a callback happens.
	 */
	private HFGameListener mFuncHFGameListener;
	/**
	 * HFGAME 资源加载开始
	 */
	public void onHFGameResLoadStart(String param, FNJSLib.FuncBack back){
		Ut.base_i("onHFGameResLoadStart: "+param);
		try{
			if(mFuncHFGameListener != null){
				mFuncHFGameListener.onResLoadStart(param);
			}
		}catch(Throwable e){
			e.printStackTrace();
			// Any throwable from the listener, Errors included, ends here, so the page receives -1
			// with the exception's text instead of the handler failing.
			if(back != null) back.onBack(-1, e.toString(), "");
		}
	}
	
	/**
	 * HFGAME 资源加载结束
	 */
	public void onHFGameResLoadFinish(String param, FNJSLib.FuncBack back){
		Ut.base_i("onHFGameResLoadFinish: "+param);
		try{
			if(mFuncHFGameListener != null){
				mFuncHFGameListener.onResLoadFinish(param);
			}
		}catch(Throwable e){
			e.printStackTrace();
			if(back != null) back.onBack(-1, e.toString(), "");
		}
	}
	
	/**
	 * HFGAME 资源加载出错
	 */
	public void onHFGameResLoadError(String param, FNJSLib.FuncBack back){
		Ut.base_i("onHFGameResLoadError: "+param);
		try{
			// Empty input still notifies the listener, with both code and message empty.
			if(Ut.isStringEmpty(param)){
				if(mFuncHFGameListener != null){
					mFuncHFGameListener.onResLoadError("", "");
				}
			}else{
				try{
					// For example {"errorCode":"404","errorMsg":"not found"} becomes
					// onResLoadError("404", "not found"), code first; a missing key becomes an
					// empty string.
					JSONObject json = new JSONObject(param);
					String errorMsg = Ut.getJsonString(json, "errorMsg", "");
					String errorCode = Ut.getJsonString(json, "errorCode", "");
					
					if(mFuncHFGameListener != null){
						mFuncHFGameListener.onResLoadError(errorCode, errorMsg);
					}
				}catch(JSONException e){
					e.printStackTrace();
					if(back != null) back.onBack(-1, e.toString(), "");
				}
			}
		}catch(Throwable e){
			e.printStackTrace();
			if(back != null) back.onBack(-1, e.toString(), "");
		}
	}
	
	/**
	 * HFGAME 收到HFGAME传递给Native某些参数，达到不同功能使用
	 */
	public void onHFGameLogData(String param, FNJSLib.FuncBack back){
		Ut.base_i("onHFGameLogData: "+param);
		try{
			if(mFuncHFGameListener != null){
				mFuncHFGameListener.onLogData(param);
			}
		}catch(Throwable e){
			e.printStackTrace();
			if(back != null) back.onBack(-1, e.toString(), "");
		}
	}
	
	/**
	 * HFGAME 进入游戏
	 */
	public void onHFGameEnter(String param, FNJSLib.FuncBack back){
		Ut.base_i("onHFGameEnter: "+param);
		try{
			if(mFuncHFGameListener != null){
				mFuncHFGameListener.onEnter(param);
			}
		}catch(Throwable e){
			e.printStackTrace();
			if(back != null) back.onBack(-1, e.toString(), "");
		}
	}
	
	/**
	 * HFGAME 停止游戏
	 */
	public void onHFGameStop(String param, FNJSLib.FuncBack back){
		Ut.base_i("onHFGameStop: "+param);
		try{
			if(mFuncHFGameListener != null){
				mFuncHFGameListener.onStop(param);
			}
		}catch(Throwable e){
			e.printStackTrace();
			if(back != null) back.onBack(-1, e.toString(), "");
		}
	}
	
	/**
	 * HFGAME 重启游戏
	 */
	public void onHFGameReStart(String param, FNJSLib.FuncBack back){
		Ut.base_i("onHFGameReStart: "+param);
		try{
			if(mFuncHFGameListener != null){
				mFuncHFGameListener.onReStart(param);
			}
		}catch(Exception e){
			e.printStackTrace();
			if(back != null) back.onBack(-1, e.toString(), "");
		}
	}
	
	/**
	 * HFGAME 游戏错误js回调
	 */
	public void onHFGameError(String param, FNJSLib.FuncBack back){
		Ut.base_i("onHFGameError: "+param);
		try{
			if(mFuncHFGameListener != null){
				mFuncHFGameListener.onGameError(param);
			}
		}catch(Throwable e){
			e.printStackTrace();
			if(back != null) back.onBack(-1, e.toString(), "");
		}
	}
	
	/**
	 * HFGAME 游戏退出
	 */
	public void onHFGameExit(String param, FNJSLib.FuncBack back){
		Ut.base_i("onHFGameExit: "+param);
		try{
			if(mFuncHFGameListener != null){
				mFuncHFGameListener.onGameExit(param);
			}
		}catch(Throwable e){
			e.printStackTrace();
			if(back != null) back.onBack(-1, e.toString(), "");
		}
	}

	/**
	 * Replaces any earlier listener; passing null turns every handler into a log-only call.
	 */
	public void setFuncHFGameListener(HFGameListener listener) {
		this.mFuncHFGameListener = listener;
	}

}
