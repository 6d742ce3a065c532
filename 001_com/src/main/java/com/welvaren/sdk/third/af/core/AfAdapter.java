package com.welvaren.sdk.third.af.core;

import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

/**
 * Version-specific AppsFlyer bridge. Subclasses set listener in init2 and send events through
 * trackEvent.
 */
public abstract class AfAdapter
{
  protected AppsFlyerConversionListener listener;
  
  protected abstract void init2(Context paramContext, String paramString);
  
  protected abstract void trackEvent(Context paramContext, String paramString, Map paramMap);
}
