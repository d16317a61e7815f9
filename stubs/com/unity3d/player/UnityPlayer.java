/*
 * Stand-in for the Unity engine's UnityPlayer (com.unity3d.player), not the engine itself: it holds
 * the current Unity activity and, in place of delivering a message to a GameObject, logs it under
 * the tag "Unity" so that a run or a test can read what the game would receive.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "Unity";

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + " " + message);
    }
}
