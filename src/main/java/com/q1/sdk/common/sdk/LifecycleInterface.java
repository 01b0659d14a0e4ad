/*
 * Lets SDK components receive Activity lifecycle calls and the app start. Every method is an empty
 * default, so an implementer such as ExpandPlatform overrides only the calls it reacts to.
 * AihelpCustomerSDK, for example, uses appInit to start AIHelp with the SDK config and the
 * Application.
 */
package com.q1.sdk.common.sdk;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.q1.sdk.common.config.CommonConfig;

/** The Activity lifecycle as it reaches SDK components; a component overrides the calls it needs. */
public interface LifecycleInterface {
    default void onCreate(Bundle savedInstanceState) {
    }

    default void onStart() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onRestart() {
    }

    default void onDestroy() {
    }

    default void onNewIntent(Intent intent) {
    }

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    default void onWindowFocusChanged(boolean hasFocus) {
    }

    default void appInit(CommonConfig config, Application app) {
    }
}
