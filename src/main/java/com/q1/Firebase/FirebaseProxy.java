/*
 * Bridges Unity calls to Firebase Analytics and Cloud Messaging on Android, keeping one analytics
 * instance and the last messaging token in static fields. InitSdk must run first, because LogEvent
 * and SetConsent only log and return while analytics is null. InitSdk also starts an asynchronous
 * token request, so GetToken returns null until that request completes successfully. LogEvent
 * turns a JSON object string into an event bundle, and SetConsent maps four integer flags to
 * consent statuses.
 */
package com.q1.Firebase;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class FirebaseProxy {
    private static final String TAG = "FirebaseProxy";
    private static String _token;

    static FirebaseAnalytics analytics;
    static int googleValid = -1;

    public static void InitSdk()
    {
        // Only the first call creates the instance and requests a token; later calls return early,
        // so the token request is made once per process.
        if(analytics == null){
            analytics = FirebaseAnalytics.getInstance(UnityPlayer.currentActivity);
        }else return;

        RegisterToken();
    }

    public static void  CheckGoogleState(){
    }

    public static void LogEvent(String event, String param)
    {
        if(analytics == null) {
            Log.d(TAG, "LogEvent: fa == null");
            return;
        }

        try
        {
            Bundle bundle = new Bundle();
            JSONObject json = new JSONObject(param);
            Iterator<String> keys = json.keys();
            // Each JSON value is read as a string and then tested with TryParseDouble, so
            // {"level":"3","map":"forest"} gives level as the double 3.0 and map as a string.
            while(keys.hasNext()){
                String key = keys.next();
                String value = json.getString(key);
                if(TryParseDouble(value)){
                    bundle.putDouble(key,Double.parseDouble(value));
                }else{
                    bundle.putString(key,value);
                }
            }
            // Any failure, such as a param that is not valid JSON, goes to the catch below and the
            // event is not logged.
            analytics.logEvent(event,bundle);
        } catch (Exception e){e.printStackTrace(); }
    }

    /**
     * Returns true when Double.parseDouble accepts the text, for example "2.5" or "1e3", and false
     * when it throws NumberFormatException.
     */
    public static boolean TryParseDouble(String s){
        try{
            Double.parseDouble(s);
            return true;
        }catch(NumberFormatException e){
            return false;
        }
    }

    public static void RegisterToken()
    {
        try
        {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>()
                    {
                        @Override
                        public void onComplete(Task<String> task)
                        {
                            if (task.isSuccessful())
                            {
                                // The token is stored only on success; a failed task leaves the
                                // previous value, which is null if none was stored.
                                _token = task.getResult();
                            }
                        }
                    });
        } catch (Exception e)
        {
            Log.e("FirebaseProxy", "RegisterToken: error");
        }
    }

    public static String GetToken()
    {
        return _token;
    }

    public static FirebaseAnalytics.ConsentStatus IntToConsentStatus(int status)
    {
        // Only 0 maps to DENIED; every other value, including negatives, counts as GRANTED.
        switch(status){
            case 0:
                return FirebaseAnalytics.ConsentStatus.DENIED;
            default:
                return FirebaseAnalytics.ConsentStatus.GRANTED;
        }
    }
    public static void SetConsent(int ad_storage,int analytics_storage,int ad_user_data,int ad_personalization)
    {
        if(analytics == null) {
            Log.d(TAG, "SetConsent: fa == null");
            return;
        }

        try
        {
            Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consent = new HashMap<>();
            consent.put(FirebaseAnalytics.ConsentType.AD_STORAGE, IntToConsentStatus(ad_storage));
            consent.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, IntToConsentStatus(analytics_storage));
            consent.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, IntToConsentStatus(ad_user_data));
            consent.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, IntToConsentStatus(ad_personalization));

            analytics.setConsent(consent);

        } catch (Exception e) { e.printStackTrace(); }
    }
}
