/*
 * Turns the JSON events a captcha page sends into calls on a FuncCaptchaListener, which
 * CaptchaManagerImpl supplies. Each innerCaptcha method logs the incoming JSON, forwards the event
 * and answers the page through FuncBack. Ready, verify and error reply with code 1 and "succ" when
 * they complete normally. Any of them replies with -1 and the exception text when something
 * throws. Open and close reply only on failure.
 */
package com.lanvelor.common.fromfn.web.captcha;

import com.lanvelor.common.fromfn.web.base.fnjs.FNJSLib.CustomFuncWrapper;
import com.lanvelor.common.fromfn.web.base.fnjs.FNJSLib.FuncBack;
import com.lanvelor.common.fromfn.web.base.weblog.WebLogManager;
import com.lanvelor.common.fromfn.web.base.weblog.WebLogManager.Event;
import com.lanvelor.common.fromfn.web.base.weblog.WebLogManager.EventName;
import com.lanvelor.common.fromfn.web.utils.LogUtil;

import org.json.JSONObject;

public class FuncCaptcha extends CustomFuncWrapper {
	/**
	 * Null until setFuncCaptchaListener is called; every handler checks it, so events arriving
	 * before then are only logged and acknowledged.
	 */
	private FuncCaptchaListener listener;
	
	public void setFuncCaptchaListener(FuncCaptchaListener listener) {
		this.listener = listener;
	}
	
	public void innerCaptchaOnReady(String paramJson, FuncBack onBack) {
		try {
			LogUtil.i("OnReady paramJson: " + paramJson);
			
			// 通知底层验证码加载验证码成功
			if (listener != null) {
				listener.onReady();
			}

			// 算是回调接口, 总是回调成功
			if (onBack != null) {
				onBack.onBack(1, "succ", "");
			}
			
		} catch (Throwable e) {
			// Catching Throwable means even errors thrown by the listener are reported to the page
			// instead of propagating into the caller.
			e.printStackTrace();
			
			if (onBack != null) {
				onBack.onBack(-1, e.toString(), "");
			}
		}
	}
	
	public void innerCaptchaOnVerify(String paramJson, FuncBack onBack) {
		try {
			LogUtil.i("OnVerify paramJson: " + paramJson);

			// 这边都需要先隐藏弹窗
			if (listener != null) {
				// Runs before the JSON is parsed, so even unparsable input can start the delayed
				// close when autoClose is on.
				listener.onDialogClose();
			}

			CaptchaVerifyEntry entry = new CaptchaVerifyEntry();
			// A parse failure throws before any verify callback, and the catch turns it into an
			// onBack of -1.
			entry.parseVerify(paramJson);
			
			LogUtil.i("OnVerify verify: " + entry.verify);

			if (entry.verify) {
				// A passed verify with a nonzero code is logged as a server breakdown but is still
				// reported as success.
				if (entry.code != 0) {
					WebLogManager.getInstance().logCustomEvent(
									Event.FN_WEB,
									EventName.SER_BREAKDOWN,
									paramJson);
				}
				// 成功验证，调用成功接口
				if (listener != null) {
					listener.onVerifySucc(entry.code, entry, paramJson);
				}
				
			} else {
				WebLogManager.getInstance().logCustomEvent(
						Event.FN_WEB,
						EventName.VERIFY_ERR,
						paramJson);
				// 验证失败，调用失败接口
				if (listener != null) {
					listener.onVerifyFail(entry.code, entry, paramJson);
				}
			}
			

			// 算是回调接口, 总是回调成功
			if (onBack != null) {
				onBack.onBack(1, "succ", "");
			}

		} catch (Throwable e) {
			e.printStackTrace();
			
			if (onBack != null) {
				onBack.onBack(-1, e.toString(), "");
			}
		}
	}

	public void innerCaptchaOnError(String paramJson, FuncBack onBack) {
		try {
			LogUtil.i("OnError paramJson: " + paramJson);
			WebLogManager.getInstance().logCustomEvent(
					Event.FN_WEB,
					EventName.ON_ERR,
					paramJson);
			
			// paramJson must carry an int code and a string msg. A missing or mistyped key makes
			// JSONObject throw, so the listener is skipped and the page gets -1.
			JSONObject object = new JSONObject(paramJson);
			int code = object.getInt("code");
			String msg = object.getString("msg");
			
			if (listener != null) {
				listener.onError(code, msg);
			}

			// 算是回调接口, 总是回调成功
			if (onBack != null) {
				onBack.onBack(1, "succ", "");
			}

		} catch (Throwable e) {
			e.printStackTrace();
			
			if (onBack != null) {
				onBack.onBack(-1, e.toString(), "");
			}
		}
	}
	
	/**
	 * Unlike the handlers above, success sends nothing back; onBack is used only when the listener
	 * throws.
	 */
	public void innerCaptchaOnOpen(String paramJson, FuncBack onBack) {
		try {
			LogUtil.i("OnOpen paramJson: " + paramJson);
			// 通知底层验证码弹窗显示成功, 无需回调
			if (listener != null) {
				listener.onCaptchaOpen();
			}

		} catch (Throwable e) {
			e.printStackTrace();
			
			if (onBack != null) {
				onBack.onBack(-1, e.toString(), "");
			}
		}
	}
	
	public void innerCaptchaOnClose(String paramJson, FuncBack onBack) {
		try {
			LogUtil.i("OnClose paramJson: " + paramJson);
			// 通知底层验证码弹窗被用户关闭, 无需回调
			if (listener != null) {
				listener.onCaptchaClose();
			}

		} catch (Throwable e) {
			e.printStackTrace();
			
			if (onBack != null) {
				onBack.onBack(-1, e.toString(), "");
			}
		}
	}

	/**
	 * Called from FuncCaptcha when the page reports events through the JS bridge. CaptchaManagerImpl
	 * supplies the implementation.
	 */
	public interface FuncCaptchaListener {
		// 当验证页面准备好的时候, 通过jsapi通知外层
		void onReady();
		// 当验证页面验证成功, 通过jsapi通知外层, 验证成功需要外层再调验证码弹窗关闭
		void onVerifySucc(int code, CaptchaVerifyEntry entry, String paramJson);
		// 当验证页面验证失败, 通过jsapi通知外层
		void onVerifyFail(int code, CaptchaVerifyEntry entry, String paramJson);
		// 验证页面验证页面加载失败, 通过jsapi通知外层
		void onError(int code, String msg);

		// 当验证页面弹框弹起的时候, 通过jsapi通知外层
		void onCaptchaOpen();
		// 当验证页面被用户关闭的时候, 通过jsapi通知外层, 外层可以转发给游戏让他们终止流程
		void onCaptchaClose();

		// 用户关闭dialog或者接口回调验证
		void onDialogClose();
	}
}
