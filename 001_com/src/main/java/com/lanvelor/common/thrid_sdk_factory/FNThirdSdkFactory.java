/*
 * Routes login, payment, pay-listener and named-method calls to a per-store IThirdSdkStrategy
 * selected by FNThirdSdkType. A static map is filled once at class load with Huawei, OneStore and
 * Samsung strategies and is shared by the lazily created singleton. A strategy is handed out only
 * when the class named by its getFNToolConfigClassName can be loaded. Payment calls also require
 * that class's static supportPay field to read true. If no strategy is available the calls return
 * without a callback; if payment is unsupported the callback gets CODE_FAILED.
 */
package com.lanvelor.common.thrid_sdk_factory;

import android.app.Activity;

import com.lanvelor.common.thrid_sdk_factory.strategy.HuaWeiSdkStrategy;
import com.lanvelor.common.thrid_sdk_factory.strategy.IThirdSdkStrategy;
import com.lanvelor.common.thrid_sdk_factory.strategy.OneStoreSdkStrategy;
import com.lanvelor.common.thrid_sdk_factory.strategy.SamsungSdkStrategy;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class FNThirdSdkFactory {

    private static FNThirdSdkFactory instance;
    /**
     * A raw map keyed by FNThirdSdkType. OPPO and UNKNOWN have no entry, so lookups for them yield
     * null and every factory call on them does nothing.
     */
    private static final Map strategies = new HashMap();

    static {
        strategies.put(FNThirdSdkType.HUAWEI, new HuaWeiSdkStrategy());
        strategies.put(FNThirdSdkType.ONESTORE, new OneStoreSdkStrategy());
        strategies.put(FNThirdSdkType.SAMSUNG, new SamsungSdkStrategy());
    }

    /**
     * 获取工厂实例
     */
    public static FNThirdSdkFactory getInstance() {
        if (instance == null) {
            synchronized (FNThirdSdkFactory.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new FNThirdSdkFactory();
                }
            }
        }

        return instance;
    }

    /**
     * 获取策略
     */
    public IThirdSdkStrategy getThirdSdkStrategy(FNThirdSdkType type) {
        // Any Throwable raised during the presence check is swallowed and turned into null, so
        // every caller must handle a null strategy.
        try {
            if (isPluginExist(type))
                return (IThirdSdkStrategy) strategies.get(type);
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * 插件是否存在
     */
    public boolean isPluginExist(FNThirdSdkType type) {
        try {
            IThirdSdkStrategy strategy = (IThirdSdkStrategy) strategies.get(type);
            if (strategy != null) {
                // 插件中配置类是否存在
                Class clazz = Class.forName(strategy.getFNToolConfigClassName());

                // Reaching this line means Class.forName succeeded. A missing plugin class throws
                // ClassNotFoundException, which is caught below, and the method returns false.
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * 是否有支付能力
     */
    public boolean isSupportPay(FNThirdSdkType type) {
        boolean valid = false;
        // If getThirdSdkStrategy returns null, the NullPointerException is caught like a missing
        // class or field, and the result stays false.
        try {
            // 读取插件配置类中的 supportPay 静态字段
            String configClass = getThirdSdkStrategy(type).getFNToolConfigClassName();
            Class clazz = Class.forName(configClass);
            Field field = clazz.getDeclaredField("supportPay");
            // The null target works only because supportPay is read as a static field. A missing,
            // non-boolean or inaccessible field throws, and the method returns false.
            valid = field.getBoolean(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return valid;
    }

    /**
     * 设置支付监听
     */
    public void setPayListener(Activity act, FNThirdSdkType type, FNThirdSdkParams params, FNThirdSdkCallback callback) {
        IThirdSdkStrategy strategy = getThirdSdkStrategy(type);
        if (strategy != null) {
            // The plugin lookup runs again inside isSupportPay. A present plugin without pay
            // support reports CODE_FAILED with an empty params object, and a null callback is
            // simply skipped.
            if (isSupportPay(type))
                strategy.setPayListener(act, params, callback);
            else if (callback != null)
                callback.onCallback(FNThirdSdkCode.CODE_FAILED, "set pay listener failed", new FNThirdSdkParams());
        }
    }

    /**
     * 登录
     */
    public void login(Activity act, FNThirdSdkType type, FNThirdSdkParams params, FNThirdSdkCallback callback) {
        // Login needs only the plugin to be present; supportPay is not checked.
        IThirdSdkStrategy strategy = getThirdSdkStrategy(type);
        if (strategy != null)
            strategy.login(act, params, callback);
    }

    /**
     * 支付
     */
    public void pay(Activity act, FNThirdSdkType type, FNThirdSdkProduct product, FNThirdSdkParams params, FNThirdSdkCallback callback) {
        IThirdSdkStrategy strategy = getThirdSdkStrategy(type);
        if (strategy != null) {
            // Uses the same gate as setPayListener: the callback gets CODE_FAILED only when the
            // plugin is present but cannot pay.
            if (isSupportPay(type))
                strategy.pay(act, product, params, callback);
            else if (callback != null)
                callback.onCallback(FNThirdSdkCode.CODE_FAILED, "pay failed", new FNThirdSdkParams());
        }
    }

    /**
     * 调用策略的指定方法
     */
    public void invoke(Activity act, String method, FNThirdSdkType type, FNThirdSdkParams params, FNThirdSdkCallback callback) {
        // The method name goes to the strategy unchanged, and no supportPay check applies, unlike
        // pay and setPayListener.
        IThirdSdkStrategy strategy = getThirdSdkStrategy(type);
        if (strategy != null)
            strategy.invoke(act, method, params, callback);
    }

    /**
     * 华为UI界面语言设置
     */
    public void selectLanguage(String language, FNThirdSdkCallback callback) {
        FNParam param = new FNParam();
        param.put("language", language);

        FNSDK.invoke("HwSelectLanguage", param, new FNBack() {
            @Override
            public void onBack(int errCode, String result, FNParam data) {

            }
        });
    }

}
