/*
 * Holds SDK settings read from app string resources and collects device and Firebase identifiers
 * for callers. loadLocalData clears the parsed config, then reads an encoded JSON resource into
 * SdkConfigData plus two boolean flag resources. The is/get accessors fall back to defaults when
 * no config was parsed. loadSdkData starts a background thread that fills missing ids through
 * fetchDeviceIds and, when asked, WelvarenFirebaseAnalytics, waits on a latch, and then hands
 * every cached value to the listener. The shared instance comes from the Singleton enum, so cached
 * ids persist across calls.
 */
package com.welvaren.sdk.data;

import android.content.Context;
import android.os.Build;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.database.JsonType;
import com.welvaren.sdk.event.WelvarenFirebaseAnalytics;
import com.welvaren.utils.Ut;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * sdk动态需要获取的数据
 */
public class SdkDataManager {
    // 是否启用silent登录,默认不启动
    private static boolean silentLoginEnabled = false;

    // 是否启用权限申请功能,默认不启动
    private static boolean permissionRequestEnabled = false;

    /**
     * Null until loadLocalData parses the resource; the accessors below treat null as "use the
     * default".
     */
    private SdkConfigData configData;

	/**
	 * Cached values start empty and are kept between calls, so later loadSdkData calls skip
	 * fetching any id pair that is already filled.
	 */
	String osVersion = "";
	String advertisingId = "";
	String afuid = "";
	String firebaseToken = "";
	String appInstanceId = "";
	
	/**
	 * Returns the one manager built by the Singleton enum constant.
	 */
	public static SdkDataManager getInstance(){
		return Singleton.INSTANCE.getInstance();
	}
	
	/**
	 * Each of the three reads has its own try block, so a missing or malformed resource only
	 * affects its own value and never stops the other reads.
	 */
	public void loadLocalData(Context context){
	    if(context != null){
            // 清除
            clearConfig();

	        // Clearing first means a failed parse leaves configData null instead of keeping a
	        // config from an earlier call.
	        try{
                // json
                String data = context.getString(Ut.getResourceIdentifier(context, "sdkDataString", "string"));
                Ut.base_i("43SdkData", "本地数据初始化成功：" + data);
                if(!Ut.isStringEmpty(data)){
                    // The resource holds encoded text that Ut.decodeToString turns into JSON
                    // before parsing.
                    String jsonStr = Ut.decodeToString(data);
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    configData = new SdkConfigData().parse(jsonObj);
                }
            }catch(Exception e){
	            Ut.base_e("43SdkData", "初始化本地数据失败：" + e.getMessage());
            }

            try{
                String result = context.getString(Ut.getResourceIdentifier(context, "use_hw_silent_login", "string"));
                if(!Ut.isStringEmpty(result)){
                    // Boolean.parseBoolean gives true only for "true" in any letter case, so any
                    // other non-empty text turns the static flag off.
                    silentLoginEnabled = Boolean.parseBoolean(result);
                }
            }catch(Exception e){
                Ut.base_exception("43SdkData", e);
            }

            try{
                String result = context.getString(Ut.getResourceIdentifier(context, "ssjj_req_init_permission", "string"));
                if(!Ut.isStringEmpty(result)){
                    permissionRequestEnabled = Boolean.parseBoolean(result);
                }
            }catch(Exception e){
                Ut.base_exception("43SdkData", e);
            }

        }
    }
	
