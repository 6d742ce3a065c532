/*
 * Default adapter, used for any SDK version not starting with "4." or "5.". It registers a
 * conversion listener that forwards conversion data to WelvarenMediaAppsflyer and logs app-open
 * attribution, then initialises and starts AppsFlyerLib. Calls go directly to start and logEvent
 * without reflection or try blocks, so their exceptions reach the caller.
 */
package com.welvaren.sdk.third.af.core.impl;

import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.welvaren.sdk.event.WelvarenMediaAppsflyer;
import com.welvaren.sdk.third.af.core.AfAdapter;
import com.welvaren.utils.Ut;

import java.util.Iterator;
import java.util.Map;

public class AppsFlyerVersion6
  extends AfAdapter
{
  @Override
  protected void init2(final Context context, String devKey)
  {
    Ut.base_i("AppsFlyerVersion6", "init");
    listener = new AppsFlyerConversionListener()
    {
      public void onInstallConversionFailure(String errorMessage) {}
      
      // Conversion data (install or success) is forwarded. Failure callbacks are ignored.
      public void onInstallConversionDataLoaded(Map<String, Object> conversionData)
      {
        WelvarenMediaAppsflyer.analysisAppsflyerDeviceInfo(context, conversionData);
      }
      
      public void onConversionDataSuccess(Map<String, Object> conversionData)
      {
        WelvarenMediaAppsflyer.analysisAppsflyerDeviceInfo(context, conversionData);
      }
      
      public void onConversionDataFail(String errorMessage) {}
      
      // Logs each key and value pair: for a map {a=1, b=2} the data reads " KEY:a VALUE:1 KEY:b
      // VALUE:2", in the map's own iteration order.
      public void onAppOpenAttribution(Map<String, String> map)
      {
        StringBuffer stringBuffer = new StringBuffer();
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext())
        {
          String str = iterator.next();
          stringBuffer.append(" KEY:").append(str).append(" VALUE:").append(map.get(str));
        }
        Ut.base_i("AppsFlyerVersion6", "AF onAppOpenAttribution !!!  data = " + stringBuffer.toString());
      }
      
      public void onAttributionFailure(String errorMessage) {}
    };
    // Same 180-second session gap as the 5.x adapter, also set before init.
    AppsFlyerLib.getInstance().setMinTimeBetweenSessions(180);
    AppsFlyerLib.getInstance().init(devKey, listener, context);
    startTracking(context);
    Ut.base_i("AppsFlyerVersion6", "init end");
  }
  
  @Override
  protected void trackEvent(Context context, String event, Map value)
  {
    // Gets the same context, name and values map that the other adapters pass to trackEvent,
    // passed through as given.
    AppsFlyerLib.getInstance().logEvent(context, event, value);
    Ut.base_i("AppsFlyerVersion6", "AF call logEvent method，eventName = " + event);
  }
  
  protected void startTracking(Context context)
  {
    // Called directly, so unlike the older adapters an error here is not caught and propagates out
    // of init2.
    AppsFlyerLib.getInstance().start(context);
    Ut.base_i("AppsFlyerVersion6", "AF call start method");
  }
}
