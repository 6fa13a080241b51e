/*
 * Map-list presenter that makes the robot load the selected map. useMap is called first; a
 * rejected reply becomes a GsException. Otherwise the load-finished check runs through
 * LoopTransformer, and the useMap reply is then passed on unchanged. On success, it records the
 * map, posts NO_INIT, clears the last path name and posts CLOSE. It then either posts WAIT and
 * opens the requested feature, or opens the initial-point page, depending on the reply data.
 * Finally it finishes the screen.
 */
package com.gs.gscontroler.home.presenterimpl;

import android.content.Context;
import android.content.Intent;

import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.base.GsException;
import com.gs.gscontroler.base.LoopTransformer;
import com.gs.gscontroler.base.MainApplication;
import com.gs.gscontroler.base.RxBusType;
import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.home.FeaturesRouter;
import com.gs.gscontroler.util.RxBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MapChoosePresenterImpl extends MapListPresenterImpl {
    @Override
    public void select() {
        // With nothing selected, nothing happens and no loading dialog is shown.
        if (selectBean == null) {
            return;
        }
        mView.showLoadingDialog();
        mService.useMap(selectBean.getName())
                .flatMap(new Func1<CommonResponseBean<String>, Observable<CommonResponseBean<String>>>() {
                    @Override
                    public Observable<CommonResponseBean<String>> call(final CommonResponseBean<String> stringCommonResponseBean1) {

                        if (!stringCommonResponseBean1.isSuccessed()) {
                            // Throwing inside flatMap ends the chain through the subscriber's
                            // error path, so onNext and the load polling are never reached for a
                            // rejected map.
                            throw new GsException(stringCommonResponseBean1.getMsg());
                        }
                        return mService.isLoadMapFinished()
                                .compose(new LoopTransformer<>(3000, 3000, new Func1<CommonResponseBean<Boolean>, Boolean>() {
                                    @Override
                                    public Boolean call(CommonResponseBean<Boolean> bean) {
                                        return bean.getData();
                                    }
                                }, new Func1<CommonResponseBean<Boolean>, Boolean>() {
                                    @Override
                                    public Boolean call(CommonResponseBean<Boolean> bean) {
                                        return bean.getData();
                                    }
                                }))
                                .map(new Func1<CommonResponseBean<Boolean>, CommonResponseBean<String>>() {
                                    @Override
                                    public CommonResponseBean<String> call(CommonResponseBean<Boolean> bean) {
                                        // The load-finished result is dropped and the original
                                        // useMap reply is forwarded, because its data carries the
                                        // start-point flag checked in onNext.
                                        return stringCommonResponseBean1;
                                    }
                                });

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {

                    @Override
                    public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                        if (mView == null) {
                            return;
                        }
                        if (stringCommonResponseBean.isSuccessed()) {
                            MainApplication.getInstance().setMapName(selectBean.getName());
                            // NO_INIT is posted first and may be replaced by WAIT below; the home
                            // presenter turns each posted string into its feature state.
                            RxBus.getDefault().post(RxBusType.home.CHANGE_APP_STATUS, "NO_INIT");
                            mView.showToast(mView.getStr(R.string.select_map_is_success));
                            //重置上一次路径信息
                            MainApplication.getInstance().setPathName(null);
                            RxBus.getDefault().post(RxBusType.home.CLOSE, "");
                            String data = stringCommonResponseBean.getData();
                            //判断起点状态
                            if (data != null && data.contains("true")) {
                                RxBus.getDefault().post(RxBusType.home.CHANGE_APP_STATUS, "WAIT");
                                startFromActivity();
                            } else {
                                startToActivity();
                            }
                            mView.finishActivity();
                        } else {
                            mView.showToast(stringCommonResponseBean.getMsg());
                        }
                    }
                });

    }

    private void startFromActivity() {
        // A null className or ROBOT_INIT opens nothing, so the screen just finishes.
        if (className == null || className.equals("ROBOT_INIT")) {
            return;
        } else {
            Intent intent = new Intent();
            String featuresPath = FeaturesRouter.getInstance().getFeaturesPath(className);
            intent.setClassName(MainApplication.packageName, featuresPath);
            intent.putExtra("TO_ACTIVITY_NAME", className);
            // Passes the map name just stored, and passes the view's extra only when it is
            // present.
            intent.putExtra("mapName", MainApplication.getInstance().getMapName());
            if (mView.getExtra() != null)
                intent.putExtra("extra", mView.getExtra());
            mView.startOtherActivity(intent);
        }
    }

    private void startToActivity() {
        // A null or empty className opens nothing; any other value leads to the initial-point
        // page, whatever feature it names.
        if (className == null || "".equals(className)) {
            return;
        } else {
            MainApplication.getInstance().goInitialPointPage((Context) mView);
        }
    }
}
