/*
 * Sends a password reset for a named user to the setting service and shows a success toast when
 * the reply reports success. The request is made on the io scheduler and handled on the main
 * thread. The lifecycle and data-loading calls from the presenter interface do nothing here.
 */
package com.gs.gscontroler.setting.presenterimpl;

import com.veldenia.gsservicesdkgenerate.ResetPwdRequest;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.http.HttpHelper;
import com.gs.gscontroler.setting.presenter.UserManagementPresenter;
import com.gs.gscontroler.setting.service.SettingService;
import com.gs.gscontroler.util.ToastUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserManagementPresenterImpl implements UserManagementPresenter {
    /**
     * Created when the presenter is constructed, so HttpHelper must be usable by then.
     */
    private SettingService mSettingService = HttpHelper.getInstance().createRobotService(SettingService.class);

    @Override
    public void onDestory() {

    }

    @Override
    public void setData(String otaVersion, Subscriber subscriber) {

    }

    @Override
    public void resetPwd(String userName, String newPwd) {
        ResetPwdRequest resetPwdRequest = new ResetPwdRequest();
        resetPwdRequest.setUsername(userName);
        resetPwdRequest.setNewPwd(newPwd);
        mSettingService.resetUserPwd(resetPwdRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>() {
                    @Override
                    public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                        // An unsuccessful reply does nothing in this handler, unlike deleteUser in
                        // UserListPresenterImpl, which shows the server text.
                        if (stringCommonResponseBean.isSuccessed()) {
                            ToastUtil.showToast(R.string.reset_success);
                        }
                    }
                });
    }
}
