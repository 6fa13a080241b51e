/*
 * List presenter that also deletes a user by name and adds one with password and role.
 */
package com.gs.gscontroler.setting.presenter;

import com.gs.gscontroler.base.BaseListPresenter;

public interface AdminListPresenter extends BaseListPresenter {
    void deleteUser(final String userName);
    void addUser(final String userName,  final String pwd,  final int role);
}
