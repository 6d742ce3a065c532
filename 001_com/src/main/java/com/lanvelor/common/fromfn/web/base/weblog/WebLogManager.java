/*
 * Forwards analytics events to an SDK log manager that is found only by reflection, so this module
 * runs whether or not that SDK is present. The eagerly created singleton looks up the manager
 * class, its parameter class and the manager instance once. logCustomEvent then builds a parameter
 * object holding the event, event name and value, and invokes the manager's logCustomEvent with
 * the first-level event string and that object.
 */
package com.lanvelor.common.fromfn.web.base.weblog;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 日志统计，支持通过反射调用ssjjsdk
 */
public class WebLogManager
{
    private static WebLogManager instance = new WebLogManager();
    private Class<?> logManagerClass;
    private Object logManager;
    private Class<?> paramsClass;
    private Context context;

    public void init(Context context){
        this.context = context;
    }

    private WebLogManager()
    {
        // If a lookup fails, the remaining fields stay null; the reflective calls in
        // logCustomEvent then fail inside their own try blocks and only print a stack trace, so
        // nothing is reported.
        try
        {
            logManagerClass = Class.forName("com.lanvelor.fnsdk.core.log2.FNLog2Manager");
            paramsClass = Class.forName("com.lanvelor.fnsdk.core.SsjjFNParams");
            Method method = logManagerClass.getMethod("getInstance");
            logManager = method.invoke(null);
        }
        catch (Throwable t)
        {
            // sdk不存在时不上报
        }
    }

    public static WebLogManager getInstance()
    {
        return instance;
    }

    public void logCustomEvent(Event event, EventName eventName, String eventValue)
    {
        // An event or name whose value string is empty is dropped before any reflection;
        // eventValue itself is not checked.
        if (event == null || TextUtils.isEmpty(event.value()) || eventName == null || TextUtils.isEmpty(eventName.value()))
        {
            return;
        }
        Object params = buildParams(event.value(), eventName.value(), eventValue);
        try
        {
            Method logCustomEventMethod = logManagerClass.getMethod("logCustomEvent", String.class, paramsClass);
            logCustomEventMethod.invoke(logManager, event.value(), params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private Object buildParams(String event, String eventName, String eventValue)
    {
        Object ret = null;
        try
        {
            // Needs a public no-argument constructor; on any failure the partly filled or null
            // object is still returned and passed to the manager.
            ret = paramsClass.newInstance();

            Method putMethod = paramsClass.getMethod("put", String.class, String.class);
            putMethod.invoke(ret, "event", event);
            putMethod.invoke(ret, "eventname", eventName);
            putMethod.invoke(ret, "eventvalue", eventValue);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 一级事件名
     */
    public enum Event
    {
        /**
         * The string, not the constant name, is what the log manager receives as the first-level
         * event.
         */
        FN_WEB("captcha"),
        SY_QRCODE_PAY("qrcodepay");

        private String value;

        private Event(String v)
        {
            value = v;
        }

        public String value()
        {
            return value;
        }
    }

    /**
     * 二级事件名
     */
    public enum EventName
    {
        /**
         * Each value() string is stored under "eventname" in the parameter object.
         */
        TIME_OUT("time_out"),
        ON_ERR("on_err"),
        LOAD_ERR("load_err"),
        SER_BREAKDOWN("ser_breakdown"),
        VERIFY_ERR("verify_err"),
        ACTION_DATA("cad"),
        QRC_CREATE_ORDER("qrc_create_order"),
        QRC_CLOSE("qrc_close"),
        QRC_PAY_RESULT("qrc_pay_result");

        private String value;

        private EventName(String v)
        {
            value = v;
        }

        public String value()
        {
            return value;
        }
    }

}
