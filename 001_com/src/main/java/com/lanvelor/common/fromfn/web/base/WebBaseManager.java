/*
 * Holds a shared type value and forwards web setup. init stores the type and runs LogUtil.init,
 * addFuncWrapper registers a wrapper in FuncConfig, and getFNWebView builds a new FNWebView on
 * each call.
 */
package com.lanvelor.common.fromfn.web.base;

import android.content.Context;
import android.webkit.WebView;

import com.lanvelor.common.fromfn.web.FuncConfig;
import com.lanvelor.common.fromfn.web.base.fnjs.FNJSLib.FuncWrapper;
import com.lanvelor.common.fromfn.web.base.ui.FNWebView;
import com.lanvelor.common.fromfn.web.utils.LogUtil;

public class WebBaseManager {

    /**
     * Stays 0 until init is called; getType only reads it back.
     */
    private int type;

    public static WebBaseManager getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    public int getType() {
        return type;
    }

    public void init(Context context, int type) {
        this.type = type;
        LogUtil.init(context);
    }

    /**
     * The wrapper goes into a static list, so every wrapper list FuncConfig builds after this call
     * has it after FuncPolicy and FuncVideoPage.
     */
    public void addFuncWrapper(FuncWrapper wrapper) {
        FuncConfig.addGlobalWrapper(wrapper);
    }


    public WebView getFNWebView(Context context) {
        return new FNWebView(context);
    }

    /**
     * Package-private, so code outside this package has to go through getInstance.
     */
    WebBaseManager() {
    }

    private enum Singleton {
        /**
         * 单例
         */
        INSTANCE;

        private WebBaseManager manager;

        Singleton() {
            manager = new WebBaseManager();
        }

        public WebBaseManager getInstance() {
            return  manager;
        }
    }
}
