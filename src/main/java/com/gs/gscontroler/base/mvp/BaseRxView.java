/*
 * Extends the base view with a generic object lookup keyed by an int type and an Android Message
 * handler.
 */
package com.gs.gscontroler.base.mvp;

import android.os.Message;

import com.gs.gscontroler.base.BaseView;

/**
 * @className BaseRxView
 * @describle 扩展Presenter同Activity和Fragment通讯
 */

public interface BaseRxView extends BaseView {

    /**
     * 同Presenter通讯
     */
    <T> T getObject(int type);

    void handleMessage(Message msg);
}
