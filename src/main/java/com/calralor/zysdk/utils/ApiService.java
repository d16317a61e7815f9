/*
 * Sends the SDK's three server calls (order signing, login check and order creation) and turns
 * each reply into an entity handed to a callback. Each call joins a fixed path on HOST with a
 * caller-supplied ending and passes the URL to HttpHelper. The reply text then goes through
 * checkResForJsonObj, which accepts only c equal to 0 with an object in d. Envelope or field
 * errors and HttpHelper failures all reach the same onFailure method of the caller's callback.
 */
package com.calralor.zysdk.utils;

import android.net.Uri;

import com.calralor.zysdk.entity.CreateOrderRes;
import com.calralor.zysdk.entity.SignOrderRes;
import com.calralor.zysdk.entity.ZyOrderInfo;
import com.calralor.zysdk.entity.ZyUserInfo;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiService {
    public static final String HOST = "sdk.game-platform.example";
    public static final String API_CreateOrderSign = "/wdapi/sign_order/";
    public static final String API_CheckLogin = "/wdapi/checkLogin/";
    public static final String API_CreateOrder = "/wdapi/createPay/";

    /**
     * These are the createOrder query parameter names, which match the ZyOrderInfo field names.
     */
    public static final String ORDER_QUERY_KEY1_OPENID = "openId";
    public static final String ORDER_QUERY_KEY2_AMOUNT = "amount";
    public static final String ORDER_QUERY_KEY3_ORDERNO = "orderNo";
    public static final String ORDER_QUERY_KEY4_SERVERID = "srvid";
    public static final String ORDER_QUERY_KEY5_ROLEID = "roleid";
    public static final String ORDER_QUERY_KEY6_GOODSNAME = "goods_name";
    public static final String ORDER_QUERY_KEY7_EXTDATA = "ext_data";

    /**
     * The path is marked as already encoded and inserted as given, while appendQueryParameter
     * encodes query keys and values. A null map yields a URL with no query.
     */
    public static String buildUrl(String encodedPath, Map<String, String> encodedQuery) {
        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .authority(HOST)
                .encodedPath(encodedPath);
        if (encodedQuery != null) {
            for (Map.Entry<String, String> entry : encodedQuery.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /**
     * Expects a body like {"c":0,"d":{...}}. A non-zero c throws with the text of m. A missing,
     * null or non-object d also throws. A missing c, or a missing m when c is non-zero, throws
     * from getInt or getString.
     */
    public static JSONObject checkResForJsonObj(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        int c = jsonObject.getInt("c");
        if (c != 0) {
            throw new JSONException(jsonObject.getString("m"));
        }
        Object d = jsonObject.opt("d");
        if (d == null || d == JSONObject.NULL) {
            throw new JSONException("response data is null");
        }
        if (d instanceof JSONObject) {
            return (JSONObject) d;
        }
        throw new JSONException("response data is error");
    }


    /**
     * Package-private base that gives every request callback the same failure method.
     */
    interface BaseCallback {
        void onFailure(Exception e);
    }

    public interface SignOrderCallback extends BaseCallback {
        void onSuccess(SignOrderRes result);
    }

    public static void signOrder(String signUrl, List<Map.Entry<String, String>> data,SignOrderCallback signOrderCallback) {
        Objects.requireNonNull(signUrl);
        Objects.requireNonNull(signOrderCallback);
        // This URL is built by plain concatenation, so signUrl is used without encoding. The data
        // is sent as a form body, not as a query.
        String url = "https://" + HOST + API_CreateOrderSign + signUrl;
        HttpHelper.postForm(url, data, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // A JSONException from the envelope check or a bad sign field goes to
                    // onFailure instead of escaping into HttpHelper.
                    signOrderCallback.onSuccess(new SignOrderRes(checkResForJsonObj(response)));
                } catch (JSONException e) {
                    signOrderCallback.onFailure(e);
                }
            }
            @Override
            public void onFailure(Exception e) {
                signOrderCallback.onFailure(e);
            }
        });
    }

    public interface CheckLoginCallback extends BaseCallback {
        void onSuccess(ZyUserInfo result);
    }

    public static void checkLogin(String checkUrlEnding, Map<String, String> query, CheckLoginCallback checkLoginCallback) {
        Objects.requireNonNull(checkUrlEnding);
        Objects.requireNonNull(checkLoginCallback);
        // Login parameters travel in the query of a GET request.
        String url = buildUrl(API_CheckLogin + checkUrlEnding, query);
        HttpHelper.get(url, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    checkLoginCallback.onSuccess(new ZyUserInfo(checkResForJsonObj(response)));
                } catch (JSONException e) {
                    checkLoginCallback.onFailure(e);
                }
            }
            @Override
            public void onFailure(Exception e) {
                checkLoginCallback.onFailure(e);
            }
        });

    }

    public interface CreateOrderCallback extends BaseCallback {
        void onSuccess(CreateOrderRes result);
    }

    public static void createOrder(String createOrderUrlEnding, ZyOrderInfo data, CreateOrderCallback createOrderCallback) {
        Objects.requireNonNull(createOrderUrlEnding);
        Objects.requireNonNull(createOrderCallback);
        // Map.of throws NullPointerException if data is null or any of these getters returns null,
        // which happens before any request, so the callback is never called. Its iteration order
        // is unspecified, so the parameter order in the URL may vary.
        Map<String, String> query = Map.of(ORDER_QUERY_KEY1_OPENID, data.getOpenId(),
                ORDER_QUERY_KEY2_AMOUNT, data.getAmount(),
                ORDER_QUERY_KEY3_ORDERNO, data.getOrderNo(),
                ORDER_QUERY_KEY4_SERVERID, data.getSrvid(),
                ORDER_QUERY_KEY5_ROLEID, data.getRoleid(),
                ORDER_QUERY_KEY6_GOODSNAME, data.getGoods_name(),
                ORDER_QUERY_KEY7_EXTDATA, data.getExt_data());
        String url = buildUrl(API_CreateOrder + createOrderUrlEnding, query);
        HttpHelper.get(url, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    createOrderCallback.onSuccess(new CreateOrderRes(checkResForJsonObj(response)));
                } catch (JSONException e) {
                    createOrderCallback.onFailure(e);
                }
            }
            @Override
            public void onFailure(Exception e) {
                createOrderCallback.onFailure(e);
            }
        });
    }
}
