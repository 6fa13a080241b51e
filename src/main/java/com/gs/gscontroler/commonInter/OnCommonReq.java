/*
 * Request result callback, with onError for failure and onSuccess otherwise.
 */
package com.gs.gscontroler.commonInter;

public interface OnCommonReq {
    void onError();

    void onSuccess();
}
