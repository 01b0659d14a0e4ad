// Stand-in for the AIHelp Android SDK (net.aihelp, not served here): only the members this project calls.
// No AIHelp service here: it prints what it is given as "[aihelp] ..." and answers on the main
// thread. init succeeds when app key, domain and app id are given. Each conversation the user opens is
// answered by the stand-in "agent" with one reply, which counts as unread for the message-count polling.
package net.aihelp.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.aihelp.config.UserConfig;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

public class AIHelpSupport {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static OnAIHelpInitializedCallback initCallback;
    private static OnMessageCountArrivedCallback countCallback;
    private static boolean initialized;
    private static int unread;

    private static void record(String s) {
        System.out.println("[aihelp] " + s);
    }

    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        initCallback = callback;
    }

    public static void init(Context context, String appKey, String domain, String appId, String language) {
        record("init domain=" + domain + " appId=" + appId + " language=" + language);
        final boolean ok = !isEmpty(appKey) && !isEmpty(domain) && !isEmpty(appId);
        MAIN.post(() -> {
            initialized = ok;
            if (initCallback != null) initCallback.onAIHelpInitialized(ok, ok ? "initialized" : "missing app key, domain or app id");
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static void show(String entranceId) {
        record("show " + entranceId + (initialized ? "" : " (not initialized)"));
        if (!initialized) return;
        unread++;
        MAIN.post(AIHelpSupport::notifyCount);
    }

    public static void startUnreadMessageCountPolling(OnMessageCountArrivedCallback callback) {
        record("startUnreadMessageCountPolling");
        countCallback = callback;
        // Reports the count once now and again after each show; nothing repeats it on a timer,
        // unlike the SDK, whose polling checks again on its own.
        MAIN.post(AIHelpSupport::notifyCount);
    }

    private static void notifyCount() {
        if (countCallback != null) countCallback.onMessageCountArrived(unread);
    }

    public static void updateUserInfo(UserConfig config) {
        record("updateUserInfo " + config);
    }

    public static void updateSDKLanguage(String language) {
        record("updateSDKLanguage " + language);
    }

    public static void enableLogging(boolean enable) {
        record("enableLogging " + enable);
    }

    public static void setUploadLogPath(String path) {
        record("setUploadLogPath " + path);
    }
}
