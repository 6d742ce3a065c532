/*
 * Wraps AfFacade for the events WelvarenMedia forwards: each method builds a HashMap of values and
 * passes it to AfFacade.trackEvent under one of WelvarenMedia's event names. initAppsflyer must
 * run first; appsFlyer sets the static sIfAfInitialized only after AfFacade.init returns, and most
 * event methods send nothing until then. sIsDoLaunch limits the launch event to once per process,
 * and installAFEvent keeps its own preference flag. Exceptions from tracking are mostly printed
 * and dropped.
 */
package com.welvaren.sdk.event;

import android.content.Context;

import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.third.af.AfFacade;
import com.welvaren.utils.Ut;

import java.util.HashMap;
import java.util.Map;

public class WelvarenMediaAppsflyer {

    private static WelvarenMediaAppsflyer mWelvarenMediaAppsflyer;

    /**
     * Lazily created on first call; the flags below are static, so they are shared regardless of
     * instance.
     */
    public static WelvarenMediaAppsflyer getInstance(){
    	if(mWelvarenMediaAppsflyer == null){
    		mWelvarenMediaAppsflyer = new WelvarenMediaAppsflyer();
    	}
    	return mWelvarenMediaAppsflyer; 	
    }

	private static final String AF_CURRENT_TIME= "af_current_time";
    private static final String AF_ROLE_ID = "af_role_id";
    private static final String AF_ROLE_NAME = "af_role_name";
    private static final String AF_SERVER_ID = "af_server_id";
    private static final String AF_TUTORIAL_CONTENT = "af_tutorial_content";
    private static final String AF_CURRENCY = "af_currency";
    private static final String AF_REVENUE = "af_revenue";
    private static final String AF_TUTORIAL_IS_SUC = "af_tutorial_is_suc";
    private static final String AF_ORDER_ID = "af_order_id";
    private static final String TAG = "43_appsflyer";

    /**
     * Set only in appsFlyer, right after AfFacade.init succeeds; the gated event methods check it
     * before tracking.
     */
    private static boolean sIfAfInitialized = false;
    /**
     * Set after the first launch event is sent; being static, it holds for the rest of the
     * process.
     */
    private static boolean sIsDoLaunch = false;
    
    /**
     * Keeps the install's AppsFlyer site id (af_siteid) from the conversion data; errors keep
     * the previous value.
     */
    public static void analysisAppsflyerDeviceInfo(Context context, Map conversionData) {
    	try {
    		if (conversionData != null) {
    			Ut.base_i("appsFlyer", "conversionData:" + conversionData.toString());
    			Object siteId = conversionData.get("af_siteid");
    			// A non-String site id is stored as its String.valueOf form, and a missing key
    			// stores null.
    			DeviceInfo.getInstance(context).afSiteId = siteId == null ? null : String.valueOf(siteId);
    		}
    	} catch (Exception e) {
    	}
    }

    /**
     * Either value equal to "" skips setup entirely, leaving sIfAfInitialized false.
     */
    void initAppsflyer(Context m,String afKey,String appsflyerCurrencyCode) {
    	if("".equals(afKey) || "".equals(appsflyerCurrencyCode)){
			return;
		}
    	appsFlyer(m, afKey, appsflyerCurrencyCode);
	}

    /**
     * 启动游戏打点
     */
    public void openGameEvent(Context context){
    	try{
    		// A call before initialization sends nothing and leaves sIsDoLaunch false, so a later
    		// call can still send the launch event.
    		if(sIfAfInitialized && !sIsDoLaunch){
    			Ut.base_i(TAG, "AF 打开日志 ");

    			Map<String, Object> eventValue = new HashMap<String, Object>();
    			eventValue.put(WelvarenMedia.OPEN_GAME_EVENT, "");
    			AfFacade.trackEvent(context,WelvarenMedia.OPEN_GAME_EVENT,eventValue);
    			sIsDoLaunch = true;
    		}
        }catch(Exception e){
        	e.printStackTrace();
        }  	
    }
    
    /**
     * 安装游戏打点
     * @param context
     */
    void installEvent(Context context){
    	if(sIfAfInitialized){
    		Map<String, Object> eventValue = new HashMap<String, Object>();
	      	// The event name is used both as the event and as the only map key, with an empty
	      	// value.
	      	eventValue.put(WelvarenMedia.INSTALL_EVENT, ""); 
	      	AfFacade.trackEvent(context,WelvarenMedia.INSTALL_EVENT ,eventValue);
	      	Ut.base_i(TAG, "AF 安装日志 ");
    	}       
    }

