// Stand-in for the ThinkingData Android SDK (cn.thinkingdata.analytics, not served here): only the members this project calls.
package cn.thinkingdata.analytics;

import org.json.JSONObject;

/** A special event (first/updatable/overwritable in the real SDK): a name and its properties. */
public abstract class ThinkingAnalyticsEvent {
    private final String eventName;
    private final JSONObject properties;

    protected ThinkingAnalyticsEvent(String eventName, JSONObject properties) {
        this.eventName = eventName;
        this.properties = properties;
    }

    public String getEventName() {
        return eventName;
    }

    public JSONObject getProperties() {
        return properties;
    }
}
