/*
 * Callbacks for game and resource-loading events, each carrying the raw string sent by the page;
 * resource errors arrive split into a code and a message, and WebView load errors share this
 * interface.
 */
package com.welvaren.sdk.base.hf.webview;

public interface HFGameListener {
	
	/**
	 * 通知资源下载开始
	 */
	public void onResLoadStart(String data);
	
	/**
	 * 通知资源下载结束
	 */
	public void onResLoadFinish(String data);
	
	/**
	 * 通知资源下载失败
	 */
	public void onResLoadError(String errorCode, String errorMsg);
	
	/**
	 * 通知HFGAME收到HFGAME传递给Native某些参数，达到不同功能使用
	 */
	public void onLogData(String data);
	
	/**
	 * 通知游戏进入
	 */
	public void onEnter(String data);
	
	
	/**
	 * 停止游戏
	 */
	public void onStop(String data);
	
	/**
	 * 重启游戏
	 */
	public void onReStart(String data);
	
	/**
	 * 通知游戏错误
	 */
	public void onGameError(String data);
	
	/**
	 * 通知游戏退出
	 */
	public void onGameExit(String data);
	
	/**
	 * WebView错误
	 */
	public void onWebViewError(String data);
}
