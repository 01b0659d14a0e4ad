/*
 * Counts the lookups made through the Dns objects it hands out. The counters are atomic, so
 * lookups running on several OkHttp threads can increment them at once without a lock. The
 * custom-resolver getters return fixed zeros.
 */
package com.q1.sdk.report.repository;

import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Dns;

/**
 * DNS lookup statistics of the report module's own requests (sent with each online-time
 * report). One instance is kept by CacheFactory.
 */
public class DnsRepository {
    /**
     * request counts every lookup and systemRequest counts the system ones. Only the system lookup
     * here increments them, so the two always rise together.
     */
    private final AtomicInteger request = new AtomicInteger();
    private final AtomicInteger systemRequest = new AtomicInteger();
    private final AtomicInteger systemRequestFailed = new AtomicInteger();

    public DnsRepository() {
    }

    /** An OkHttp Dns that resolves with the system resolver and counts each lookup here. */
    public Dns countingSystemDns() {
        // Each call returns a new Dns lambda, but every one of them shares this instance's
        // counters.
        return hostname -> {
            request.incrementAndGet();
            systemRequest.incrementAndGet();
            try {
                // Only an UnknownHostException is counted as a failure, and it is rethrown so
                // OkHttp sees the same error. Other exceptions pass through without being counted.
                return Dns.SYSTEM.lookup(hostname);
            } catch (UnknownHostException e) {
                systemRequestFailed.incrementAndGet();
                throw e;
            }
        };
    }

    public int getRequest() {
        return request.get();
    }

    public int getSystemRequest() {
        return systemRequest.get();
    }

    public int getSystemRequestFailed() {
        return systemRequestFailed.get();
    }

    /** No custom (DNS-over-HTTPS) resolver in this build: its counters stay 0. */
    public int getCustomRequest() {
        return 0;
    }

    public int getCustomRequestSuccess() {
        return 0;
    }

    public int getCustomRequestFailed() {
        return 0;
    }
}
