/*
 * Holds the order id from an order-creation reply. The JSON constructor rejects a missing,
 * non-string or empty order_id.
 */
package com.calralor.zysdk.entity;

import com.calralor.zysdk.utils.ComUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateOrderRes {
    public String order_id;

    public CreateOrderRes() {
    }

    public CreateOrderRes(JSONObject jsonObject) throws JSONException {
        order_id = ComUtils.getJsonRequireString(jsonObject, "order_id");
    }

}
