/*
 * Receives a login outcome: user details on success, or an error text on failure.
 */
package com.calralor.zysdk.Interface;

import com.calralor.zysdk.entity.ZyUserInfo;

public interface ZyLoginCallBack {
    void onSuccess(ZyUserInfo uinfo);

    void onFailure(String errorMsg);
}
