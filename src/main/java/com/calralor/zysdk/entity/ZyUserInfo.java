/*
 * Holds the user identity built from the login-check reply and handed to ZyLoginCallBack. The JSON
 * constructor requires appId, openId, uid, noice and sign as non-empty strings and throws
 * JSONException otherwise. platform, token and ext become "" when they are absent or null.
 */
package com.calralor.zysdk.entity;

import android.util.Log;

import com.calralor.zysdk.utils.ComUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 用户信息
 */
public class ZyUserInfo {

    public String appId;
    public String openId;
    public String uid;

    public String noice;
    public String sign;

    public String platform;
    public String token;

    public String ext;

    public ZyUserInfo() {
    }

    public ZyUserInfo(JSONObject json) throws JSONException {
        this.appId = ComUtils.getJsonRequireString(json, "appId");
        this.openId = ComUtils.getJsonRequireString(json, "openId");
        this.uid = ComUtils.getJsonRequireString(json, "uid");
        this.noice = ComUtils.getJsonRequireString(json, "noice");
        this.sign = ComUtils.getJsonRequireString(json, "sign");
        // isNull is true for both a missing key and JSON null, so these fields are never null. A
        // non-string value, such as 5, is stored as its text "5".
        this.platform = json.isNull("platform") ? "" : json.optString("platform");
        this.token = json.isNull("token") ? "" : json.optString("token");
        this.ext = json.isNull("ext") ? "" : json.optString("ext");
    }

    @Override
    public String toString() {
        JSONStringer jsonStringer = new JSONStringer();
        try {
            // appId is written under the key app_id, while the constructor reads appId.
            jsonStringer.object()
                    .key("app_id").value(appId)
                    .key("openId").value(openId)
                    .key("uid").value(uid)
                    .key("noice").value(noice)
                    .key("sign").value(sign)
                    .key("platform").value(platform)
                    .key("token").value(token)
                    .key("ext").value(ext)
                    .endObject();
            return jsonStringer.toString();
        } catch (JSONException e) {
            Log.e("UserInfo", "toString error", e);
        }
        return "{}";
    }
}
