/*
 * Chooses an AppsFlyer adapter from the SDK version string reported at runtime and forwards events
 * to it. init must run with a non-null context before trackEvent does anything, because the
 * adapter stays null until then.
 */
package com.welvaren.sdk.third.af.core;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.welvaren.sdk.third.af.core.impl.AppsFlyerVersion4;
import com.welvaren.sdk.third.af.core.impl.AppsFlyerVersion5;
import com.welvaren.sdk.third.af.core.impl.AppsFlyerVersion6;

import java.util.Map;

public class AfManager
{
  private AfAdapter adapter;
  
  public static AfManager getInstance()
  {
    return AfManagerHolder.INSTANCE.get();
  }
  
  public void init(Context context, String devKey)
  {
    if (context == null) {
      return;
    }
    String version = getSdkVersion2();
    // Only a "4." or "5." prefix selects an older adapter; any other value, such as "6.1" or
    // "7.0", falls through to AppsFlyerVersion6.
    if (version.startsWith("4.")) {
      this.adapter = new AppsFlyerVersion4();
    } else if (version.startsWith("5.")) {
      this.adapter = new AppsFlyerVersion5();
    } else {
      this.adapter = new AppsFlyerVersion6();
    }
    // Initialise here only when the host SDK has no appOnCreateInit entry point
    try
    {
      // Class.forName or getMethod throws when the class or method is absent, and only then does
      // init2 run here; the adapter is set in both cases, so trackEvent reaches it either way.
      Class.forName("com.welvaren.net.Welvaren").getMethod("appOnCreateInit", new Class[] { Application.class });
    }
    catch (Exception localException)
    {
      this.adapter.init2(context, devKey);
    }
  }
  
  public void trackEvent(Context context, String eventName, Map eventValue)
  {
    if ((context == null) || (this.adapter == null)) {
      return;
    }
    this.adapter.trackEvent(context, eventName, eventValue);
  }
  
  /**
   * Reads the version again on each call and does not depend on init having run.
   */
  public boolean isVersion4()
  {
    return getSdkVersion2().startsWith("4.");
  }
  
  private String getSdkVersion2()
  {
    String str = AppsFlyerLib.getInstance().getSdkVersion();
    if (str.contains("version")) {
      // Drops the first 9 characters and the last one: for "(version 4.8)", which is 13 characters
      // long, substring(9, 12) gives "4.8".
      str = str.substring(9, -1 + str.length());
    }
    return str;
  }
}
