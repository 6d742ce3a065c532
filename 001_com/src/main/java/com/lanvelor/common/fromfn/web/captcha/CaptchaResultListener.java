package com.lanvelor.common.fromfn.web.captcha;

/**
 * The game's callback for the captcha window.
 */
public interface CaptchaResultListener {

    /**
     * 验证成功
     */
    void onVerifySucc(int code, String token, String validate, int verifyTimes, String paramJson);

    /**
     * 验证失败
     */
    void onVerifyFail(int code, int verifyTimes, String paramJson);

    /**
     * 用户关闭了验证码
     */
    void onVerifyCancel();

    /**
     * 重试后仍加载失败
     */
    void onLoadErr();
}
