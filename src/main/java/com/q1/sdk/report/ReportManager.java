package com.q1.sdk.report;

import android.content.Context;
import android.util.Log;

import cn.thinkingdata.analytics.TDConfig;
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

import com.q1.common.Q1ContextWrapper;
import com.q1.common.biz.report.entity.InitConfig;
import com.q1.common.biz.report.interf.IThinkingDelegate;
import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.util.GsonUtils;
import com.q1.common.util.OkHttpUtils;
import com.q1.common.util.ResUtils;
import com.q1.common.util.TimeUtils;
import com.q1.sdk.common.config.AppParameter;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.net.Router;
import com.q1.sdk.common.service.CacheFactory;
import com.q1.sdk.common.utils.MetaUtils;
import com.q1.sdk.report.constants.EventEnums;
import com.q1.sdk.report.constants.EventProcessor;
import com.q1.sdk.report.data.BaseReportData;
import com.q1.sdk.report.heart.OnlineTimeManager;
import com.q1.sdk.report.platform.thinking.ThinkingDelegateService;
import com.q1.sdk.report.repository.DnsRepository;
import com.q1.sdk.report.stand.LoginStand;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The report module. It owns the targets: BC_START / BC_USER events are posted to the back end's
 * report intake (Router.Cmd.REPORT_EVENT), THINKING_SDK / THINKING_GAME events go to two
 * ThinkingData instances, each with a ThinkingDelegateService as its delegate. It starts on first
 * use once a context is known (events before that wait) and then starts OnlineTimeManager.
 */
public final class ReportManager extends Q1Object.Q1ReportObject {
    private static final String TAG = "Q1Report";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final int MAX_PENDING = 500;
    private static final ReportManager INSTANCE = new ReportManager();

    private final Object pipelineLock = new Object();
    private final List<Runnable> pending = new ArrayList<>();
    private volatile boolean inited;
    private ThinkingAnalyticsSDK sdkThinking;
    private ThinkingAnalyticsSDK gameThinking;
    private IThinkingDelegate sdkDelegate;
    private IThinkingDelegate gameDelegate;
    private ExecutorService uploader;
    private OkHttpClient http;

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    /** A fresh builder of user properties for the chosen ThinkingData instances. */
    public ThinkingAttributesBuilder thinkingAttributesBuilder() {
        return new ThinkingAttributesBuilder();
    }

    /** The ThinkingData instance of a Thinking target (null before start or for BC targets). */
    public ThinkingAnalyticsSDK getThinking(ReportTarget target) {
        ensureInit();
        return target == ReportTarget.THINKING_GAME ? gameThinking
                : target == ReportTarget.THINKING_SDK ? sdkThinking : null;
    }

    private IThinkingDelegate delegate(ReportTarget target) {
        return target == ReportTarget.THINKING_GAME ? gameDelegate
                : target == ReportTarget.THINKING_SDK ? sdkDelegate : null;
    }

    private boolean ensureInit() {
        if (inited) {
            return true;
        }
        Context context = Q1ContextWrapper.getContext();
        return context != null && init(context);
    }

    /** Starts the report module once: both ThinkingData instances, the uploader, the online-time counter. */
    public boolean init(Context context) {
        List<Runnable> waiting;
        synchronized (this) {
            if (inited) {
                return true;
            }
            try {
                InitConfig game = new InitConfig();
                game.appId = ResUtils.getStringValue(context, "Q1_BC_THINKING_APPID");
                game.serverUrl = thinkingUrl(context);
                game.distinctIdSetting = ResUtils.getStringValue(context, "Q1_BC_THINKING_DISTINCTED_SETTING");
                String back = ResUtils.getStringValue(context, "Q1_BC_ADJUST_BACKTO_THINKING");
                game.adjustBackTo = "1".equals(back) || "true".equalsIgnoreCase(back);
                InitConfig sdk = new InitConfig();
                sdk.appId = ResUtils.getStringValue(context, "q1_sdk_thinking_appid");
                sdk.serverUrl = game.serverUrl;
                gameDelegate = new ThinkingDelegateService(game);
                sdkDelegate = new ThinkingDelegateService(sdk);
                gameThinking = startThinking(context, game, gameDelegate, ReportTarget.THINKING_GAME);
                sdkThinking = startThinking(context, sdk, sdkDelegate, ReportTarget.THINKING_SDK);
                DnsRepository dns = CacheFactory.obtainRepository(DnsRepository.class);
                http = OkHttpUtils.client().newBuilder().dns(dns.countingSystemDns()).build();
                uploader = Executors.newSingleThreadExecutor(r -> {
                    Thread t = new Thread(r, "q1-report-upload");
                    t.setDaemon(true);
                    return t;
                });
                inited = true;
            } catch (Throwable e) {
                Log.e(TAG, "report module could not start", e);
                return false;
            }
            waiting = new ArrayList<>(pending);
            pending.clear();
        }
        OnlineTimeManager.getInstance().start();
        for (Runnable r : waiting) {
            r.run();
        }
        return true;
    }

