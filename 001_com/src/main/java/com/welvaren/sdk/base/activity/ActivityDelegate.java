/*
 * Base class that an Activity forwards its lifecycle callbacks to, so behaviour can be plugged
 * into a host Activity without subclassing it. Each hook is an empty default that subclasses
 * override as needed. The wrapped Activity is fixed at construction. Static helpers build or fire
 * an Intent aimed at com.welvaren.sdk.SdkActivity that carries a source tag and an action string,
 * which that activity can read back.
 */
package com.welvaren.sdk.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * activity代理
 */
public abstract class ActivityDelegate {
	private static final String TAG = ActivityDelegate.class.getSimpleName();
	/** 关联的Activity */
	private Activity mActivity = null;
	/**
	 * 构造函数
	 * 
	 * @param activity
	 *            关联的Activity
	 */
	public ActivityDelegate(Activity activity) {
		mActivity = activity;
	}
	/**
	 * 获取关联的Activity
	 * 
	 * @return 关联的Activity
	 */
	public Activity getActivity() {
		return mActivity;
	}
	public void onCreate(Bundle savedInstanceState) {
	}
	public void onNewIntent(Intent intent) {
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	public void onConfigurationChanged(Configuration newConfig) {
	}
	/**
	 * 返回键事件
	 */
	public boolean onBackPressed() {
		// Returns false unless a subclass overrides it.
		return false;
	}
	public void onStart() {
	}
	public void onRestart() {
	}
	public void onResume() {
	}
	public void onPause() {
	}
	public void onStop() {
	}
	public void onDestroy() {
	}
	/**
	 * 设置屏幕方向
	 * 
	 * @param isPortrait
	 *            布尔值，true表示竖屏，false表示横屏
	 */
	protected void setOrientation(boolean isPortrait) {
		if (isPortrait) {
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}
	/**
	 * 创建带参数的Intent
	 * 
	 * @param context
	 *            上下文
	 * @param action
	 *            动作
	 * @return 带参数的Intent
	 */
	public static Intent createIntent(Context context, String action) {
		Intent intent = new Intent();
		fillIntent(context, intent, action);
		return intent;
	}
	/**
	 * 向Intent中填充参数
	 * 
	 * @param context
	 *            上下文
	 * @param action
	 *            动作
	 */
	public static void fillIntent(Context context, Intent intent, String action) {
		// The target is named by class inside the caller's package, and the two extras tell the
		// receiver the request came from "base" and which action to run.
		intent.setClassName(context, "com.welvaren.sdk.SdkActivity");
		intent.putExtra("_ssjj_from_", "base");
		intent.putExtra("_ssjj_action_", action);
	}
	/**
	 * 打开com.welvaren.sdk.SdkActivity
	 * 
	 * @param context
	 *            上下文
	 * @param action
	 *            动作
	 */
	public static void openSdkActivity(Context context, Intent intent, String action) {
		// Any exception, such as no activity matching the class name, is printed and swallowed, so
		// the caller gets no sign that the launch failed.
		try {
			fillIntent(context, intent, action);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
