/*
 * Shared helpers: digit checks used by the entity setters, strict string reads from server JSON, a
 * generic reply check, and a blocking error dialog that can relaunch the app. checkResponse
 * applies the same c/m/d rule as ApiService.checkResForJsonObj, but lets the caller pick the
 * expected type of d and whether a null d is allowed.
 */
package com.calralor.zysdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class ComUtils {
    //检查字符串是否为空或者是否含有非数字字符
    public static boolean isBlankOrNotNumeric(String str) {
        if (str == null || str.isEmpty()) {
            return true;
        }
        return isNotDigit(str);
    }

    /**
     * Returns true at the first non-digit char. An empty string yields false, so callers that must
     * reject "" check for it first, as isBlankOrNotNumeric does. A null argument throws
     * NullPointerException. Character.isDigit also accepts non-ASCII digits.
     */
    public static boolean isNotDigit(String string) {
        for (int i = 0; i < string.length(); i++) {
            if (!Character.isDigit(string.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * get throws if the key is absent. A JSON number such as 123 fails because it is not a String,
     * and "" fails as empty.
     */
    public static String getJsonRequireString(JSONObject jsonObject, String key) throws JSONException {
        Object value = jsonObject.get(key);
        if (!(value instanceof String)) {
            throw new JSONException(key + " is not string");
        }
        String stringValue = (String) value;
        if (stringValue.isEmpty()) {
            throw new JSONException(key + " is empty");
        }
        return stringValue;
    }


    public static <T> T checkResponse(String response, Class<T> d_type, boolean allow_null) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        int c = jsonObject.getInt("c");
        if (c != 0) {
            throw new JSONException(jsonObject.getString("m"));
        }
        Object d = jsonObject.opt("d");
        if (d == null || d == JSONObject.NULL) {
            // With allow_null true, a missing or null d returns null, so callers must handle a
            // null result.
            if (allow_null) {
                return null;
            }
            throw new JSONException("response data is null");
        }
        if (d_type.isInstance(d)) {
            return d_type.cast(d);
        }
        throw new JSONException("response data is error");
    }

    public static <T> T checkResponse(String response, Class<T> d_type) throws JSONException {
        return checkResponse(response, d_type, false);
    }

    /**
     * 通用错误弹窗
     */

    public static void showErrorDialogAndRestart(Activity activity, String error, boolean exit) {
        // The same exit flag adds the restart hint and decides whether confirming relaunches the
        // app.
        if (exit) error += "\n点击确认重启应用\n如仍有问题,请联系客服";
        AlertDialog.Builder d = new AlertDialog.Builder(activity)
                .setTitle("错误")
                .setMessage(error)
                .setCancelable(false)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (exit) {
                            // With no launch intent, confirming only closes the dialog and the app
                            // keeps running.
                            Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                            if (launchIntent != null) {
                                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activity.startActivity(launchIntent);
                                activity.finish();
                                // Runs after startActivity, so the relaunch is requested before
                                // the process ends.
                                System.exit(0);
                            }
                        }

                    }
                });
        // Creating and showing are posted to the UI thread, so this method can be called from other
        // threads.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                d.show();
            }
        });
    }
}
