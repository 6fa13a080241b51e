/*
 * User-list screen contract: show the add dialog, or a delete dialog whose button clicks go to the
 * supplied listener.
 */
package com.gs.gscontroler.setting.view;

import android.content.DialogInterface;

import com.gs.gscontroler.base.BaseView;

public interface UserListView extends BaseView {
    void showAddDialog();

    void showDeleteDialog(DialogInterface.OnClickListener onClickListener);
}
