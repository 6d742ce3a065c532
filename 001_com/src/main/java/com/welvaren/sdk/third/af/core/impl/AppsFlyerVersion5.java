/*
 * Adapter that AfManager selects for a 5.x SDK. It registers a plain conversion listener that
 * passes conversion data to WelvarenMediaAppsflyer and initialises AppsFlyerLib. It starts
 * tracking and sends events through reflective calls. Unlike the 4.x adapter, init2 has no try
 * block, so an exception from the listener setup or AppsFlyerLib init propagates out of
 * AfManager.init.
 */
package com.welvaren.sdk.third.af.core.impl;

import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.welvaren.sdk.event.WelvarenMediaAppsflyer;
import com.welvaren.sdk.third.af.core.AfAdapter;
import com.welvaren.utils.Ut;

import java.util.Map;

public class AppsFlyerVersion5
  extends AfAdapter
{
  @Override
  protected void init2(final Context context, String devKey)
  {
    Ut.base_i("AppsFlyerVersion5", "init");
    // Conversion data (install or success) is forwarded, to WelvarenMediaAppsflyer. All other
    // callbacks are empty.
    listener = new AppsFlyerConversionListener()
    {
      public void onInstallConversionFailure(String error) {}
      
      public void onInstallConversionDataLoaded(Map<String, String> map)
      {
        WelvarenMediaAppsflyer.analysisAppsflyerDeviceInfo(context, map);
      }
      
      public void onConversionDataSuccess(Map<String, Object> conversionData)
      {
        WelvarenMediaAppsflyer.analysisAppsflyerDeviceInfo(context, conversionData);
      }
      
      public void onConversionDataFail(String errorMessage) {}
      
      public void onAppOpenAttribution(Map<String, String> attributionData) {}
      
      public void onAttributionFailure(String error) {}
    };
    // Sets the minimum gap between counted sessions to 180 seconds, before init and start.
    AppsFlyerLib.getInstance().setMinTimeBetweenSessions(180);
    AppsFlyerLib.getInstance().init(devKey, listener, context);
    // startTracking catches its own errors, so init2 reaches the "init end" log even if tracking
    // could not start.
    startTracking(context);
    Ut.base_i("AppsFlyerVersion5", "init end");
  }
  
  @Override
  protected void trackEvent(Context context, String event, Map value)
  {
    try
    {
      // Called by reflection: if this SDK lacks trackEvent(Context, String, Map), the
      // NoSuchMethodException is caught and logged and the event is dropped.
      Class.forName("com.appsflyer.AppsFlyerLib").getMethod("trackEvent", new Class[] { Context.class, String.class, Map.class }).invoke(AppsFlyerLib.getInstance(), new Object[] { context, event, value });
      Ut.base_i("AppsFlyerVersion5", "AF call trackEvent method，eventName = " + event);
      return;
    }
    catch (Exception e)
    {
      Ut.base_e("AppsFlyerVersion5", "AF call trackEvent method failed");
    }
  }
  
  protected void startTracking(Context context)
  {
    try
    {
      // Same reflective pattern for startTracking(Context); an exception thrown inside it arrives
      // wrapped in InvocationTargetException and is caught here too.
      Class.forName("com.appsflyer.AppsFlyerLib").getMethod("startTracking", new Class[] { Context.class }).invoke(AppsFlyerLib.getInstance(), new Object[] { context });
      Ut.base_i("AppsFlyerVersion5", "AF call startTracking method");
      return;
    }
    catch (Exception e)
    {
      Ut.base_e("AppsFlyerVersion5", "AF call startTracking method failed");
    }
  }
}
