/*
 * Email-platform calls: captcha login, sending and checking captchas, binding, and querying a
 * binding. Login and binding take no callback; the other three report through IQ1Callback.
 */
package com.q1.sdk.login.server.ext;

import com.q1.sdk.common.callback.IQ1Callback;

/** The email platform's own calls (type = EmailType.getType()). */
public interface EmailExt {
    void login(String email, String captcha);

    void sending(String email, int type, IQ1Callback<Integer> callback);

    void check(String email, String captcha, IQ1Callback<Integer> callback);

    void binding(String email, String captcha, int type);

    void emailQueryBind(String email, int type, IQ1Callback<String> callback);
}
