/*
 * Confirms deletion of the row a MoreClickListener was built for. It asks the presenter to delete
 * that username, then dismisses the dialog, whatever button index arrives.
 */
package com.gs.gscontroler.setting.presenterimpl;

import android.content.DialogInterface;

import com.gs.gscontroler.util.Debug;

class DeleteDialogClickListener implements DialogInterface.OnClickListener {
    final MoreClickListener parent;

    DeleteDialogClickListener(MoreClickListener adapter) {
        this.parent = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Debug.d("UserListPresenterImpl", "userName:" + parent.userBean.getUsername());
        parent.adapter.presenter.deleteUser(parent.userBean.getUsername());
        dialog.dismiss();
    }
}
