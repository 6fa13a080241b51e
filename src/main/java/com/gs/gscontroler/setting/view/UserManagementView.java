/*
 * User-management screen contract with one request: show the reset-password dialog.
 */
package com.gs.gscontroler.setting.view;

import com.gs.gscontroler.base.BaseView;

public interface UserManagementView extends BaseView {
    void showResetPwdDialog();
}