    private static String thinkingUrl(Context context) {
        String url = ResUtils.getStringValue(context, "Q1_BC_THINKING_URL");
        return url.isEmpty() ? MetaUtils.serverUrl() : url;
    }

    private ThinkingAnalyticsSDK startThinking(Context context, InitConfig config, IThinkingDelegate delegate,
                                               ReportTarget target) {
        if (config.appId == null || config.appId.isEmpty()) {
            Log.w(TAG, target + ": no ThinkingData app id, its events are dropped");
            return null;
        }
        delegate.init(context, config, target);
        TDConfig tdConfig = TDConfig.getInstance(context, config.appId, config.serverUrl);
        delegate.customTDConfig(tdConfig);
        ThinkingAnalyticsSDK sdk = ThinkingAnalyticsSDK.sharedInstance(tdConfig);
        delegate.onInitSuc(sdk);
        sdk.setSuperProperties(toJson(delegate.getAppStaticProperties()));
        sdk.setDynamicSuperPropertiesTracker(() -> {
            try {
                return toJson(delegate.getDynamicProperties());
            } catch (RuntimeException e) {
                Log.w(TAG, "dynamic properties: " + e);
                return new JSONObject();
            }
        });
        delegate.thinkingSDKCustomConfig();
        sdk.track(delegate.getInitSucEvent(), new JSONObject());
        return sdk;
    }

    private static JSONObject toJson(Object bean) {
        try {
            return new JSONObject(GsonUtils.toJson(bean));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    static JSONObject toJson(Map<String, Object> map) {
        JSONObject o = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, Object> e : map.entrySet()) {
                try {
                    o.put(e.getKey(), JSONObject.wrap(e.getValue()));
                } catch (JSONException ignored) {
                    // non-finite numbers are left out
                }
            }
        }
        return o;
    }

    /**
     * The one report path of ReportApi and SDKReporterUtils: the event's before-hook, the event to
     * each of its targets, then the after-hook, with the same data. A failing hook is logged and
     * does not stop the event.
     */
    public void track(ReportFrom from, Q1Tag tag, EventEnums event, BaseReportData data) {
        if (event == null) {
            return;
        }
        BaseReportData d = data == null ? new BaseReportData() : data;
        EventProcessor processor = event.getEventProcessor();
        synchronized (pipelineLock) {
            if (processor != null) {
                try {
                    processor.beforeReportProcess(event, d);
                } catch (Throwable t) {
                    Log.e(TAG, event.getEventName() + " before-hook failed", t);
                }
            }
            Q1Logger.builder(from, tag).action(event.getEventName()).params(d.getExtras())
                    .target(event.reportTargets()).track();
            if (processor != null) {
                try {
                    processor.afterReportProcess(event, d);
                } catch (Throwable t) {
                    Log.e(TAG, event.getEventName() + " after-hook failed", t);
                }
            }
        }
    }

    /** Sends one event to each target (called by Q1Logger). */
    public void send(final ReportFrom from, final Q1Tag tag, final String action, final Map<String, Object> params,
                     final ReportTarget[] targets) {
        if (!ensureInit()) {
            synchronized (this) {
                if (!inited) {
                    if (pending.size() < MAX_PENDING) {
                        pending.add(() -> send(from, tag, action, params, targets));
                    }
                    return;
                }
            }
        }
        for (ReportTarget target : targets) {
            if (target == null) {
                continue;
            }
            switch (target) {
                case BC_START:
                case BC_USER:
                    upload(target, from, tag, action, params);
                    break;
                default:
                    ThinkingAnalyticsSDK sdk = getThinking(target);
                    if (sdk != null) {
                        sdk.track(action, toJson(params));
                    }
                    break;
            }
        }
    }

