/*
 * Runs the user screen with two presenters: UserListPresenterImpl drives the list and adds users,
 * and UserManagementPresenterImpl resets passwords. initViews wires up the list and loads it, and
 * doClick sends each of the two rows to its dialog. showDeleteDialog is called back through
 * UserListView, and only its positive button runs the listener it is given.
 */
package com.gs.gscontroler.setting.activity;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseActivity;
import com.gs.gscontroler.setting.presenter.AdminListPresenter;
import com.gs.gscontroler.setting.presenter.UserManagementPresenter;
import com.gs.gscontroler.setting.presenterimpl.UserListPresenterImpl;
import com.gs.gscontroler.setting.presenterimpl.UserManagementPresenterImpl;
import com.gs.gscontroler.setting.view.UserListView;
import com.gs.gscontroler.setting.view.UserManagementView;
import com.gs.gscontroler.util.GsonUtlis;
import com.gs.gscontroler.view.GsTextLine;
import com.gs.gscontroler.view.dialog.AddUserDialog;
import com.gs.gscontroler.view.dialog.ResetPwdDialog;
import com.veldenia.commonutillib.http.UserBean;
import com.veldenia.commonutillib.util.GsMMKV;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The robot's users: the list (admin left out) with a delete action on each, a row that adds a
 * user and a row that resets the signed-in user's password.
 */
@EActivity(R.layout.activity_user_management)
public class UserManagementActivity extends BaseActivity implements UserManagementView, UserListView {

    /**
     * The field name differs from the view id, so the id is given explicitly.
     */
    @ViewById(R.id.btn_user_management)
    GsTextLine btn__user_management;
    @ViewById
    GsTextLine btn_reset_pwd;

    /**
     * Used only for the password reset.
     */
    private UserManagementPresenter mPresenter;
    /**
     * Built with this activity as its view; it supplies the adapter, the list data and the add
     * action.
     */
    private AdminListPresenter mUserListPresenter;

    @AfterViews
    void initViews() {
        // Both presenters exist before the adapter is asked for, because initAdapter comes from
        // the list presenter.
        mPresenter = new UserManagementPresenterImpl();
        mUserListPresenter = new UserListPresenterImpl(this);
        RecyclerView userList = findViewById(R.id.rv_user_list);
        userList.setLayoutManager(new LinearLayoutManager(this));
        userList.setAdapter(mUserListPresenter.initAdapter());
        // Loads the user list; no subscriber is passed.
        mUserListPresenter.setData("", null);
    }

    @Click({R.id.btn_user_management, R.id.btn_reset_pwd})
    void doClick(View view) {
        // Clicks from any other view id do nothing.
        if (view.getId() == R.id.btn_user_management) {
            showAddDialog();
        } else if (view.getId() == R.id.btn_reset_pwd) {
            showResetPwdDialog();
        }
    }

    @Override
    public void showAddDialog() {
        AddUserDialog dialog = new AddUserDialog(this);
        dialog.setSelectClick(new AddUserDialog.SelectDialogClick() {
            @Override
            public void sureClick(String name, String password, int level) {
                // The dialog closes only after the add request has gone to the presenter;
                // cancelClick does nothing here.
                mUserListPresenter.addUser(name, password, level);
                dialog.dismiss();
            }

            @Override
            public void cancelClick() {
            }
        });
        dialog.show();
    }

    @Override
    public void showDeleteDialog(DialogInterface.OnClickListener onClickListener) {
        // The negative button has no listener, so it only closes the dialog; the caller's listener
        // decides what is deleted.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.delete) + "?")
                .setPositiveButton(R.string.sure, onClickListener)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** The new password is set for the user signed in now (the login keeps it as "userInfo"). */
    @Override
    public void showResetPwdDialog() {
        ResetPwdDialog dialog = new ResetPwdDialog(this);
        dialog.setSelectClick(new ResetPwdDialog.SelectDialogClick() {
            @Override
            public void sureClick(String password) {
                // Falls back to an empty JSON object when nothing is stored under that key.
                String user = GsMMKV.INSTANCE.getMmkv().getString("userInfo", "{}");
                mPresenter.resetPwd(GsonUtlis.fromJson(user, UserBean.class).getUsername(), password);
            }

            @Override
            public void cancelClick() {
            }
        });
        dialog.show();
    }

    @Override
    public void destoryActivity() {
        // Only the list presenter is released here.
        mUserListPresenter.onDestory();
    }
}