	/**
	 * Returns at once; the listener is called later on the worker thread. params must be non-null
	 * because get is called on it directly.
	 */
	public synchronized void loadSdkData(final Context context, SsjjHaiWaiParams params, final SsjjHaiWaiListener listener){
		if(Ut.isStringEmpty(osVersion)){
		   osVersion = Build.VERSION.RELEASE;
		}
		
		// 外部传参，是否获取firebase数据
		boolean need = false;
        // The latch gets one slot for the device ids, plus one for Firebase when the type is
        // "firebase" (so count 2).
        int count = 1;
        String fromStr = params.get("hw_param_extra_data_type");
        if(!Ut.isStringEmpty(fromStr) && "firebase".equalsIgnoreCase(fromStr)){
            need = true;
            count = 2;
        }
		
		final boolean firebaseEnabled = need;
		final CountDownLatch latch = new CountDownLatch(count);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each branch counts its slot down once, whether it fetches, skips or fails, so
				// the wait below can end before the timeout.
				if(Ut.isStringEmpty(advertisingId) || Ut.isStringEmpty(afuid)){
					try {
                        Ut.base_i("43SdkData", "gaid或afuid为空，尝试获取");
						fetchDeviceIds(context, new SsjjHaiWaiListener() {
                            @Override
                            public void onCallback(int code, String msg, SsjjHaiWaiParams params) {
                                latch.countDown();
                            }
                        });
					}catch (Exception e){
					    latch.countDown();
						Ut.base_exception("43SdkData", e);
					}
				}else{
                    Ut.base_i("43SdkData", "gaid和afuid不为空，直接返回");
					latch.countDown();
				}
				
				if(firebaseEnabled){
                    Ut.base_i("43SdkData", "获取firebase数据");
                    if(Ut.isStringEmpty(firebaseToken) || Ut.isStringEmpty(appInstanceId)){
                        try{
                            Ut.base_i("43SdkData", "firebaseToken或appInstanceId为空，尝试获取");
                            WelvarenFirebaseAnalytics.getInstance().fetchFirebaseData(new SsjjHaiWaiListener() {
                                @Override
                                public void onCallback(int code, String msg, SsjjHaiWaiParams p) {
                                    if(code == 0 && p != null){
                                        // 获取成功才赋值
                                        firebaseToken = p.get("firebaseToken");
                                        appInstanceId = p.get("appInstanceId");
                                    }

                                    latch.countDown();
                                }
                            });
                        }catch (Exception e){
                            latch.countDown();
                            Ut.base_exception("43SdkData", e);
                        }
                    }else{
                        Ut.base_i("43SdkData", "firebaseToken和appInstanceId不为空，直接返回");
                        latch.countDown();
                    }
                }else{
                    Ut.base_i("43SdkData", "不获取firebase数据");
                }
				try {
					// Waits at most 3 seconds; after a timeout the listener still gets code 0 with
					// whatever ids are cached, which may be empty.
					latch.await(3, TimeUnit.SECONDS);
				}catch (Exception e){
				    Ut.base_exception("43SdkData", e);
                }
				
				if(listener != null){
                    Ut.base_i("43SdkData", "get sdk data successful");
					SsjjHaiWaiParams params = new SsjjHaiWaiParams();
					params.add("hw_param_osVersion", osVersion);
					params.add("hw_param_advertisingId", advertisingId);
					params.add("hw_param_afuid", afuid);
					params.add("hw_param_firebaseToken", firebaseToken);
					params.add("hw_param_appInstanceId", appInstanceId);
					listener.onCallback(0, "successful", params);
				}
			}
		}).start();

    }

    public boolean isSilentLoginEnabled(){
    	return silentLoginEnabled;
    }

    public boolean isPermissionRequestEnabled(){
        return permissionRequestEnabled;
    }
	
	/**
	 * Delegates to DeviceInfo.fetchDid. A non-empty did means success, and then DeviceInfo's
	 * advertising id and afUid are copied into both the result params and this manager's cache.
	 */
	public void fetchDeviceIds(final Context context, final SsjjHaiWaiListener listener){
		DeviceInfo.getInstance(context).fetchDid(context, new JsonType(){
			@Override
			public void onFinish(String msg) {
				if(!Ut.isStringEmpty(msg)){
					SsjjHaiWaiParams params = new SsjjHaiWaiParams();
					params.add("did", msg);
					params.add("gaid", DeviceInfo.getInstance(context).advertisingId);
					params.add("afuid", DeviceInfo.getInstance(context).afUid);
					
					// 将获取到的参数直接复制给当前管理器
					advertisingId = DeviceInfo.getInstance(context).advertisingId;
					afuid = DeviceInfo.getInstance(context).afUid;
					
					if(listener != null){
						listener.onCallback(0, "获取成功", params);
					}
				}else{
					if(listener != null){
						listener.onCallback(1, "获取失败", new SsjjHaiWaiParams());
					}
				}
			}
			
		});
	}
	
    public boolean isOnlyShowVietnam(){
        if(configData != null){
            return configData.onlyShowVietnam;
        }
        return false;
    }

    /**
     * Without a parsed config this returns false, even though SdkConfigData starts the field as
     * true.
     */
    public boolean isUseNewVietnamLogo(){
        if(configData != null){
            return configData.useNewVietnamLogo;
        }
        return false;
    }
    
    /** the Travellet variant named by the local data ("" when none) */
    public String getTravelletLogo(){
        if(configData != null){
            return configData.travelletLogo;
        }
        return "";
    }

    private void clearConfig(){
        configData = null;
    }
	
	/**
	 * The enum constant builds the manager once, on first use, and JVM class initialization keeps
	 * that to a single instance.
	 */
	public enum Singleton{
		INSTANCE;
		private SdkDataManager manager;
		private Singleton(){
			manager = new SdkDataManager();
		}
		public SdkDataManager getInstance(){
			return manager;
		}
	}

    public static class SdkConfigData{
        boolean onlyShowVietnam;
        /**
         * The true default survives only when parse gets a null object; otherwise a missing key,
         * or any value other than "true", sets it to false.
         */
        boolean useNewVietnamLogo = true;
        String travelletLogo = "";

        public SdkConfigData parse(JSONObject jsonObj){
            if(jsonObj != null){
                // Missing keys read as "", so each flag is true only for the text "true" in any
                // letter case.
                String temp = Ut.getJsonString(jsonObj, "onlyShowVietnam", "");
                onlyShowVietnam = "true".equalsIgnoreCase(temp);

                temp = Ut.getJsonString(jsonObj, "useNewVietnamLogo", "");
                useNewVietnamLogo = "true".equalsIgnoreCase(temp);

                temp = Ut.getJsonString(jsonObj, "travelletLogo", "");
                // Stored exactly as read, and "" when the key is absent.
                travelletLogo = temp;
            }

            return this;
        }
    }
	
}
