/*
 * Presenter contract that feeds a URL's data to an Rx subscriber and releases resources on
 * destroy.
 */
package com.gs.gscontroler.base;

import rx.Subscriber;

public interface BasePresenter {

    void setData(String url, Subscriber object);

    void onDestory();
}
