/*
 * Holds the signature from an order-signing reply. The JSON constructor rejects a missing,
 * non-string or empty sign field.
 */
package com.calralor.zysdk.entity;

import com.calralor.zysdk.utils.ComUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SignOrderRes {
    public String sign;

    public SignOrderRes() {
    }

    public SignOrderRes(JSONObject json) throws JSONException {
        this.sign = ComUtils.getJsonRequireString(json, "sign");
    }
}
