package com.lanvelor.common.fromfn.web.policy;

/**
 * What the game gives to PolicyManager.showPolicyWebView.
 */
public class PolicyParam {
    /**
     * 协议页面地址
     */
    public String url;

    /**
     * true: 全屏; false: 屏幕的80%
     */
    public boolean fullScreen;
}