    /**
     * 登陆成功打点
     * @param context
     */
    void loginEvent(Context context){
    	try{
    		if(sIfAfInitialized){
    			Map<String,Object> eventValue = new HashMap<String,Object>();
    			eventValue.put(WelvarenMedia.LOGIN_SUCCESS_EVENT, "");
    			AfFacade.trackEvent(context,WelvarenMedia.LOGIN_SUCCESS_EVENT,eventValue);
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    	}

    }

    /**
     * 注册成功打点
     * @param context
     */
    void registerEvent(Context context){
    	try{
    		if(sIfAfInitialized){
    			Map<String,Object> eventValue = new HashMap<String, Object>();
    			eventValue.put(WelvarenMedia.REGISTER_SUCCESS_EVENT, "");
    			AfFacade.trackEvent(context,WelvarenMedia.REGISTER_SUCCESS_EVENT, eventValue);
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    	}

    }
    
    /**
     * 选择服务器事件打点
     * @param serverId
     */
    void selectServer(Context context,String serverId){
      // Sent whether or not AppsFlyer was initialized; a null serverId is sent as "".
      Map<String, Object> eventValue = new HashMap<String, Object>();
	      if(serverId == null){
	      	   serverId = "";
	        }
	        eventValue.put(AF_SERVER_ID, serverId);
        	AfFacade.trackEvent(context,WelvarenMedia.SELECT_SERVER_EVENT,eventValue);
	 
    }

    /**
     * 创建角色打点
     * @param roleName
     */
    void createRoleEvent(Context context,String roleName){
    	try{
    		if(sIfAfInitialized){
    			Map<String, Object> eventValue = new HashMap<String, Object>();
    			eventValue.put(AF_ROLE_NAME, roleName);
    			AfFacade.trackEvent(context,WelvarenMedia.CREATE_ROLE_EVENT, eventValue);
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    	}

    }
    
    /**
     * @param roleId 角色id
     * @param roleName 角色名称
     */
    void roleLoginLog(Context context,String roleId,String roleName){
    	try{
    		if(sIfAfInitialized){
    			Map<String, Object> eventValue = new HashMap<String, Object>();
    			eventValue.put(AF_ROLE_ID, roleId);
    			eventValue.put(AF_ROLE_NAME, roleName);
    			AfFacade.trackEvent(context,WelvarenMedia.ROLE_LOGIN_EVENT, eventValue);
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

    /**
     * 角色等级打点
     * @param roleLevel
     */
    void roleLevelLog(Context context,String roleLevel){
    	if(roleLevel != null){
              // e.g. level "10" becomes "achieve_level10", used both as the event name and as the
              // map key; a null level sends nothing.
              String achieveRoleLevel = WelvarenMedia.ROLE_LEVEL_EVENT + roleLevel;

        	try{
        		 if(sIfAfInitialized){
                      Map<String, Object> eventValue = new HashMap<String,Object>();
                      eventValue.put(achieveRoleLevel, "");
                      AfFacade.trackEvent(context,achieveRoleLevel, eventValue);
        		   }
        	}catch(Exception e){
        		e.printStackTrace();
        	}

        }
    }

    /**
     * 充值打点
     * @param amount
     */
    void purchaseEvent(Context context,String amount,String orderId){
    	try{
    		if(sIfAfInitialized){
    			Map<String,Object> eventValue = new HashMap<String,Object>();
            	// Revenue is the raw amount string, and currency is the meta-data value
            	// WelvarenMedia.initSdks stored; the order id is added only when not empty.
            	eventValue.put(AF_REVENUE, amount);
            	eventValue.put(AF_CURRENCY, WelvarenMedia.sAppsflyerCurrencyCode);   	
            	//回调orderId
            	
            	if(!Ut.isStringEmpty(orderId)){
            		eventValue.put(AF_ORDER_ID, orderId);
            	}
            	AfFacade.trackEvent(context,WelvarenMedia.PURCHASE_EVENT, eventValue);
    		}

        	
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
    }
    
    /**
     * 完成教程打点
     * @param tutorialName
     */
    void finishGuideEvent(Context context,String tutorialName){
        	// Not gated on initialization and not wrapped in a try; tutorialName is put as given,
        	// null included.
        	Map<String, Object> eventValue = new HashMap<String,Object>();
        	eventValue.put(AF_TUTORIAL_CONTENT, tutorialName);
        	AfFacade.trackEvent(context,WelvarenMedia.FINISH_GUIDE_EVENT, eventValue);
    }
    
    /**
     * 自定义事件 没有参数
     * @param event
     */
    void eventLog(Context context,String event){
    	try{
    		Map<String, Object> eventValue = new HashMap<String,Object>();
    		// Not gated on initialization: the event name becomes the only map key, with an empty
    		// value.
    		eventValue.put(event, "");
    		AfFacade.trackEvent(context,event, eventValue);
    	}catch(Exception e){
    		e.printStackTrace();
    	}

    }
    
    /**
     * 自定义事件 有参数
     */
    void eventLog(Context context,String event,String value){
    	try{
    		Map<String, Object> eventValue = new HashMap<String,Object>();
    		// Same as the one-argument form, but the given value is stored under the event-name
    		// key.
    		eventValue.put(event, value);
    		AfFacade.trackEvent(context,event, eventValue);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    
    /**
     * 初始化appsflyer
     * @param m
     */
    private void appsFlyer(Context m ,String appsflyer_key,String currencyCode){
    	Ut.base_i(TAG, "start init appsflyer ");
    	// Catches Throwable, not just Exception, so an Error from AfFacade.init, such as
    	// NoClassDefFoundError, is printed instead of thrown and leaves sIfAfInitialized false.
    	try {
     
			AfFacade.init(m, appsflyer_key);
			sIfAfInitialized = true;
			
			//保存到DeviceInfo
			DeviceInfo.getInstance(m).afUid = AfFacade.getAppsFlyerUid(m);

		
				Ut.base_i(TAG, "finish init appsflyer:"+DeviceInfo.getInstance(m).afUid);
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
    
    }
    
    /**
     * af安装打点
     */
	public void installAFEvent(Context context) {
		// Its own flag, independent of WelvarenMedia's sp_key_has_install. Both can fire for one
		// install.
		if (sIfAfInitialized && !Ut.getBooleanParam(context, "sp_third_log", "sp_key_af_has_install", false)) {
			// The flag is written after installEvent returns; if installEvent throws, the flag
			// stays unset and the exception propagates to the caller.
			installEvent(context);
			// 记录已经安装，只会打点1次
			Ut.setBooleanParam(context, "sp_third_log", "sp_key_af_has_install", true);
		}
	}
	
}
