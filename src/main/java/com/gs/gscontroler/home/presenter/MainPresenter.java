/*
 * Main-screen presenter contract that adds websocket setup to BaseListPresenter's list handling.
 */
package com.gs.gscontroler.home.presenter;

import com.gs.gscontroler.base.BaseListPresenter;

public interface MainPresenter extends BaseListPresenter
{
    /*wbs 设置*/
    void initWebSocket();

}
