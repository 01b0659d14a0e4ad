/*
 * Builds the requestInfo event from one request's timing. getActionForUrl turns a request URL into
 * an api name that a caller can store in the entity. reporterRequestInfo copies the entity's
 * fields and any extra entries into one parameter map and passes it to SDKReporterUtils.track
 * under the network tag.
 */
package com.q1.sdk.report;

import android.net.Uri;
import android.text.TextUtils;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.report.constants.EventEnums;
import com.q1.sdk.report.entity.RequestModuleEntity;

import java.util.Map;

/** Per-request timing reports (requestInfo). */
public final class ReporterManager {
    private ReporterManager() {
    }

    /** The api name of a URL: its path ("/image/upload"), "" when the URL is empty. */
    public static String getActionForUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = Uri.parse(url).getPath();
        return path == null ? url : path;
    }

    public static void reporterRequestInfo(RequestModuleEntity entity, Map<String, Object> extra) {
        // With no entity there is no timing to report, so no event is sent.
        if (entity == null) {
            return;
        }
        ParamsHelper.Builder b = ParamsHelper.createParams()
                .put("api_name", entity.apiName)
                .put("start_time", entity.startTime)
                .put("end_time", entity.endTime)
                .put("cost", entity.cost)
                .put("status_code", entity.statusCode)
                .put("message", entity.message);
        if (extra != null) {
            // A null extra map only means the six entity fields are sent alone.
            for (Map.Entry<String, Object> e : extra.entrySet()) b.put(e.getKey(), e.getValue());
        }
        SDKReporterUtils.track(EventEnums.requestInfo, b.build(), Q1Tag.Q1_NET);
    }
}
