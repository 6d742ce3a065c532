package com.lanvelor.common.fromfn.web.captcha;

/**
 * What the game gives to CaptchaManager.showCaptcha. The retry settings start at the manager's
 * own defaults: 3 loads, 3000 ms each.
 */
public class CaptchaParam {
    /**
     * 验证码页面地址
     */
    public String url;

    /**
     * 验证码ID, 随行为数据上报
     */
    public String captchaId;

    /**
     * 验证结束后自动关闭弹层
     */
    public boolean autoClose = true;

    /**
     * 显示关闭按钮
     */
    public boolean showCloseBtn = true;

    /**
     * 验证码总共加载次数
     */
    public int allLoadCount = 3;

    /**
     * 每次加载的超时时间(毫秒)
     */
    public int reLoadTime = 3 * 1000;
}
