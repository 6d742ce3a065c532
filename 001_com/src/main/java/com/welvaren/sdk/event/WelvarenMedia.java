/*
 * Sends each game event to three channels: AppsFlyer through WelvarenMediaAppsflyer,
 * EventDispatcher and Firebase. It also adds install-retention, role-retention, level and
 * play-time events. initMdeia must run first: it reads dash-separated manifest meta-data lists
 * into the level, play-time, install-retention and role-retention arrays, then initializes the
 * three SDKs. The public event methods consult those arrays to decide what to send, and retention
 * events go through logRetentionOnce, which keeps a boolean per key in the "sp_third_log"
 * preferences so each key fires once. A list whose first entry is "uk" selects that feature's
 * special case: log every level, skip play time, default install retention, or no configured role
 * retention.
 */
package com.welvaren.sdk.event;

import android.content.Context;
import android.os.Handler;

import com.welvaren.sdk.ConfigFields;
import com.welvaren.sdk.third.af.AfFacade;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.ReflectUtils;
import com.welvaren.utils.common.log.Logger;

import java.util.Date;

public class WelvarenMedia {
	
	public final static String OPEN_GAME_EVENT = "Launch";//启动；
	public final static String INSTALL_EVENT = "own_Install";//自有安装；
	public final static String LOGIN_SUCCESS_EVENT = "Login";//登录；
	public final static String CREATE_ROLE_EVENT = "Create role";//创建角色；
	public final static String REGISTER_SUCCESS_EVENT = "Register";
	public final static String SELECT_SERVER_EVENT = "Server";
	public final static String ROLE_LOGIN_EVENT = "Login role";
	public final static String FINISH_GUIDE_EVENT = "Finish guide";
	public final static String PURCHASE_EVENT = "Purchase";
	public final static String ROLE_LEVEL_EVENT = "achieve_level";
	public final static String PLAY_GAME_TIME = "game_time";
	private static WelvarenMedia sInstance;
	/**
	 * Filled from meta-data in initSdks and read by WelvarenMediaAppsflyer.purchaseEvent as the
	 * af_currency value; it stays "" until initMdeia has run.
	 */
	public static String sAppsflyerCurrencyCode = "";
	
	/**
	 * Lazily created on first call and shared by every caller, so the arrays loaded by initMdeia
	 * are seen by all later event calls.
	 */
	public static WelvarenMedia getInstance() {
		if(sInstance == null){
			sInstance = new WelvarenMedia();
		}
		return sInstance;
	}
	
	 private final String mediaParameterKey = "mediaParameter";
	 private final String cbAppIdKey = "cbAppId";
	 private final String cbSignatureKey = "cbSignature";
	 private final String inMobiIdKey = "inMobiId";
	 private Handler handler;
	 
	 //这个没有设置过
	 private boolean initialized = false;
	 
	 /**
	  * Dash-split level list from meta-data, e.g. "10-20-30" gives {"10","20","30"}; while null,
	  * roleLevelLog reports every level.
	  */
	 private String[] levelLogs = null;
	 
	 /**
	  * 需要等待打点的事件
	  */
	 String[] gameTimeLogs = null;
	 
	 /**
	  * 安装留存配置
	  */
	 private String[] preserveLogs = null;
	 
	 /**
	  * 角色登录留存日志
	  */
	 private String[] roleLoginLogs = null;

	 private String appsflyerKey = "";

	
	/**
	 * 初始化各种第三方sdk
	 */
	private void initSdks(Context context){
         //初始化appsflyer
	    	appsflyerKey = Ut.getMetaDataString(context, "com.welvaren.appsflyer.key");
			// If the key or currency is "", initAppsflyer skips AppsFlyer setup, so the AppsFlyer
			// events that check initialization are dropped.
			sAppsflyerCurrencyCode = Ut.getMetaDataString(context, "com.welvaren.appsflyer.currency");
	    	WelvarenMediaAppsflyer.getInstance().initAppsflyer(context, appsflyerKey, sAppsflyerCurrencyCode);
	       	 
	       	//自定义事件初始化
	       	 EventDispatcher.getInstance().init(context);
	       	
	       	//初始化firebase
	       	WelvarenFirebaseAnalytics.getInstance().init(context);
	       	
		}
	
