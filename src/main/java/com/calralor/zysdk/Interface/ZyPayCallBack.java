/*
 * Receives a payment outcome: a message on success, or an error text on failure.
 */
package com.calralor.zysdk.Interface;

public interface ZyPayCallBack {
    void onSuccess(String msg);

    void onFailure(String errorMsg);
}
