/*
 * Static bridge between Unity and the activity. The Login, Pay, CallSdk, Analytics and Report
 * entry points cast UnityPlayer.currentActivity to GameBaseActivity and call the method of the
 * same name, so they throw ClassCastException unless that activity is current. SendMessageToUnity
 * carries results in the other direction.
 */
package com.game.sdkshell;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class GameUnityContext {

    /**
     * Unity GameObject and method that receive every event; the Unity scene must contain an object
     * with exactly this name.
     */
    private static final String StubObjectName = "_PlatformBridge_";
    private static final String StubMethodName = "OnRecvMessage";

    /**
     * Wraps the event as JSON, e.g. {"eventId":"LoginEvent","code":0,"eventData":"..."}, and
     * passes it as the single string argument. If a put fails, the exception is only printed and
     * the partly filled object is still sent.
     */
    public static void SendMessageToUnity(String eventId, int code, String eventData) {
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("eventId", eventId);
            eventJson.put("code", code);
            eventJson.put("eventData", eventData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage(StubObjectName, StubMethodName, eventJson.toString());
    }

    /*
    ***********************************
           SDK Common Method Define
    ***********************************
    */
    public static void Login(String loginParam) {
        ((GameBaseActivity)UnityPlayer.currentActivity).Login(loginParam);
    }

    public static void Pay(String payParam) {
        ((GameBaseActivity)UnityPlayer.currentActivity).Pay(payParam);
    }

    public static void CallSdk(String param1, String param2) {
        ((GameBaseActivity)UnityPlayer.currentActivity).CallSdk(param1, param2);
    }

    public static void Analytics(String param1, String param2) {
        ((GameBaseActivity)UnityPlayer.currentActivity).Analytics(param1, param2);
    }

    public static void Report(String action, String params) {
        ((GameBaseActivity) UnityPlayer.currentActivity).Report(action, params);
    }
}
