package com.q1.sdk.pay.server.data;

/** Play's billing configuration; the V4 billing client of this build cannot fetch one. */
public class BillingConfigParams {
}
