/*
 * Loads, adds and deletes remote user accounts for a list screen and keeps a RecyclerView adapter
 * in step with them. initAdapter wraps the shared operators list in a UserListAdapter, and setData
 * refills that same list from the service and notifies the adapter, so initAdapter has to be
 * called before setData. Add and delete requests run on the io scheduler, deliver on the main
 * thread, and reload the list on success. After onDestory clears the view, late responses are
 * dropped.
 */
package com.gs.gscontroler.setting.presenterimpl;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.veldenia.commonutillib.http.UserBean;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.http.HttpHelper;
import com.gs.gscontroler.setting.presenter.AdminListPresenter;
import com.gs.gscontroler.setting.service.AdminListService;
import com.gs.gscontroler.setting.view.UserListView;
import com.gs.gscontroler.util.Debug;
import com.gs.gscontroler.util.ToastUtil;
import com.gs.gscontroler.view.recyclerview.CommonAdapter;
import com.gs.gscontroler.view.recyclerview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserListPresenterImpl implements AdminListPresenter {
    private Context mContext;
    CommonAdapter<UserBean> mAdminListAdapter;
    UserListView mView;
    /**
     * Owned here and handed by reference to the adapter, so changes made in setData show after
     * notifyDataSetChanged.
     */
    private ArrayList<UserBean> operators = new ArrayList<>();
    private AdminListService mAdminListService;

    public UserListPresenterImpl(UserListView view) {
        if (mContext == null) {
            this.mView = view;
            // The view passed in must also be a Context, or this cast throws.
            mContext = (Context) view;
            mAdminListService = HttpHelper.getInstance().createRobotService(AdminListService.class);
        }
    }

    @Override
    public RecyclerView.Adapter initAdapter() {
        Debug.d("UserListPresenterImpl", "startInit");
        mAdminListAdapter = new UserListAdapter(this, mContext, R.layout.item_user_list, operators);
        mAdminListAdapter.setOnItemClickListener(new OnItemClickListener<UserBean>() {
            Message message = Message.obtain();
            private String mUsername;

            @Override
            public void onItemClick(ViewGroup parent, View view, UserBean userBean, int position) {

            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, UserBean userBean, int position) {
                // The name lives in a field of this one listener, so the confirm button deletes
                // whichever row was long-pressed most recently at the moment it is tapped.
                mUsername = userBean.getUsername();
                message.obj = userBean.getUsername();
                mView.showDeleteDialog(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteUser(mUsername);
                        dialog.dismiss();
                    }
                });
                return true;
            }
        });
        Debug.d("UserListPresenterImpl", "endInit");
        return mAdminListAdapter;
    }

    @Override
    public void setData(String otaVersion, Subscriber subscriber) {
        Debug.d("UserListPresenterImpl", "startSet");
        mAdminListService.getAdminList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<List<UserBean>>>() {
                    @Override
                    public void onNext(CommonResponseBean<List<UserBean>> userBeanListCommonResponseBean) {
                        // onDestory sets mView to null, so a reply that arrives after the screen
                        // is gone changes nothing.
                        if (mView == null) {
                            return;
                        }
                        if (userBeanListCommonResponseBean.isSuccessed()) {
                            // Clearing before refilling means a successful empty reply leaves an
                            // empty list.
                            operators.clear();
                            // Observable.from with no scheduler emits synchronously inside this
                            // main-thread callback, so operators is full before
                            // notifyDataSetChanged below. Every entry needs a non-null username,
                            // because equals is called on it. For example, a reply of admin, a and
                            // b leaves a and b.
                            Observable.from(userBeanListCommonResponseBean.getData())
                                    .filter(userBean -> !userBean.getUsername().equals("admin"))
                                    .subscribe(new BaseSubscriber<UserBean>() {
                                        @Override
                                        public void onNext(UserBean userBean) {
                                            operators.add(userBean);
                                        }
                                    });
                            // Throws if initAdapter has not run, since the adapter field is only
                            // assigned there.
                            mAdminListAdapter.notifyDataSetChanged();
                            Debug.d("UserListPresenterImpl", "endSet");
                        } else {
                            mView.showToast(userBeanListCommonResponseBean.getMsg());
                        }
                    }
                });
    }


    @Override
    public void onDestory() {
        // Cleared so the presenter keeps no reference to the view or its Context.
        mContext = null;
        mView = null;
    }

    @Override
    public void addUser(String name, String pwd, int authority) {
        UserBean userBean = new UserBean();
        userBean.setUsername(name);
        userBean.setPwd(pwd);
        userBean.setType(authority);
        mAdminListService.addUser(userBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>() {
                    @Override
                    public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                        if (mView == null) {
                            return;
                        }
                        if (stringCommonResponseBean.isSuccessed()) {
                            ToastUtil.showToast(mView.getStr(R.string.add_success));
                            // A successful add reloads the whole list rather than inserting
                            // locally. The empty version and null subscriber are not read by
                            // setData.
                            setData("", null);
                        } else {
                            ToastUtil.showToast(mView.getStr(R.string.add_error));
                        }
                    }
                });
    }

    @Override
    public void deleteUser(String userName) {
        mAdminListService.deleteUser(userName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>() {
                    @Override
                    public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                        if (mView == null) {
                            return;
                        }
                        if (stringCommonResponseBean.isSuccessed()) {
                            ToastUtil.showToast(mView.getStr(R.string.delete_success));
                            // On failure this shows the server's message, while a failed add shows
                            // a fixed string.
                            setData("", null);
                        } else {
                            mView.showToast(stringCommonResponseBean.getMsg());
                        }
                    }
                });
    }
}
