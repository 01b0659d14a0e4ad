/*
 * Enum of captcha purposes, each tied to the fixed int that getType() returns, from 1 for Login up
 * to 5 for Un_Bind.
 */
package com.q1.sdk.login.server.constants;

/** What a captcha is for; the int is what the game passes. */
public enum EmailType {
    Login(1), Bind(2), Change_Bind(3), Change_Bind_Before(4), Un_Bind(5);

    private final int type;

    EmailType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
