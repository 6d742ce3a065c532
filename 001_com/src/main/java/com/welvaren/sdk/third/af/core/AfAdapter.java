/*
 * Base for the per-version AppsFlyer adapters that AfManager picks; each subclass builds its
 * conversion listener in init2 and keeps it in this field.
 */
package com.welvaren.sdk.third.af.core;

import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

public abstract class AfAdapter
{
  protected AppsFlyerConversionListener listener;
  
  protected abstract void init2(Context context, String devKey);
  
  protected abstract void trackEvent(Context context, String eventName, Map eventValues);
}
