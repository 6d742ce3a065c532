/*
 * Static entry points for AppsFlyer use: init, the version check and event tracking pass through
 * to the AfManager singleton, while the AppsFlyer device id is read directly from AppsFlyerLib.
 */
package com.welvaren.sdk.third.af;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.welvaren.sdk.third.af.core.AfManager;

import java.util.Map;

public class AfFacade
{
  public static void init(Context context, String devKey)
  {
    AfManager.getInstance().init(context, devKey);
  }
  
  public static boolean isVersion4()
  {
    return AfManager.getInstance().isVersion4();
  }
  
  public static void trackEvent(Context context, String eventName, Map eventValue)
  {
    AfManager.getInstance().trackEvent(context, eventName, eventValue);
  }
  
  public static String getAppsFlyerUid(Context context)
  {
    return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
  }
}
