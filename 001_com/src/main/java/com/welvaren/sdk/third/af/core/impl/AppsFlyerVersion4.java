/*
 * Adapter that AfManager selects for a 4.x SDK. It builds the conversion listener as a dynamic
 * proxy, initialises AppsFlyerLib with it and starts tracking. It also sends events, calling the
 * SDK's start and event methods by reflection.
 */
package com.welvaren.sdk.third.af.core.impl;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.welvaren.sdk.event.AppsFlyerListenerProxy;
import com.welvaren.sdk.event.WelvarenMediaAppsflyer;
import com.welvaren.sdk.third.af.core.AfAdapter;
import com.welvaren.utils.Ut;

import java.lang.reflect.Proxy;
import java.util.Map;

public class AppsFlyerVersion4
  extends AfAdapter
{
  @Override
  protected void init2(Context context, String devKey)
  {
    try
    {
      AppsFlyerListenerProxy appsFlyerListenerProxy = new AppsFlyerListenerProxy(context);
      // The proxy routes every listener call to the AppsFlyerListenerProxy handler; the interface
      // is loaded by name, so a missing class throws and is caught below.
      listener = (AppsFlyerConversionListener)Proxy.newProxyInstance(
            WelvarenMediaAppsflyer.class.getClassLoader(), new Class[] { Class.forName("com.appsflyer.AppsFlyerConversionListener") }, appsFlyerListenerProxy);
      AppsFlyerLib.getInstance().init(devKey, listener, context);
      startTracking(context);
    }
    catch (Exception e)
    {
      // Any failure, including one from AppsFlyerLib init, skips startTracking and is only logged.
      Log.i("AppsFlyerVersion4", "appsFlyer init exception");
    }
  }
  
  @Override
  protected void trackEvent(Context context, String event, Map value)
  {
    try
    {
      // Looks up trackEvent(Context, String, Map) at runtime instead of calling it directly, so
      // its absence shows up as a caught NoSuchMethodException and an error log rather than a
      // linkage error.
      Class.forName("com.appsflyer.AppsFlyerLib").getMethod("trackEvent", new Class[] { Context.class, String.class, Map.class }).invoke(AppsFlyerLib.getInstance(), new Object[] { context, event, value });
      Ut.base_i("AppsFlyerVersion4", "AF call trackEvent method，eventName = " + event);
      return;
    }
    catch (Exception e)
    {
      Ut.base_e("AppsFlyerVersion4", "AF call trackEvent method failed");
    }
  }
  
  protected void startTracking(Context context)
  {
    try
    {
      // Same reflective lookup for startTracking(Context); a failure is logged and init2 still
      // returns normally.
      Class.forName("com.appsflyer.AppsFlyerLib").getMethod("startTracking", new Class[] { Context.class }).invoke(AppsFlyerLib.getInstance(), new Object[] { context });
      Ut.base_i("AppsFlyerVersion4", "AF call startTracking method");
      return;
    }
    catch (Exception e)
    {
      Ut.base_e("AppsFlyerVersion4", "AF call startTracking method failed");
    }
  }
}
