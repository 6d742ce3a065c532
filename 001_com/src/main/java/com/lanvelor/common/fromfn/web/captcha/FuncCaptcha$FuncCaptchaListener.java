package com.lanvelor.common.fromfn.web.captcha;

/**
 * Called from FuncCaptcha when the page reports events through the JS bridge. CaptchaManagerImpl$4
 * is the implementation shown.
 */
public interface FuncCaptcha$FuncCaptchaListener {
        // 当验证页面准备好的时候, 通过jsapi通知外层
        void onReady();
        // 当验证页面验证成功, 通过jsapi通知外层, 验证成功需要外层再调验证码弹窗关闭
        void onVerifySucc(int code, CaptchaVerifyEntry entry, String paramJson);
        // 当验证页面验证失败, 通过jsapi通知外层
        void onVerifyFail(int code, CaptchaVerifyEntry entry, String paramJson);
        // 验证页面验证页面加载失败, 通过jsapi通知外层
        void onError(int code, String msg);

        // 当验证页面弹框弹起的时候, 通过jsapi通知外层
        void onCaptchaOpen();
        // 当验证页面被用户关闭的时候, 通过jsapi通知外层, 外层可以转发给游戏让他们终止流程
        void onCaptchaClose();

        // 用户关闭dialog或者接口回调验证
        void onDialogClose();
}
