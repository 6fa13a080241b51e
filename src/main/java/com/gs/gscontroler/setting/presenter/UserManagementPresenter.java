/*
 * Presenter for resetting a named user's password.
 */
package com.gs.gscontroler.setting.presenter;

import com.gs.gscontroler.base.BasePresenter;

/**
 * @描述:用户管理的presenter
 */
public interface UserManagementPresenter extends BasePresenter {
    void resetPwd(final String userName, final String pwd);
}
