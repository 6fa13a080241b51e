/*
 * Polls the robot's odometry once a second and flattens the velocity part of each reply into
 * name/value rows for a RecyclerView. Each reply replaces the whole row list. The angular
 * components come first, then the linear ones. The adapter from initAdapter wraps the same list
 * object that the polling callback rewrites, so notifyDataSetChanged is the only step needed to
 * refresh the screen. A failed poll is dropped and the timer keeps running.
 */
package com.gs.gscontroler.setting.presenterimpl;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.base.BaseView;
import com.gs.gscontroler.base.mvp.BaseRxPresenterImpl;
import com.gs.gscontroler.bean.StrStrBean;
import com.gs.gscontroler.http.HttpHelper;
import com.gs.gscontroler.setting.service.SettingService;
import com.gs.gscontroler.view.recyclerview.CommonAdapter;
import com.gs.gscontroler.view.recyclerview.GsViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class IOdomPresenterImpl extends BaseRxPresenterImpl<BaseView> {
    private SettingService mService;
    /**
     * Shared by reference with mAdapter. Refresh it in place with clear and add; assigning a new
     * list would detach it from the adapter.
     */
    private List<StrStrBean> datas;
    private CommonAdapter<StrStrBean> mAdapter;

    public IOdomPresenterImpl(BaseView baseView) {
        super(baseView);
    }

    @Override
    protected void initPresenterData() {
        mService = HttpHelper.getInstance().createRobotService(SettingService.class);
        datas = new ArrayList<>();
    }

    @Override
    public void setData(String s, Subscriber subscriber) {
        // Ticks every second with no end. It runs until bindOnDestroy releases it, and the
        // subscriber passed into setData is not used.
        bindOnDestroy(Observable.interval(1, TimeUnit.SECONDS)
                .flatMap(new Func1<Long, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(Long aLong) {
                        // Turning a failed request into an empty observable completes only that
                        // tick's inner stream. The error never reaches the outer interval, so
                        // polling continues on the next tick.
                        return mService.getOdomInfo().onErrorResumeNext(Observable.<JsonObject>empty());
                    }
                }))
                .subscribe(new BaseSubscriber<JsonObject>() {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Each reply rebuilds the list from scratch, so no rows from the previous
                        // poll survive.
                        datas.clear();
                        // Expects the reply to hold a "twist" object containing "angular" and
                        // "linear" objects, and every component value must parse as a double.
                        JsonObject speed = jsonObject.getAsJsonObject("twist");
                        JsonObject angle = speed.getAsJsonObject("angular");
                        Set<Map.Entry<String, JsonElement>> entrySet = angle.entrySet();
                        for (Map.Entry<String, JsonElement> entry : entrySet) {
                            String key = entry.getKey();
                            double value = entry.getValue().getAsDouble();
                            // Keys are prefixed by group. For example, an angular object
                            // {"x":0,"y":0,"z":0.5} gives rows "angular_x"/"0.0",
                            // "angular_y"/"0.0" and "angular_z"/"0.5" in the object's entry order.
                            StrStrBean bean = new StrStrBean("angular_" + key, String.valueOf(value));
                            datas.add(bean);
                        }
                        JsonObject liner = speed.getAsJsonObject("linear");
                        Set<Map.Entry<String, JsonElement>> entries = liner.entrySet();
                        for (Map.Entry<String, JsonElement> entry : entries) {
                            String key = entry.getKey();
                            double value = entry.getValue().getAsDouble();
                            StrStrBean bean = new StrStrBean("linear_" + key, String.valueOf(value));
                            datas.add(bean);
                        }
                        // Data can arrive before initAdapter has run. The list is still filled,
                        // and the adapter shows it once built.
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public RecyclerView.Adapter initAdapter() {
        // Uses mContext and datas from the base setup, so initPresenterData must have run first.
        mAdapter = new CommonAdapter<StrStrBean>(mContext, R.layout.layout_gstextline, datas) {
            @Override
            public void convert(GsViewHolder viewHolder, StrStrBean o) {
                StrStrBean bean = (StrStrBean) o;
                viewHolder.setText(R.id.tv_gs_textline_name, bean.getDataName());
                viewHolder.setText(R.id.tv_gs_textline_right, bean.getDataValue());
                viewHolder.setTextColor(R.id.tv_gs_textline_right, R.color.navigate_features);
                // Both icons on the shared row layout are hidden, which leaves a plain read-only
                // name/value line.
                viewHolder.setVisible(R.id.iv_gs_textline_go, false);
                viewHolder.setVisible(R.id.iv_gs_textline_icon, false);
            }
        };
        return mAdapter;
    }

}
