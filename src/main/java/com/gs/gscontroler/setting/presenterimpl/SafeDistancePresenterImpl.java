/*
 * Loads robot parameters for the safe distance screen, answers lookups by namespace from the
 * cached list, and sends single parameter changes. setData first fetches the parameter list. The
 * caller's subscriber is attached to the footprint request only after that fetch succeeds, so on
 * failure the subscriber receives nothing and a toast shows the server message.
 */
package com.gs.gscontroler.setting.presenterimpl;

import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.bean.SetConfigBean;
import com.gs.gscontroler.http.HttpHelper;
import com.gs.gscontroler.setting.presenter.SafeDistancePresenter;
import com.gs.gscontroler.setting.service.SettingService;
import com.gs.gscontroler.setting.view.SafeDistanceView;
import com.gs.gscontroler.util.ToastUtil;

import java.util.List;

import rx.Subscriber;

public class SafeDistancePresenterImpl implements SafeDistancePresenter {
    SafeDistanceView mView;
    private final SettingService mService;
    /**
     * Replaced by each successful load and null until the first one.
     */
    private List<SetConfigBean> list;

    public SafeDistancePresenterImpl(SafeDistanceView mView) {
        this.mView = mView;
        mService = HttpHelper.getInstance().createRobotService(SettingService.class);
    }

    @Override
    public void setData(String s, Subscriber subscriber) {
        // s is ignored; only the subscriber is used.
        getRobotParamList(subscriber);
    }

    private void getRobotParamList(final Subscriber subscriber) {
        HttpHelper.initThread(mService.robotParamList()).subscribe(new BaseSubscriber<CommonResponseBean<List<SetConfigBean>>>() {
            @Override
            public void onNext(CommonResponseBean<List<SetConfigBean>> listCommonResponseBean) {
                if (listCommonResponseBean.isSuccessed()){
                    list = listCommonResponseBean.getData();
                    // Footprint is requested only after list is stored, so getConfigData can
                    // already answer by the time the subscriber receives footprint data.
                    HttpHelper.initThread(mService.footprint()).subscribe(subscriber);
                }else {
                    ToastUtil.showToast(listCommonResponseBean.getMsg());
                }
            }
        });
    }

    @Override
    public String getConfigData(String findNamespace) {
        // Before loading, after an empty response, or for a namespace with no match, the result is
        // the empty string; otherwise the first matching bean's value is returned.
        if (list == null || list.size() == 0){
            return "";
        }
        for (SetConfigBean bean : list){
            if (bean.getNamespace().equals(findNamespace)){
                return bean.getValue();
            }
        }
        return "";
    }

    @Override
    public void modifyRobotParam(final String namespaces, final String key, final String value) {
        // namespaces, key and value are packed into the request list by SetConfigBean.bean2List;
        // the outcome reaches the view only as a toast.
        HttpHelper.initThread(mService.modifyRobotParam(SetConfigBean.bean2List(namespaces,key,value))).subscribe(new BaseSubscriber<CommonResponseBean<String>>() {
            @Override
            public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                if (stringCommonResponseBean.isSuccessed()){
                    mView.showToast(mView.getStr(R.string.set_success));
                }else {
                    mView.showToast(stringCommonResponseBean.getMsg());
                }
            }
        });
    }

    @Override
    public void onDestory() {
        mView = null;
    }
}