	/**
	 * 读取各种配置
	 */
	private void initConfig(Context context){
		//安装留存
		loadInstallPreserve(context);
		//读取等级配置
		loadLevelLog(context);
		//游戏时长
		loadGameTimeLog(context);
		//角色留存
		loadRoleLoginLog(context);
	}
	 
	private void loadInstallPreserve(Context context){
		String logs = Ut.getMetaDataString(context, "preserve_log");
		Ut.base_i("SdkEventLog", "安装留存队列：" + logs);
		// An empty or missing value leaves preserveLogs null, which makes trackInstallPreserve
		// fall back to the default day 1/3/7 retention.
		if(!Ut.isStringEmpty(logs)){
			try {
				preserveLogs = logs.split("-");
			} catch (Exception e) {}
		}
	}

	/**
	 * 读取等级打点配置队列
	 */
	private void loadLevelLog(Context context){
		String logs = Ut.getMetaDataString(context, "com.welvaren.level.log");
			Ut.base_i("SdkEventLog","等级队列为："+logs);
		if(logs != null) {
			try {
				levelLogs = logs.split("-");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 读取时间配置队列
	 */
	private void loadGameTimeLog(Context context){
		String logs = Ut.getMetaDataString(context, "game_time_log");
			Ut.base_i("SdkEventLog","获取的时间列表："+logs);
		if(logs != null) {
				gameTimeLogs = logs.split("-");
		}
	}
	
	/**
	 * 留存间隔配置
	 */
	private void loadRoleLoginLog(Context context){
		String logs = Ut.getMetaDataString(context, "role_login_log");
			Ut.base_i("SdkEventLog","角色登录留存时间表："+logs);
			if(!Ut.isStringEmpty(logs)){
				try {
					roleLoginLogs = logs.split("-");
				} catch (Exception e) {
				}
			}
	}

	/**
	 * 玩家打开游戏
	 */
	public void openGameEvent(Context context){
		// The AppsFlyer launch event is only sent with the version-4 AppsFlyer integration;
		// EventDispatcher and Firebase receive it in every case.
		if(AfFacade.isVersion4()){
			WelvarenMediaAppsflyer.getInstance().openGameEvent(context);
		}
		EventDispatcher.getInstance().openGameEvent(context);
		WelvarenFirebaseAnalytics.getInstance().logAppOpen();
		Ut.base_i("SdkEventLog", "openGameEvent");
	}
	
	/**
	 * 玩家安装游戏
	 */
	public void installEvent(Context context){
		// The install flag is written only after all three channels were called, so an exception
		// during dispatch leaves it unset and a later call reports the install again.
		if(Ut.getBooleanParam(context, "sp_third_log", "sp_key_has_install", false)){
			return;
		}
		//af安装
		if(AfFacade.isVersion4()){
			WelvarenMediaAppsflyer.getInstance().installEvent(context);
		}
		//自定义事件安装
		EventDispatcher.getInstance().installEvent(context);
		WelvarenFirebaseAnalytics.getInstance().logInstall();
		Ut.setBooleanParam(context, "sp_third_log", "sp_key_has_install", true);
		Ut.base_i("SdkEventLog", "installEvent");
		
	}
	
	/**
	 * 玩家登录
	 */
	public void loginEvent(Context context){
		if(context != null){
			WelvarenMediaAppsflyer.getInstance().loginEvent(context);
			EventDispatcher.getInstance().loginEvent(context);
			WelvarenFirebaseAnalytics.getInstance().logLogin();
			Ut.base_i("SdkEventLog", "login event");
		}
	}
	
	
	/**
	 * 玩家注册
	 */
	public void registerEvent(Context context){
		if(context != null){
			WelvarenMediaAppsflyer.getInstance().registerEvent(context);
			EventDispatcher.getInstance().registerEvent(context);
			WelvarenFirebaseAnalytics.getInstance().logRegister();
			Ut.base_i("SdkEventLog", "register event");
		}
	}
	
	/**
	 * 选取服务器事件
	 */
	public void selectServer(Context context,String serverId){
		if(context != null && serverId != null){
			EventDispatcher.getInstance().selectServer(context, serverId);
			WelvarenMediaAppsflyer.getInstance().selectServer(context, serverId);
			WelvarenFirebaseAnalytics.getInstance().logServer(serverId);
			Ut.base_i("SdkEventLog", "Server event");
			
		}
		
	}
	
	/**
	 * 创建角色事件
	 */
	public void createRoleEvent(Context context,String roleName){
		if(roleName != null && context != null){
			WelvarenMediaAppsflyer.getInstance().createRoleEvent(context, roleName);
			EventDispatcher.getInstance().createRoleEvent(context, roleName);
			WelvarenFirebaseAnalytics.getInstance().logCreateRole();
			Ut.base_i("SdkEventLog", "createRoleEvent");
			
		}
	}
	
	/**
	 * 角色登录事件
	 */
	public void roleLoginLog(Context context,String roleId,String roleName){
		// Only roleId and context are required; roleName may be null. Role retention is evaluated
		// after the three login events.
		if(roleId != null && context != null){
			WelvarenMediaAppsflyer.getInstance().roleLoginLog(context, roleId, roleName);
			EventDispatcher.getInstance().roleLoginLog(context, roleId, roleName);
			WelvarenFirebaseAnalytics.getInstance().logLoginRole(roleId, roleName);
			trackRoleRetention(context, roleId);
			Ut.base_i("SdkEventLog", "roleLoginEvent");
		}
	}

	/**
	 * 完成引导
	 */
	public void finishGuideEvent(Context context,String tutorialName){
		// No null checks here; context and tutorialName are passed unchanged to each channel.
		WelvarenMediaAppsflyer.getInstance().finishGuideEvent(context, tutorialName);
		EventDispatcher.getInstance().finishGuideEvent(context, tutorialName);
		WelvarenFirebaseAnalytics.getInstance().logFinishGuide(tutorialName);
		Ut.base_i("SdkEventLog", "finishGuideEvent");
	}
	
	
	/**
	 * 角色等级打点
	 */
	public void roleLevelLog(Context context, String roleLevel){
		// With no level list, an empty one or no context, every level is reported.
		if(context == null || levelLogs == null || levelLogs.length <= 0){
			Ut.base_i("SdkEventLog", "没有配置等级参数，每次打AF，FB角色升级日志："+roleLevel);
			logRoleLevel(context,roleLevel);
			return;
		}
		
		//第一个是uk就都要打点
		if("uk".equalsIgnoreCase(levelLogs[0])){
			Ut.base_i("SdkEventLog", "打AF，FB角色升级日志：" + roleLevel);
			logRoleLevel(context, roleLevel);
		}else{
			for(int i = 0;i < levelLogs.length;i++){
				if(roleLevel.equalsIgnoreCase(levelLogs[i])){
					Ut.base_i("SdkEventLog", "打AF，FB角色升级日志：" + roleLevel);
					logRoleLevel(context,roleLevel);
				}
			}
			
		}
		
	}
	
	
	
	
	/**
	 * 支付事件
	 */
	public void purchaseEvent(Context context,String amount,String orderId){
		Ut.base_i("SdkEventLog", "amount:"+amount+",orderId:"+orderId);
		if(amount == null || context == null){
			return;
		}
		//判断客户端af是否配置了充值回调
		Object isUseAf = ReflectUtils.getField(ConfigFields.getConfigClass(), "isUseAfPurchaseEvent", true);
		if(isUseAf != null && (Boolean)isUseAf){
			Logger.baseLog("使用客户端af充值回调");
			WelvarenMediaAppsflyer.getInstance().purchaseEvent(context, amount, orderId);
		}
		EventDispatcher.getInstance().purchaseEvent(context, amount);
		WelvarenFirebaseAnalytics.getInstance().logPurchase(amount);
	}
	

	/**
	 * 自定义事件打点
	 */
	public void eventLog(Context context,String event){
		// This three-channel fan-out is also the path taken by retention and play-time events
		// through logRetentionOnce and scheduleGameTimeEvent.
		if(context != null && event != null){
			
				WelvarenMediaAppsflyer.getInstance().eventLog(context, event);
				EventDispatcher.getInstance().eventLog(context, event);
				WelvarenFirebaseAnalytics.getInstance().logEvent(event);
			
			
			Ut.base_i("SdkEventLog", "AF,FB,FireBase自定义事件："+event);
		}
		
	}
	
	/**
	 * af自定义事件
	 */
	public void eventAFLog(Context context,String event){
		if(context != null && event != null){
				WelvarenMediaAppsflyer.getInstance().eventLog(context, event);
			Ut.base_i("SdkEventLog", "AF 自定义事件："+event);
		}
		
	}
	
	/**
	 * fb自定义事件
	 */
	public void eventFbLog(Context context,String event){
		// Sends to EventDispatcher only; context is not checked here.
		if(event != null){
				EventDispatcher.getInstance().eventLog(context, event);
			Ut.base_i("SdkEventLog", "FB 自定义事件："+event);
		}
	}
	
	public void eventFireBaseLog(String event){
		if(event != null){
			WelvarenFirebaseAnalytics.getInstance().logEvent(event);
			Ut.base_i("SdkEventLog", "FB 自定义事件："+event);
		}
	}

	/**
	 * Order matters: initConfig fills preserveLogs before trackInstallPreserve reads it, and
	 * initSdks sets up AppsFlyer before any tracking. The application context, not the caller's,
	 * is handed to every later step.
	 */
	public void initMdeia(Context context){
		  Context appContext = context.getApplicationContext();
		  //初始化各种配置
		  initConfig(appContext);
		  initSdks(appContext);
		  
		  
		  if(AfFacade.isVersion4()){
		        //af安装留存
	        	trackInstallPreserve(appContext);
		  }
		  
	}
	 
	 public void onStart() {
		 if(!initialized) return;
		 try {
			 } catch (NoClassDefFoundError e) {

			}
	 }

	 public void onStop() {
		 if(!initialized) return;
		 try {
		    } catch (NoClassDefFoundError e) {

			}
	 }

	 public void onPause() {
		 if(!initialized) return;
		try {
		     } catch (NoClassDefFoundError e) {

			}
	 }

	 public void onResume() {
		 if(!initialized) return;
		 try {
			}
			catch (NoClassDefFoundError e) {

			}
	 }

	public void onDestroy() {
		if(!initialized) return;
		try {
		} catch (NoClassDefFoundError e) {

		}
	}
	
	 /**
	 * 使用后台配置的安装留存
	 */
	private void trackConfiguredInstallRetention(Context context){
		//首次安装时间
		long installTime = Ut.getFirstInstallTime(context);
		//现在时间
		Date now = new Date();
		//安装天数
		int installDays = (int)((now.getTime() - installTime)/(1000 * 60 * 60 * 24));
		// Install days are whole days, truncated, since first install, e.g. 30 hours gives 1.
		// Entries are compared as integers, so list "2-5" on day 5 logs retention_5 once;
		// non-numeric entries are skipped by the catch.
		for(int i = 0;i < preserveLogs.length; i++){
			String second = preserveLogs[i];
			try {
				//如果和已经安装的天数一致则打点
				if(Integer.parseInt(second) == installDays){
					logRetentionOnce(context, "retention_" + second, "retention_" + second);
				}
			} catch (Exception e) {}
		}
	}

	/**
	 * 使用sdk默认安装留存
	 */
	private void trackDefaultInstallRetention(Context context){

		//首次安装时间
		long installTime = Ut.getFirstInstallTime(context);
		//现在时间
		Date now = new Date();
		//安装天数
		long installDays = (now.getTime() - installTime)/(1000 * 60 * 60 * 24);
		
		// Only days 1, 3 and 7 produce an event. Each event name is also its once-only key, so
		// each fires at most once for this install's stored preferences.
		switch((int)installDays){
		
		case 1:
			logRetentionOnce(context, "retention_1", "retention_1");
			break;
		case 3:
			logRetentionOnce(context, "retention_3", "retention_3");
			break;
			
		case 7:
			logRetentionOnce(context, "retention_7", "retention_7");
		}
	}
	
	
	/**
	 * Default role retention used when no role_login_log list is set: days since the role's first
	 * login are bucketed into 1-2, 3-6 and 7 or more, logging 1D, 3D or 7D_retained once per role,
	 * e.g. first login 4 days ago logs 3D_retained. Day 0 logs nothing, and a role that first
	 * returns on day 8 only gets 7D_retained.
	 */
	private void trackLoginRetention(Context context, String roleId) {
		recordFirstLoginTime(context, roleId);
		long time = Ut.getCurrentTime();
		long firstLoginTime = Ut.getLongParam(context, "sp_third_log", buildFirstLoginKey(roleId), 0);
		int daysFromInstall = (int)((time - firstLoginTime)/(1000 * 60 * 60 * 24));
		Ut.base_i("SdkEventLog", "登录留存打点");
		Ut.base_i("SdkEventLog", "roleId:" + roleId + ",firstLoginTime:" + firstLoginTime + ",daysFromInstall:" + daysFromInstall);

		if (daysFromInstall >= 1 && daysFromInstall < 3) {
			logRetentionOnce(context, "1D_retained", buildRetainedKey("1D_retained", roleId));
		} else if (daysFromInstall >= 3 && daysFromInstall < 7) {
			logRetentionOnce(context, "3D_retained", buildRetainedKey("3D_retained", roleId));
		} else if (daysFromInstall >= 7) {
			logRetentionOnce(context, "7D_retained", buildRetainedKey("7D_retained", roleId));
		}
	}

    /**
     * Sends the level to all three channels, with no filtering at this point.
     */
    private void logRoleLevel(Context context,String roleLevel){
    		EventDispatcher.getInstance().roleLevelLog(context, roleLevel);
    	WelvarenMediaAppsflyer.getInstance().roleLevelLog(context, roleLevel);
    	WelvarenFirebaseAnalytics.getInstance().logAchieveLevel(roleLevel);
	}

	/**
	  * 开始游戏时长打点
	 */
	public void logUserPlayTime(Context context){
		// Play-time events are off when no list is set or its first entry is "uk"; otherwise the
		// chain starts at entry 0.
		if(gameTimeLogs == null || gameTimeLogs.length <= 0 || "uk".equalsIgnoreCase(gameTimeLogs[0])){
			return;
		}
		Ut.base_i("SdkEventLog", "开始计算用户玩游戏时间");
		scheduleGameTimeEvent(context, gameTimeLogs[0], 0);
	}
	
	
	/**
	 * 角色留存打点，
	 */
	private void trackRoleRetention(Context context,String roleId){
		// The first login time is stored before it is read back, so a role's first call gives
		// daysFromInstall 0.
		recordFirstLoginTime(context, roleId);
		long time = Ut.getCurrentTime();
		long firstTime = Ut.getLongParam(context, "sp_third_log", buildFirstLoginKey(roleId), 0);
		int daysFromInstall = (int)((time - firstTime)/(1000 * 60 * 60 * 24));
		Ut.base_i("SdkEventLog", "调用角色留存打点");
		Ut.base_i("SdkEventLog", "roleId:" + roleId + ",firstLoginTime:" + firstTime + "," +
				"daysFromInstall:" + daysFromInstall);
		
		if(roleLoginLogs == null || roleLoginLogs.length <= 0 ){
			trackLoginRetention(context,roleId);
			return;
		}
		//第一个是uk就不打角色留存
		if("uk".equalsIgnoreCase(roleLoginLogs[0])){
			return;
		}
		
		// Entries are matched as decimal strings against daysFromInstall, e.g. list "2-5" on day 5
		// logs 5D_retained once for this role; the first match ends the loop.
		for(int i = 0;i < roleLoginLogs.length;i++){
			String second = roleLoginLogs[i];
			if(second.equalsIgnoreCase(""+daysFromInstall)){
				logRetentionOnce(context, daysFromInstall + "D_retained", buildRetainedKey(daysFromInstall + "D_retained", roleId));
				return;
			}
		}
	}

	/**
	 * 根据游戏时间打点
	 */
	private void scheduleGameTimeEvent(final Context context, final String scheduledTime, final int arrayIndex){
		try {
			// Each entry is a cumulative play-time mark in minutes: the first wait is the entry
			// itself and each later wait is the gap from the previous entry, e.g. "10-30-60" waits
			// 10, 20 and 30 minutes and logs game_time10, game_time30 and game_time60.
			int hour = Integer.parseInt(scheduledTime);
			int minute = Integer.parseInt(scheduledTime);
			if(arrayIndex > 0){
				 minute = hour - Integer.parseInt(gameTimeLogs[arrayIndex - 1]);
			}
			// The no-argument Handler binds to the calling thread's Looper, so the first
			// scheduling call must come from a thread that has one; every later run is posted back
			// to that thread.
			if(handler == null){
				handler = new Handler();
			}
			Ut.base_i("SdkEventLog", "此次需要等待的时间为"+minute+"分钟");
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					eventLog(context, PLAY_GAME_TIME + scheduledTime);
					//有下一个事件的话就调度下一个事件
					int newIndex = arrayIndex + 1;
					// Each run schedules only the next entry, so marks fire strictly in list
					// order; a parse failure on any entry is caught below and ends the chain
					// there.
					if(newIndex < gameTimeLogs.length){
						scheduleGameTimeEvent(context, gameTimeLogs[newIndex],newIndex);
					}
				}
			}, minute * 60 * 1000);
			
		} catch (Exception e) {
			Ut.base_i("SdkEventLog", "打点时长解析失败："+e.getMessage());
		}
	}
	
	
	/**
	 * 安装留存打点
	 */
	public void trackInstallPreserve(Context context){
		//为空就使用默认留存
		if(preserveLogs == null || preserveLogs.length <= 0 || "uk".equalsIgnoreCase(preserveLogs[0])){
			// Used when no list is set or its first entry is "uk"; otherwise only the configured
			// days are checked.
			trackDefaultInstallRetention(context);
			Ut.base_i("SdkEventLog", "采用默认安装留存打点");
		}else{
			trackConfiguredInstallRetention(context);
			Ut.base_i("SdkEventLog", "采用后台配置的安装留存打点");
		}
	}

