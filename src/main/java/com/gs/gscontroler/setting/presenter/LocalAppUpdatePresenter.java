/*
 * List presenter that adds cancelling an ongoing request.
 */
package com.gs.gscontroler.setting.presenter;

import com.gs.gscontroler.base.BaseListPresenter;

public interface LocalAppUpdatePresenter extends BaseListPresenter {
    void cancelRequest();
}
