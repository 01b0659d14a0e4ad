/*
 * Counts how long the app and the logged-in role stay in the foreground, and reports those times
 * in batches. Activity lifecycle calls set the resume flag, and a background loop started by
 * start() reads it. While the flag is set, the loop adds to both counters. A report happens once
 * the app counter reaches the heartbeat limit, or when the activity pauses. Each non-empty report
 * sends the two times, copies them to GameDataManager, resets both counters to zero and logs the
 * current DNS request statistics.
 */
package com.q1.sdk.report.heart;

import android.content.Intent;
import android.os.Bundle;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.sdk.LifecycleInterface;
import com.q1.sdk.common.service.CacheFactory;
import com.q1.sdk.report.ReportApi;
import com.q1.sdk.report.constants.EventEnums;
import com.q1.sdk.report.data.BaseReportData;
import com.q1.sdk.report.data.GameDataManager;
import com.q1.sdk.report.dns.DnsHelper;
import com.q1.sdk.report.repository.DnsRepository;

public class OnlineTimeManager extends Q1Object.Q1ReportObject implements LifecycleInterface, Runnable{

    /**
     * Counters in seconds. They are written by the counting thread and read and reset by
     * reportOnlineTimeInternal, which can also run on the thread calling onPause.
     */
    private volatile long roleOnlineTime = 0L;
    private volatile long appOnlineTime = 0L;

    // seconds
    private final static long HEARTBEAT_TIME = 300;

    /**
     * 活动心跳标记
     * true:活动中，需要定时上报活动时长
     */
    private volatile boolean mResume = false;
    /**
     * Read by the counting thread on every tick, so role time only grows while this is true.
     */
    private volatile boolean login;

    private OnlineTimeManager() {}

    /**
     * The holder class is initialised on the first call, so the JVM creates the single instance
     * exactly once.
     */
    public static OnlineTimeManager getInstance() {
        return OnlineTimeManagerImplHandler.ONLINE_TIME_MANAGER;
    }

    private static final class OnlineTimeManagerImplHandler {
        private static final OnlineTimeManager ONLINE_TIME_MANAGER = new OnlineTimeManager();
    }

    /**
     * Each call starts another thread running run() on this same instance, and every such thread
     * adds its own 2 per tick to the shared counters.
     */
    public void start(){
        try {
            new Thread(this).start();
        }catch (Exception e){
            SDKLogger.e("OnlineTimeManager " + e.getMessage());
        }
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        mResume = true;
    }

    @Override
    public void onPause() {
        // Clearing the flag first stops the loop from counting while the pending time is flushed.
        mResume = false;
        reportOnlineTimeInternal();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void run() {
        // The loop never ends; any exception inside an iteration is caught and the next iteration
        // starts.
        while(true){
            try {
                if (!mResume) {
                    Thread.sleep(1000L);
                    continue;
                }

                // Count two seconds per tick
                synchronized (this) {
                    // Each tick adds 2 and then sleeps 2000 ms, so the counters track elapsed
                    // seconds while resumed.
                    appOnlineTime += 2;

                    if (login) {
                        roleOnlineTime += 2;
                    }
                }

                // The heartbeat fires after 150 ticks, when appOnlineTime reaches 300, and the
                // report resets both counters. This check runs outside the lock, but the report
                // method locks the same monitor.
                if (appOnlineTime >= HEARTBEAT_TIME) {
                    reportOnlineTimeInternal();
                }

                Thread.sleep(1000L * 2);
            }catch (Exception e){
            }
        }
    }

    /**
     * 上报在线时长
     */
    private synchronized void reportOnlineTimeInternal() {

        // Returns early, for example on a pause that comes right after a heartbeat reset, so no
        // empty report, GameDataManager update or DNS log is produced.
        if (roleOnlineTime == 0 && appOnlineTime == 0) {
            SDKLogger.i("OnlineTimeManager:reportOnlineTimeInternal, all onlineTime is 0");
            return;
        }

        BaseReportData data = new BaseReportData();
        data.put("AppOnline", appOnlineTime);
        data.put("GameOnline", roleOnlineTime);

        ReportApi.onlineTime(data);
        // The reported values are stored before the counters are cleared, so GameDataManager keeps
        // the last batch sent.
        GameDataManager.getInstance().setAppOnlineTime(appOnlineTime);
        GameDataManager.getInstance().setRoleOnlineTime(roleOnlineTime);
        // 重置计数为0
        roleOnlineTime = 0;
        appOnlineTime = 0;

        // After every non-empty report, logs an sdkUpdate event carrying the DNS type and the
        // request, success and failure counts from DnsRepository.
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_DEVICE)
                .action(EventEnums.sdkUpdate.getEventName())
                .params("dns_type", DnsHelper.getDnsType())
                .params("dns_request", CacheFactory.obtainRepository(DnsRepository.class).getRequest())
                .params("dns_system_request", CacheFactory.obtainRepository(DnsRepository.class).getSystemRequest())
                .params("dns_system_request_failed", CacheFactory.obtainRepository(DnsRepository.class).getSystemRequestFailed())
                .params("dns_custom_request", CacheFactory.obtainRepository(DnsRepository.class).getCustomRequest())
                .params("dns_custom_request_success", CacheFactory.obtainRepository(DnsRepository.class).getCustomRequestSuccess())
                .params("dns_custom_request_failed", CacheFactory.obtainRepository(DnsRepository.class).getCustomRequestFailed())
                .target(EventEnums.sdkUpdate.reportTargets())
                .track();
    }
}
