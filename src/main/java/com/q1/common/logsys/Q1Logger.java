package com.q1.common.logsys;

import android.util.Log;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.report.ReportManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The one event transport: logs the event, then hands it to the report module, which sends it to
 * each of its targets (back-end intake or ThinkingData instance).
 */
public final class Q1Logger {
    private Q1Logger() {
    }

    public static Builder builder(ReportFrom from, Q1Tag tag) {
        return new Builder(from, tag);
    }

    public static final class Builder {
        private final ReportFrom from;
        private final Q1Tag tag;
        private String action;
        private final Map<String, Object> params = new LinkedHashMap<>();
        private ReportTarget[] targets = new ReportTarget[0];

        private Builder(ReportFrom from, Q1Tag tag) {
            this.from = from == null ? ReportFrom.FROM_SDK : from;
            this.tag = tag == null ? Q1Tag.Q1_SDK : tag;
        }

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Builder params(Map<String, Object> map) {
            if (map != null) {
                params.putAll(map);
            }
            return this;
        }

        public Builder params(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public Builder target(ReportTarget... targets) {
            this.targets = targets == null ? new ReportTarget[0] : targets;
            return this;
        }

        public void track() {
            if (action == null || action.isEmpty()) {
                Log.w("Q1Logger", "track without action dropped");
                return;
            }
            Log.d("Q1Logger", "[" + tag + "] " + from + " " + action + " " + params);
            ReportManager.getInstance().send(from, tag, action, new LinkedHashMap<>(params), targets.clone());
        }
    }
}
