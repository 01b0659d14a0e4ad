/*
 * Adjust options carried in AdFunConfig for the Adjust platform. All fields are public and
 * mutable; the setters only assign them.
 */
package com.q1.sdk.ad.server.data;

import com.q1.sdk.ad.server.callback.OnAdjustListener;

/** Adjust options; the names mirror AdjustConfig. */
public class AdjustConfigData extends AdBaseConfig {
    /**
     * May be null, in which case no app callbacks are set.
     */
    public OnAdjustListener listener;
    /**
     * INFO is the only non-default value; all boolean options start false until set.
     */
    public AdjustLogLevel logLevel = AdjustLogLevel.INFO;
    public boolean costDataInAttribution;
    public boolean sendInBackground;
    public boolean preinstallTrackingEnabled;
    public boolean coppaCompliance;
    public boolean playStoreKidsCompliance;

    public void setListener(OnAdjustListener listener) { this.listener = listener; }
    public void setLogLevel(AdjustLogLevel logLevel) { this.logLevel = logLevel; }
    public void setCostDataInAttribution(boolean v) { costDataInAttribution = v; }
    public void setSendInBackground(boolean v) { sendInBackground = v; }
    public void setPreinstallTrackingEnabled(boolean v) { preinstallTrackingEnabled = v; }
    public void setCoppaCompliance(boolean v) { coppaCompliance = v; }
    public void setPlayStoreKidsCompliance(boolean v) { playStoreKidsCompliance = v; }
}
