/*
 * Wires AIHelp into the customer module. appInit registers an init listener, then starts AIHelp
 * with keys from string resources and the device language. The init outcome is kept in two fields,
 * so replayInit can hand it to the app's AihelpCallback at that moment and again later. The other
 * overrides forward straight to AIHelpSupport, with unread counts routed to the same callback.
 */
package com.q1.sdk.customer.platform.aihelp;

import android.app.Application;
import android.util.Log;

import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.config.FunctionConfig;
import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.customer.CustomerPlatform;
import com.q1.sdk.customer.server.data.v2.UserConfig;
import com.q1.sdk.customer.server.ipm.AihelpCallback;

import net.aihelp.init.AIHelpSupport;

import java.util.Locale;

/** AIHelp customer service; reports back through the AihelpCallback of the CUSTOMER config. */
public class AihelpCustomerSDK extends CustomerPlatform {
    private static final String TAG = "AihelpCustomerSDK";
    /**
     * Null until AIHelp reports init, which tells replayInit there is nothing to deliver yet.
     */
    private Boolean initResult;
    private String initMessage;

    private AihelpCallback callback() {
        // Prefers the inherited config and falls back to CommonConfig.get(). Any missing link, or
        // function data that is not an AihelpCallback, yields null, which callers treat as nobody
        // listening.
        CommonConfig c = config != null ? config : CommonConfig.get();
        FunctionConfig f = c == null ? null : c.getFunctionConfig(FunctionConstants.CUSTOMER);
        Object data = f == null ? null : f.getFunData();
        return data instanceof AihelpCallback ? (AihelpCallback) data : null;
    }

    @Override
    public void appInit(CommonConfig config, Application app) {
        super.appInit(config, app);
        // Registered before init starts, so the init result cannot arrive before the listener
        // exists.
        AIHelpSupport.setOnAIHelpInitializedCallback((ok, msg) -> {
            initResult = ok;
            initMessage = msg;
            replayInit();
        });
        AIHelpSupport.init(app, text(app, "q1_aihelp_app_key"), text(app, "q1_aihelp_domain"),
                text(app, "q1_aihelp_app_id"), Locale.getDefault().getLanguage());
    }

    private static String text(Application app, String name) {
        // Looks the resource up by name at runtime; an undefined name gives id 0 and the value
        // null.
        int id = app.getResources().getIdentifier(name, "string", app.getPackageName());
        return id == 0 ? null : app.getString(id);
    }

    @Override
    public void replayInit() {
        AihelpCallback cb = initResult == null ? null : callback();
        if (cb != null) cb.onAIHelpInitialized(initResult, initMessage);
    }

    @Override
    public void showRPA(String code, String userId) {
        // userId is only logged; AIHelp opens the entry identified by code.
        Log.d(TAG, "showRPA " + code + " user " + userId);
        AIHelpSupport.show(code);
    }

    @Override
    public void updateLanguage(String language) {
        AIHelpSupport.updateSDKLanguage(language);
    }

    @Override
    public void setOnUnreadMessageCountPolling() {
        AIHelpSupport.startUnreadMessageCountPolling(count -> {
            // The callback is looked up again for each count, so one configured after polling
            // started still receives counts.
            AihelpCallback cb = callback();
            if (cb != null) cb.onMessageCountArrived(count);
        });
    }

    @Override
    public void updateUserInfo(UserConfig u) {
        AIHelpSupport.updateUserInfo(new net.aihelp.config.UserConfig.Builder().setUserId(u.getUserId())
                .setServerId(u.getServerId()).setUserName(u.getUserName()).setUserTags(u.getUserTags())
                .setCustomData(u.getCustomData()).build());
    }

    @Override
    public void enableLogging(boolean enable) {
        AIHelpSupport.enableLogging(enable);
    }

    @Override
    public void setUploadLogPath(String path) {
        AIHelpSupport.setUploadLogPath(path);
    }
}
