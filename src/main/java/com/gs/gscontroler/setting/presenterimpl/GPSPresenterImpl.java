/*
 * Shows live GPS fields as name/value rows: each second it asks the robot for GPS JSON and
 * rebuilds one shared row list from the top-level entries. Both the poll's subscriber and the
 * adapter use datas, so a refresh clears and refills it in place and then notifies the adapter.
 * setData starts polling and initAdapter builds the adapter. If polling runs before initAdapter,
 * rows are filled but nothing is notified. initPresenterData creates the service and the list,
 * which both other methods use.
 */
package com.gs.gscontroler.setting.presenterimpl;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.base.BaseView;
import com.gs.gscontroler.base.mvp.BaseRxPresenterImpl;
import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.bean.StrStrBean;
import com.gs.gscontroler.http.HttpHelper;
import com.gs.gscontroler.setting.service.SettingService;
import com.gs.gscontroler.view.recyclerview.CommonAdapter;
import com.gs.gscontroler.view.recyclerview.GsViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class GPSPresenterImpl extends BaseRxPresenterImpl<BaseView> {
    private SettingService mService;
    private List<StrStrBean> datas;
    private CommonAdapter<StrStrBean> mAdapter;

    public GPSPresenterImpl(BaseView mView) {
        super(mView);
    }

    @Override
    protected void initPresenterData() {
        mService = HttpHelper.getInstance().createRobotService(SettingService.class);
        datas = new ArrayList<>();
    }

    @Override
    public void setData(String s, Subscriber subscriber) {
        // interval first fires after 1 s, then every second, and bindOnDestroy ends it with the
        // view. A failed request is skipped, so the next tick asks again. Both arguments are
        // ignored, so the subscriber passed in never receives anything.
        bindOnDestroy(Observable.interval(1, TimeUnit.SECONDS).flatMap(new Func1<Long, Observable<CommonResponseBean<JsonObject>>>() {
            @Override
            public Observable<CommonResponseBean<JsonObject>> call(Long aLong) {
                return mService.getGps().onErrorResumeNext(Observable.<CommonResponseBean<JsonObject>>empty());
            }
        })).map(new Func1<CommonResponseBean<JsonObject>, JsonObject>() {
            @Override
            public JsonObject call(CommonResponseBean<JsonObject> jsonObjectCommonResponseBean) {
                // An unsuccessful reply maps to null, which RxJava 1 passes through; onNext drops
                // it and the last rows stay on screen.
                if (jsonObjectCommonResponseBean.isSuccessed()) {
                    return jsonObjectCommonResponseBean.getData();
                }
                return null;
            }
        }).subscribe(new BaseSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject s) {
                if (s == null) {
                    return;
                }
                // Clearing first replaces the whole set, so fields missing from the new reply
                // disappear.
                datas.clear();
                // Observable.from runs synchronously here, so the list is complete before the
                // notify below.
                Observable.from(s.entrySet()).subscribe(new Action1<Map.Entry<String, JsonElement>>() {
                            @Override
                            public void call(Map.Entry<String, JsonElement> stringJsonElementEntry) {
                                // String.valueOf on a Gson element gives its JSON text, so string
                                // values keep their quotes. Example: {"lat":31.2,"fix":"ok"}
                                // yields the rows lat/31.2 and fix/"ok".
                                datas.add(new StrStrBean(stringJsonElementEntry.getKey(), String.valueOf(stringJsonElementEntry.getValue())));
                            }
                        }
                );

                // The adapter exists only after initAdapter; before then, rows change without a
                // redraw.
                if (mAdapter!=null){
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public RecyclerView.Adapter initAdapter() {

        // The adapter is built on the same datas list, so in-place updates appear after
        // notifyDataSetChanged.
        mAdapter = new CommonAdapter<StrStrBean>(mContext, R.layout.layout_gstextline, datas) {
            @Override
            public void convert(GsViewHolder holder, StrStrBean strStrBean) {
                holder.setText(R.id.tv_gs_textline_name, strStrBean.getDataName());
                holder.setText(R.id.tv_gs_textline_right, strStrBean.getDataValue());
                holder.setTextColor(R.id.tv_gs_textline_right, R.color.navigate_features);
                // Both icons are hidden, so a row shows only the name and the value.
                holder.setVisible(R.id.iv_gs_textline_go, false);
                holder.setVisible(R.id.iv_gs_textline_icon, false);

            }
        };


        return mAdapter;
    }
}
