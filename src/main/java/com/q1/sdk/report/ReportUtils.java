package com.q1.sdk.report;

import android.text.TextUtils;

import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.report.constants.EventEnums;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportUtils extends Q1Object.Q1ReportObject {

    private static Map<String, String> reportMap = new HashMap<>();

    /**
     * 扩展参数解析
     *
     * @param key       告警上报去重用的key
     * @param extraInfo 待解析
     * @return map
     */
    public static Map<String, Object> decomposeExtra(String key, String extraInfo) {
        //首先去掉所有的"\\u0000"
        extraInfo = handleExtinfo(extraInfo);
        Map<String, Object> extras = new HashMap<>();
        if (TextUtils.isEmpty(extraInfo)) {
            SDKLogger.d("decomposeExtra 扩展参数extraInfo为空，不进行解析");
            return extras;
        }
        for (String kv : extraInfo.split(";")) {
            if (TextUtils.isEmpty(kv)) {
                SDKLogger.w("decomposeExtra 扩展参数解析，存在空值；extraInfo：" + extraInfo);
            } else {
                //扩展参数以字符串形式传递，再进行分割，解析出键值对，最后放到Map中
                String[] kvs = kv.split("=", 2);
                if (kvs.length == 2) {
                    String propertyKey = kvs[0];
                    String value = kvs[1];
                    if (!TextUtils.isEmpty(propertyKey) && !TextUtils.isEmpty(value)) {
                        //由于用户可能传入的是json格式的数据，这是单独处理
                        if (value.startsWith("{") && value.endsWith("}")) {
                            //解析用来判断是否是JSON格式的
                            try {
                                extras.put(propertyKey, new JSONObject(value));
                                continue;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                String warn = "decomposeExtra 扩展参数解析，JSONObject不符合预定格式；key:" + propertyKey + ";" + " value" + value + "extraInfo：" + extraInfo;
                                SDKLogger.w(warn);
                                //上报数据
                                setReportMap(key, extraInfo, warn);
                            }
                        } else if (value.startsWith("[") && value.endsWith("]")) {
                            //解析用来判断是否是JSON格式的
                            try {
                                extras.put(propertyKey, new JSONArray(value));
                                continue;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                String warn = "decomposeExtra 扩展参数解析，JSONArray不符合预定格式；key:" + propertyKey + ";" + " value" + value + "extraInfo：" + extraInfo;
                                SDKLogger.w(warn);
                                //上报数据
                                setReportMap(key, extraInfo, warn);
                            }
                        }
                        extras.put(propertyKey, value);
                    } else {
                        String warn = "decomposeExtra 扩展参数解析，存在空值；key:" + propertyKey + ";" + " value" + value + "extraInfo：" + extraInfo;
                        SDKLogger.w(warn);
                        //上报数据
                        setReportMap(key, extraInfo, warn);
                    }

                }
            }
        }
        return extras;
    }

    private static void setReportMap(String key, String extraInfo, String warn) {
        //默认每一组key上报一次
        if (reportMap!=null&&reportMap.get(key) == null) {
            reportMap.put(key, extraInfo);
            reportGameDevWarn(warn);
        }
    }

    public static void reportGameDevWarn(String warn) {
        SDKReporterUtils.track(EventEnums.gameDevWarn, createParams("message", warn), getTag());
    }

    private static String handleExtinfo(String extraInfo) {
        if (TextUtils.isEmpty(extraInfo)) {
            return extraInfo;
        }
        return extraInfo.replace("\\u0000", "");
    }

   public static Map<String,Object> createParams(String key, Object value) {
        return new ParamsHelper.Builder()
                .put(key, value).build();
    }
}