	/**
	 * 记录角色首次登陆时间
	 */
	private void recordFirstLoginTime(Context context, String roleId) {
		String firstLoginKey = buildFirstLoginKey(roleId);
		// The -1 default and the test against 1 treat a missing or zero value as no first login
		// yet; once a time is stored for a roleId, this method leaves it unchanged.
		long firstLoginTime = Ut.getLongParam(context, "sp_third_log", firstLoginKey, -1);
		if (firstLoginTime < 1) {
			firstLoginTime = Ut.getCurrentTime();
			Ut.setLongParam(context, "sp_third_log", firstLoginKey, firstLoginTime);
			Ut.base_i("SdkEventLog", "缓存首次角色登陆时间:" + firstLoginTime);
		} else {
			Ut.base_i("SdkEventLog", "非首次角色登录:");
		}
	}

	private String buildFirstLoginKey(String roleId) {
		// One key per role, e.g. roleId "42" gives "sp_first_log_time_42".
		return "sp_first_log_time_" + roleId;
	}
	private String buildRetainedKey(String day, String roleId) {
		// e.g. ("3D_retained", "42") gives "3D_retained_42", which makes role retention once per
		// role per event.
		return day + "_" + roleId;
	}

	private void logRetentionOnce(Context context, String event, String key) {
		//第一次则记录
		boolean hasLog = Ut.getBooleanParam(context, "sp_third_log", key, false);
		if(!hasLog){
			eventLog(context, event);
			Ut.base_i("SdkEventLog", "打印留存事件:" + event);
			Ut.setBooleanParam(context, "sp_third_log", key, true);
		}else{
			Ut.base_i("SdkEventLog", "已经打过改留存事件");
		}
	}
}
