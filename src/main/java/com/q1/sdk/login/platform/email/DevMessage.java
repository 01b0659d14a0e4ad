/*
 * Holds developer hint texts for when an email login is missing its email or verification code.
 */
package com.q1.sdk.login.platform.email;

public interface DevMessage {

    String EMAIL_EMAIL_EMPTY = "没有输入邮箱，如果有输入的话，需要确认是否传给SDK接口的邮箱是空的";
    String EMAIL_CAPTCHA_EMPTY = "没有输入验证码，如果有输入的话，需要确认是否传给SDK接口的验证码是空的";
}