    private void upload(ReportTarget target, ReportFrom from, Q1Tag tag, String action, Map<String, Object> params) {
        final JSONObject body = new JSONObject();
        try {
            body.put("target", target.name());
            body.put("from", from.name());
            body.put("tag", tag.name());
            body.put("action", action);
            body.put("time", TimeUtils.currentSerTime());
            body.put("appid", MetaUtils.appId());
            body.put("pid", MetaUtils.pid());
            body.put("radid", MetaUtils.radid());
            body.put("rsid", MetaUtils.rsid());
            body.put("uuid", AppParameter.uuid());
            body.put("user_id", LoginStand.getUserId());
            body.put("properties", toJson(params));
        } catch (Exception e) {
            Log.w(TAG, "report body: " + e);
        }
        final String url = Router.makeUrl(Router.Cmd.REPORT_EVENT);
        uploader.execute(() -> {
            Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, body.toString())).build();
            try (Response response = http.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    Log.w(TAG, "report " + action + " -> HTTP " + response.code());
                }
            } catch (Exception e) {
                Log.w(TAG, "report " + action + " not sent: " + e);
            }
        });
    }

    /** Merges properties into the super properties of a Thinking instance. */
    public void registerSuperProperties(ReportTarget target, JSONObject properties) {
        ThinkingAnalyticsSDK sdk = getThinking(target);
        if (sdk != null && properties != null) {
            sdk.setSuperProperties(properties);
        }
    }

    /** User properties (user_set / user_setOnce / user_add / user_append) for the chosen Thinking instances. */
    public final class ThinkingAttributesBuilder {
        private final JSONObject set = new JSONObject();
        private final JSONObject setOnce = new JSONObject();
        private final JSONObject add = new JSONObject();
        private final JSONObject append = new JSONObject();
        private final List<ReportTarget> targets = new ArrayList<>();

        private ThinkingAttributesBuilder() {
        }

        private ThinkingAttributesBuilder put(JSONObject o, String key, Object value) {
            try {
                o.put(key, JSONObject.wrap(value));
            } catch (JSONException e) {
                Log.w(TAG, "property " + key + " not kept: " + e.getMessage());
            }
            return this;
        }

        public ThinkingAttributesBuilder setUserSet(String key, Object value) {
            return put(set, key, value);
        }

        /** Every key of a JSON object as user_set properties. */
        public ThinkingAttributesBuilder setUserSet(JSONObject properties) {
            for (Iterator<String> it = properties.keys(); it.hasNext(); ) {
                String k = it.next();
                put(set, k, properties.opt(k));
            }
            return this;
        }

        public ThinkingAttributesBuilder setUserSetOnce(String key, Object value) {
            return put(setOnce, key, value);
        }

        public ThinkingAttributesBuilder setUserSetOnce(JSONObject properties) {
            for (Iterator<String> it = properties.keys(); it.hasNext(); ) {
                String k = it.next();
                put(setOnce, k, properties.opt(k));
            }
            return this;
        }

        public ThinkingAttributesBuilder setUserAdd(String key, Number value) {
            return put(add, key, value);
        }

        public ThinkingAttributesBuilder setUserAppend(String key, Object value) {
            return put(append, key, value);
        }

        public ThinkingAttributesBuilder addThinking(ReportTarget target) {
            if (target != null && !targets.contains(target)) {
                targets.add(target);
            }
            return this;
        }

        private List<ThinkingAnalyticsSDK> instances() {
            List<ThinkingAnalyticsSDK> list = new ArrayList<>();
            for (ReportTarget t : targets) {
                ThinkingAnalyticsSDK sdk = getThinking(t);
                if (sdk != null) list.add(sdk);
            }
            return list;
        }

        public ThinkingAttributesBuilder userSet() {
            if (set.length() > 0) for (ThinkingAnalyticsSDK sdk : instances()) sdk.user_set(set);
            return this;
        }

        public ThinkingAttributesBuilder userSetOnce() {
            if (setOnce.length() > 0) for (ThinkingAnalyticsSDK sdk : instances()) sdk.user_setOnce(setOnce);
            return this;
        }

        public ThinkingAttributesBuilder userAdd() {
            if (add.length() > 0) for (ThinkingAnalyticsSDK sdk : instances()) sdk.user_add(add);
            return this;
        }

        public ThinkingAttributesBuilder userAppend() {
            if (append.length() > 0) for (ThinkingAnalyticsSDK sdk : instances()) sdk.user_append(append);
            return this;
        }

        /** Sets the account id on each chosen instance, then tells its delegate. */
        public void login(String accountId) {
            for (ReportTarget t : targets) {
                ThinkingAnalyticsSDK sdk = getThinking(t);
                if (sdk == null) continue;
                sdk.login(accountId);
                IThinkingDelegate delegate = delegate(t);
                if (delegate != null) delegate.login(accountId);
            }
        }

        /** The distinct id of the first chosen instance, "" when there is none. */
        public String getThinkingDistinctId() {
            List<ThinkingAnalyticsSDK> list = instances();
            return list.isEmpty() ? "" : list.get(0).getDistinctId();
        }
    }
}
