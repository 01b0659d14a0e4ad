// Stand-in for the Unity Android player (proprietary, not served): the static members this project calls.
// UnitySendMessage prints what a game object would receive.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String obj, String method, String msg) {
        System.out.println("[unity] " + obj + "." + method + "(" + msg + ")");
    }
}
