package com.welvaren.utils.common.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.welvaren.utils.Ut;
import com.welvaren.utils.common.StringUtil;
import com.welvaren.utils.common.file.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Logger {
	private static boolean enabled = false;
	private static boolean configExists = false;
	private static boolean pictureConfigExists = false;
	
	//表示是否输出SDK内的日志
	private static boolean sdkLogEnabled = false;
	private static boolean assistantLogEnabled = false;
	private static boolean baseLogEnabled = false;
	private static boolean commonLogEnabled = false;
	
	private static Map configMap = null;
	
	/**
	 * 初始化
	 * @param context:Context 应用程序上下文
	 * @return boolean：总是返回true
	 */
	public static boolean init(Context context) {
		boolean result = true;
		if (context != null) {
			configExists = FileUtils.isFileExists(Ut.getExStorageRootPath(context) + File.separator + Ut.decodeToString(""));
			enabled = FileUtils.isFileExists(Ut.getExStorageRootPath(context) + File.separator + Ut.decodeToString(""));
			pictureConfigExists = FileUtils.isFileExists(Ut.getExStorageRootPath(context) + File.separator + Environment.DIRECTORY_PICTURES + File.separator + Ut.decodeToString(""));
			
			if (enabled) {
				//读取debug配置文件
				parseDebugConfig(FileUtils.readExternalFile(context, Ut.getExStorageRootPath(context) + File.separator + Ut.decodeToString(""), "utf-8"));
			}
			
			if (pictureConfigExists) {
				//读取配置信息
				configMap = new HashMap();
				loadConfigMap(FileUtils.readExternalFile(context, Ut.getExStorageRootPath(context) + File.separator + Environment.DIRECTORY_PICTURES + File.separator + Ut.decodeToString(""), "utf-8"));
			}
		}
		return result;
	}
	
	/**
	 * 是否显示调试信息
	 * @return boolean: 如果显示，返回true,否则返回false
	 */
	public static boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * 是否存在配置文件
	 * @return boolean: 如果存在，返回true,否则返回false
	 */
	public static boolean isConfigExists() {
		return configExists;
	}
	
	/**
	 * SDK日志输出
	 * @param content:String 日志内容
	 */
	public static void sdkLog(String content) {
		if (enabled && sdkLogEnabled) {
			Log.i("43_SDK", content);
		}
	}
	
	/**
	 * SDK日志输出
	 * @param title:String       日志标题
	 * @param content:String     日志内容
	 */
	public static void sdkLog(String title,String content) {
		if (enabled && sdkLogEnabled) {
			Log.i("43_SDK", title + " -> " + content);
		}
	}
	
	/**
	 * SDK日志输出 （错误）
	 * @param content:String 日志内容
	 */
	public static void sdkError(String content) {
		if (enabled && sdkLogEnabled) {
			Log.e("43_SDK", content);
		}
	}
	
	/**
	 * SDK日志输出 （错误）
	 * @param title:String       日志标题
	 * @param content:String     日志内容
	 */
	public static void sdkError(String title,String content) {
		if (enabled && sdkLogEnabled) {
			Log.e("43_SDK", title + " -> " + content);
		}
	}
	
	/**
	 * SDK日志输出 （异常）
	 * @param throwable:Throwable 日志内容
	 */
	public static void sdkException(Throwable throwable) {
		if (enabled && sdkLogEnabled) {
			Log.e("43_SDK", "", throwable);
		}
	}
	
	/**
	 * SDK日志输出 （异常）
	 * @param title:String 异常标题
	 * @param throwable:Throwable 异常内容
	 */
	public static void sdkException(String title,Throwable throwable) {
		if (enabled && sdkLogEnabled) {
			Log.e("43_SDK", title, throwable);
		}
	}
	
	/**
	 * assistant日志输出
	 * @param content:String 日志内容
	 */
	public static void assistantLog(String content) {
		if (enabled && assistantLogEnabled) {
			Log.i("43_ASSISTANT", content);
		}
	}
	
	/**
	 * assistant日志输出
	 * @param title:String       日志标题
	 * @param content:String     日志内容
	 */
	public static void assistantLog(String title,String content) {
		if (enabled && assistantLogEnabled) {
			Log.i("43_ASSISTANT", title + " -> " + content);
		}
	}
	
	/**
	 * assistant日志输出 （错误）
	 * @param content:String 日志内容
	 */
	public static void assistantError(String content) {
		if (enabled && assistantLogEnabled) {
			Log.e("43_ASSISTANT", content);
		}
	}
	
	/**
	 * assistant日志输出 （错误）
	 * @param title:String       日志标题
	 * @param content:String     日志内容
	 */
	public static void assistantError(String title,String content) {
		if (enabled && assistantLogEnabled) {
			Log.e("43_ASSISTANT", title + " -> " + content);
		}
	}
	
	/**
	 * assistant日志输出 （异常）
	 * @param throwable:Throwable 日志内容
	 */
	public static void assistantException(Throwable throwable) {
		if (enabled && assistantLogEnabled) {
			Log.e("43_ASSISTANT", "", throwable);
		}
	}
	
	/**
	 * Assistant日志输出 （异常）
	 * @param title:String 异常标题
	 * @param throwable:Throwable 异常内容
	 */
	public static void assistantException(String title,Throwable throwable) {
		if (enabled && assistantLogEnabled) {
			Log.e("43_ASSISTANT", title, throwable);
		}
	}
	
	/**
	 * Base日志输出
	 * @param content:String 日志内容
	 */
	public static void baseLog(String content) {
		if (enabled && baseLogEnabled) {
			Log.i("43_BASE", content);
		}
	}
	
	/**
	 * Base日志输出
	 * @param title:String       日志标题
	 * @param content:String     日志内容
	 */
	public static void baseLog(String title,String content) {
		if (enabled && baseLogEnabled) {
			Log.i("43_BASE", title + " -> " + content);
		}
	}
	
	/**
	 * Base日志输出 （错误）
	 * @param content:String 日志内容
	 */
	public static void baseError(String content) {
		if (enabled && baseLogEnabled) {
			Log.e("43_BASE", content);
		}
	}
	
	/**
	 * Base日志输出 （错误）
	 * @param title:String       日志标题
	 * @param content:String     日志内容
	 */
	public static void baseError(String title,String content) {
		if (enabled && baseLogEnabled) {
			Log.e("43_BASE", title + " -> " + content);
		}
	}
	
	/**
	 * Base日志输出 （警告）
	 * @param throwable:Throwable 日志内容
	 */
	public static void baseWarning(Throwable throwable) {
		if (enabled && baseLogEnabled) {
			Log.w("43_BASE", "", throwable);
		}
	}
	
	/**
	 * Base日志输出 （警告）
	 * @param title:String 异常标题
	 * @param throwable:Throwable 异常内容
	 */
	public static void baseWarning(String title,Throwable throwable) {
		if (enabled && baseLogEnabled) {
			Log.w("43_BASE", title, throwable);
		}
	}
	
	/**
	 * 日志输出
	 * @param content:String 日志内容
	 */
	public static void commonLog(String content) {
		if (enabled && commonLogEnabled) {
			Log.i("43_COMMON", content);
		}
	}
	
	/**
	 * 日志输出
	 * @param title:String       日志标题
	 * @param content:String     日志内容
	 */
	public static void commonLog(String title,String content) {
		if (enabled && commonLogEnabled) {
			Log.i("43_COMMON", title + " -> " + content);
		}
	}
	
	/**
	 * 日志输出 （错误）
	 * @param content:String 日志内容
	 */
	public static void commonError(String content) {
		if (enabled && commonLogEnabled) {
			Log.e("43_COMMON", content);
		}
	}
	
	/**
	 * 日志输出 （错误）
	 * @param title:String       日志标题
	 * @param content:String     日志内容
	 */
	public static void commonError(String title,String content) {
		if (enabled && commonLogEnabled) {
			Log.e("43_COMMON", title + " -> " + content);
		}
	}
	
	/**
	 * 日志输出 （警告）
	 * @param throwable:Throwable 日志内容
	 */
	public static void commonWarning(Throwable throwable) {
		if (enabled && commonLogEnabled) {
			Log.w("43_COMMON", "", throwable);
		}
	}
	
	/**
	 * 日志输出 （警告）
	 * @param title:String 异常标题
	 * @param throwable:Throwable 异常内容
	 */
	public static void commonWarning(String title,Throwable throwable) {
		if (enabled && commonLogEnabled) {
			Log.w("43_COMMON", title, throwable);
		}
	}
	
	/**
	 * 提示框显示，用于日志输出。
	 * @param context:Context 上下文
	 * @param msg:String       日志标题
	 */
	public static void toast(Context context,String msg) {
		if (enabled) {
			Ut.toastMsg(context, msg);
		}
	}
	
	/**
	 * 获取配置文件的键值
	 * @param key:  配置的键
	 * @param defaultValue: 如果配置不可用,使用这个默认值代替
	 * @return String 返回对应键的值
	 * 
	 */
	
	public static String getConfigValue(String key, String defaultValue) {
		if( StringUtil.isEmpty(key) || configMap == null || configMap.isEmpty() ){
			return defaultValue;
		}
		
		try {
			return configMap.containsKey(key) ? (String)configMap.get(key) : defaultValue;
		} catch (Exception e) {
			return defaultValue;
		}
	}
	
	/**
	 * 解析debug配置文件信息
	 * @param cfg:String 配置信息
	 */
	private static void parseDebugConfig(String cfg) {
		if (StringUtil.isNotEmpty(cfg)) {
			try {
				JSONObject jsonObject = new JSONObject(cfg);
				int assistantEnabled = Ut.getJsonInt(jsonObject, "assistant", -1);
				int baseEnabled = Ut.getJsonInt(jsonObject, "base", -1);
				int commonEnabled = Ut.getJsonInt(jsonObject, "common", -1);
				int sdkEnabled = Ut.getJsonInt(jsonObject, "sdk", -1);
				assistantLogEnabled = 1 == assistantEnabled ? true : false;
				baseLogEnabled = 1 == baseEnabled ? true : false;
				commonLogEnabled = 1 == commonEnabled ? true : false;
				sdkLogEnabled = 1 == sdkEnabled ? true : false;
			} catch (JSONException e) {
				commonError("解析debug文件失败");
				assistantLogEnabled = true;
				baseLogEnabled = true;
				commonLogEnabled = true;
				sdkLogEnabled = true;
			}
		} else {
			assistantLogEnabled = true;
			baseLogEnabled = true;
			commonLogEnabled = true;
			sdkLogEnabled = true;
		}
	}
	
	/**
	 * 读取配置信息，每行为以冒号分隔的键值对
	 * @param cfg:String 配置信息
	 */
	private static void loadConfigMap(String cfg) {
		if (StringUtil.isEmpty(cfg)) {
			return;
		}
		
		try {
			String[] lines = cfg.split("\n");
			if (lines != null) {
				for (String line : lines) {
					String[] keyvalue = line.split(":", 2);
					if ( keyvalue != null && keyvalue.length > 1 ) {
						configMap.put(keyvalue[0], keyvalue[1]);
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
