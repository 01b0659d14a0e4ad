// Stand-in for the ThinkingData Android SDK (cn.thinkingdata.analytics, not served here): only the members this project calls.
// Sends nothing: it keeps what it is given in memory (records, user properties, super properties,
// account and distinct id) and prints each call, so tests and the console can read it.
package cn.thinkingdata.analytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ThinkingAnalyticsSDK {
    private static final Map<String, ThinkingAnalyticsSDK> INSTANCES = new LinkedHashMap<>();

    /** Gives the dynamic super properties, read for every event. */
    public interface DynamicSuperPropertiesTracker {
        JSONObject getDynamicSuperProperties();
    }

    /** One call kept by the stand-in: type (track, user_set, user_setOnce, user_add, user_append, login, ...), name, properties. */
    public static final class Record {
        public final String type;
        public final String name;
        public final JSONObject properties;

        Record(String type, String name, JSONObject properties) {
            this.type = type;
            this.name = name;
            this.properties = properties;
        }

        @Override
        public String toString() {
            return type + " " + (name == null ? "" : name + " ") + properties;
        }
    }

    private final TDConfig config;
    private final List<Record> records = new ArrayList<>();
    private final JSONObject userProperties = new JSONObject();
    private final JSONObject superProperties = new JSONObject();
    private DynamicSuperPropertiesTracker tracker;
    private String distinctId = UUID.randomUUID().toString();
    private String accountId = "";

    private ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
    }

    /** One instance per app id, as the real SDK keeps them. */
    public static ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        synchronized (INSTANCES) {
            ThinkingAnalyticsSDK sdk = INSTANCES.get(config.getAppId());
            if (sdk == null) {
                sdk = new ThinkingAnalyticsSDK(config);
                INSTANCES.put(config.getAppId(), sdk);
            }
            return sdk;
        }
    }

    public synchronized void setDynamicSuperPropertiesTracker(DynamicSuperPropertiesTracker tracker) {
        this.tracker = tracker;
    }

    public void track(String eventName, JSONObject properties) {
        JSONObject all;
        DynamicSuperPropertiesTracker t;
        synchronized (this) {
            all = copy(superProperties);
            t = tracker;
        }
        // The dynamic properties are read outside the lock: the tracker may call back into the app.
        merge(all, t == null ? null : t.getDynamicSuperProperties());
        merge(all, properties);
        synchronized (this) {
            // Both ids are written into the event's properties here, while the real SDK sends
            // #account_id and #distinct_id beside the properties rather than among them. The real
            // SDK also adds preset properties and the event time, which this stub never does.
            put(all, "#account_id", accountId);
            put(all, "#distinct_id", distinctId);
            record("track", eventName, all);
        }
    }

    public synchronized void user_set(JSONObject properties) {
        merge(userProperties, properties);
        record("user_set", null, copy(properties));
    }

    public synchronized void user_setOnce(JSONObject properties) {
        if (properties != null) {
            for (Iterator<String> it = properties.keys(); it.hasNext(); ) {
                String key = it.next();
                if (!userProperties.has(key)) put(userProperties, key, properties.opt(key));
            }
        }
        record("user_setOnce", null, copy(properties));
    }

    public synchronized void user_add(JSONObject properties) {
        if (properties != null) {
            for (Iterator<String> it = properties.keys(); it.hasNext(); ) {
                String key = it.next();
                Object v = properties.opt(key);
                if (!(v instanceof Number)) continue;
                Object old = userProperties.opt(key);
                double base = old instanceof Number ? ((Number) old).doubleValue() : 0;
                double sum = base + ((Number) v).doubleValue();
                put(userProperties, key, sum == Math.rint(sum) && Math.abs(sum) < Long.MAX_VALUE ? (Object) (long) sum : sum);
            }
        }
        record("user_add", null, copy(properties));
    }

    public synchronized void user_append(JSONObject properties) {
        if (properties != null) {
            for (Iterator<String> it = properties.keys(); it.hasNext(); ) {
                String key = it.next();
                JSONArray list = userProperties.optJSONArray(key);
                if (list == null) list = new JSONArray();
                Object v = properties.opt(key);
                if (v instanceof JSONArray) {
                    for (int i = 0; i < ((JSONArray) v).length(); i++) list.put(((JSONArray) v).opt(i));
                } else {
                    list.put(v);
                }
                put(userProperties, key, list);
            }
        }
        record("user_append", null, copy(properties));
    }

    public synchronized void login(String accountId) {
        this.accountId = accountId == null ? "" : accountId;
        record("login", this.accountId, new JSONObject());
    }

    public synchronized void identify(String distinctId) {
        if (distinctId != null && !distinctId.isEmpty()) this.distinctId = distinctId;
        record("identify", distinctId, new JSONObject());
    }

    public synchronized String getDistinctId() {
        return distinctId;
    }

    public synchronized String getAccountId() {
        return accountId;
    }

    public synchronized void setSuperProperties(JSONObject properties) {
        merge(superProperties, properties);
        record("setSuperProperties", null, copy(properties));
    }

    /** Third-party id sharing (bit flags; 4 = Adjust). */
    public synchronized void enableThirdPartySharing(int types) {
        record("enableThirdPartySharing", String.valueOf(types), new JSONObject());
    }

    public synchronized List<Record> getRecords() {
        return Collections.unmodifiableList(new ArrayList<>(records));
    }

    /** The properties of every "track" record with this event name, in order. */
    public synchronized List<JSONObject> getEvents(String eventName) {
        List<JSONObject> out = new ArrayList<>();
        for (Record r : records) {
            if ("track".equals(r.type) && r.name.equals(eventName)) out.add(r.properties);
        }
        return out;
    }

    public synchronized JSONObject getUserProperties() {
        return copy(userProperties);
    }

    private void record(String type, String name, JSONObject properties) {
        Record r = new Record(type, name, properties == null ? new JSONObject() : properties);
        records.add(r);
        System.out.println("[thinking " + config.getAppId() + "] " + r);
    }

    private static JSONObject copy(JSONObject o) {
        JSONObject c = new JSONObject();
        merge(c, o);
        return c;
    }

    private static void merge(JSONObject into, JSONObject from) {
        if (from == null) return;
        for (Iterator<String> it = from.keys(); it.hasNext(); ) {
            String key = it.next();
            put(into, key, from.opt(key));
        }
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException ignored) {
            // Non-finite numbers are not kept.
        }
    }
}
