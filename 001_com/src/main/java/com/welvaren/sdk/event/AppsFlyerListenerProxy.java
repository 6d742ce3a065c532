/*
 * Serves as the InvocationHandler behind a dynamic proxy for AppsFlyer conversion callbacks,
 * dispatching on the invoked method's name alone, so overloads with the same name share one
 * branch. Only onInstallConversionDataLoaded changes state: it stores af_siteid into the shared
 * DeviceInfo. The other three callbacks only log, and every call returns null.
 */
package com.welvaren.sdk.event;

import android.content.Context;

import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.utils.Ut;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

public class AppsFlyerListenerProxy implements InvocationHandler {

	private Context context;
	
	
	public AppsFlyerListenerProxy(Context context) {
		super();
		this.context = context;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			 {
		
		if("onInstallConversionDataLoaded".equals(method.getName())){
			try {
				// An exception here, such as a first argument that is not a Map, is swallowed and
				// afSiteId keeps its previous value; a map without af_siteid stores null.
				Map<String, String> conversionData = (Map)args[0];
				if(conversionData != null){
					Ut.base_i("appsFlyer", "conversionData:"+conversionData.toString());
					//存入siteid
					DeviceInfo.getInstance(context).afSiteId = conversionData.get("af_siteid");
				}
			} catch (Exception e) {
				//出错就忽略
			}
			
		}
		
		if("onConversionDataFail".equals(method.getName())){
			if(args[0] instanceof String)
			{
				
					Ut.base_i("appsFlyer", "error getting conversion data: " + (String)args[0]);
			}
		}
		if("onAppOpenAttribution".equals(method.getName())){
			try {
	            Map<String,String> conversionData = (Map)args[0];
	        	
	            for (String attrName : conversionData.keySet()) {
	            	Ut.base_i("appsFlyer","attribute: " + attrName + " = " + conversionData.get(attrName));
	            }
			} catch (Exception e) {
				
			}
			
		}
		if("onAttributionFailure".equals(method.getName())){
			if(args[0] instanceof String)
			{
				
					Ut.base_i("appsFlyer", "error onAttributionFailure : " + (String)args[0]);
			}
		}
		
		return null;
	}
}
