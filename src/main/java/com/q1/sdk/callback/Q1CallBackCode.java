/*
 * Integer result codes shared by the SDK callbacks. Pay codes are in the 1000s, login in the 2000s
 * and share in the 3000s, alongside the general codes -1, 1 and 2 and the network timeout 4504.
 * CallbackMgr remaps Q1_OK to Q1_PAY_CANCEL for pay failures, and a cancel message to
 * Q1_LOGIN_CANCEL.
 */
package com.q1.sdk.callback;

/**
 * These are compile-time int constants, so changing a value requires recompiling every caller that
 * inlined it.
 */
public final class Q1CallBackCode {
    /**
     * 未处理
     */
    public static final int Q1_Error = -1;
    /**
     * 未处理
     */
    public static final int Q1_OK = 1;


    /**
     * sdk 初始化完成
     */
    public static final int Q1_INIT_FFINSIH = 2;


    /**
     * 支付成功
     */
    public static final int Q1_PAY_SUCCESS = 1001;
    /**
     * 支付失败
     */
    public static final int Q1_PAY_ERROR = 1002;
    /**
     * 支付取消
     */
    public static final int Q1_PAY_CANCEL = 1003;

    /**
     * 登录成功
     */
    public static final int Q1_LOGIN_SUCCESS = 2001;
    /**
     * 登录取消
     */
    public static final int Q1_LOGIN_CANCEL = 2002;
    /**
     * 登录失败
     */
    public static final int Q1_LOGIN_ERROR = 2003;

    /**
     * 分享成功
     */
    public static final int Q1_SHARE_SUCCESS = 3001;
    /**
     * 分享取消
     */
    public static final int Q1_SHARE_CANCEL = 3002;
    /**
     * 分享失败
     */
    public static final int Q1_SHARE_ERROR = 3003;

    /**
     * 网络超时
     */
    public static final int Q1_NET_TIME_OUT = 4504;



}
