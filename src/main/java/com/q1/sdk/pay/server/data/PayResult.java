/*
 * Immutable result of a successful payment holding one message, which toString wraps as
 * PayResult{message}.
 */
package com.q1.sdk.pay.server.data;

public class PayResult {
    private final String message;

    public PayResult(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "PayResult{" + message + "}";
    }
}
