// Stand-in for the ThinkingData Android SDK (cn.thinkingdata.analytics, not served here): only the members this project calls.
package cn.thinkingdata.analytics;

/** A special event (first/updatable/overwritable in the real SDK); only named by a delegate method here. */
public abstract class ThinkingAnalyticsEvent {
}
