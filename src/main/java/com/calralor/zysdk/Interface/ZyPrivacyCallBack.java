/*
 * Reports whether the user agreed to or refused the privacy terms.
 */
package com.calralor.zysdk.Interface;

public interface ZyPrivacyCallBack {
    void onAgree();

    void onDisagree();
}
