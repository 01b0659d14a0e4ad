package com.q1.sdk.callback;

/**
 * @Description: 邮箱接口回调
 **/
public interface IQ1SDKEmailCallback {
    /**
     * One error method serves send, bind, check and login. sno is a boxed Integer here and in
     * every other callback, so it may arrive null.
     */
    void onError(int code, Integer sno, String message);

    /**
     * 发送邮箱验证码 成功回调
     * @param status
     * @param message
     */
    void onEmailSendCodeSuccess(boolean status, int code, Integer sno, String message);
    /**
     * 绑定邮箱 成功回调
     * @param sno
     */
    void onEmailBindSuccess(Integer sno);
    /**
     * 校验邮箱 成功回调
     * @param status
     * @param message
     */
    void onEmailCheckSuccess(boolean status, int code, Integer sno, String message);

    /**
     * 邮箱登录 回调
     * @param sno
     */
    void onEmailLoginSuccess(Integer sno);

}
