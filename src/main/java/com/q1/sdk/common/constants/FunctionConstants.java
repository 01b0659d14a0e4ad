/*
 * Enum of function modules, each with a lowercase tag that equals the constant name in lowercase.
 */
package com.q1.sdk.common.constants;

/** The key of a function module. */
public enum FunctionConstants {
    LOGIN("login"), PAY("pay"), AD("ad"), SHARE("share"), PUSH("push"), CUSTOMER("customer"),
    CMP("cmp"), EXPAND("expand");

    private final String tag;

    FunctionConstants(String tag) {
        this.tag = tag;
    }

    public String getFunctionTag() {
        return tag;
    }
}
