package com.q1.sdk.report.repository;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Dns;

/**
 * DNS lookup statistics of the report module's own requests (sent with each online-time
 * report). One instance is kept by CacheFactory.
 */
public class DnsRepository {
    private final AtomicInteger request = new AtomicInteger();
    private final AtomicInteger systemRequest = new AtomicInteger();
    private final AtomicInteger systemRequestFailed = new AtomicInteger();
    private final AtomicInteger customRequest = new AtomicInteger();
    private final AtomicInteger customRequestSuccess = new AtomicInteger();
    private final AtomicInteger customRequestFailed = new AtomicInteger();

    public DnsRepository() {
    }

    /** An OkHttp Dns that resolves with the system resolver and counts each lookup here. */
    public Dns countingSystemDns() {
        return hostname -> {
            request.incrementAndGet();
            systemRequest.incrementAndGet();
            try {
                List<InetAddress> list = Dns.SYSTEM.lookup(hostname);
                return list;
            } catch (UnknownHostException e) {
                systemRequestFailed.incrementAndGet();
                throw e;
            }
        };
    }

    /** Records a lookup made through a custom (DNS-over-HTTPS) resolver. */
    public void recordCustomRequest(boolean success) {
        request.incrementAndGet();
        customRequest.incrementAndGet();
        (success ? customRequestSuccess : customRequestFailed).incrementAndGet();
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

    public int getCustomRequest() {
        return customRequest.get();
    }

    public int getCustomRequestSuccess() {
        return customRequestSuccess.get();
    }

    public int getCustomRequestFailed() {
        return customRequestFailed.get();
    }
}
