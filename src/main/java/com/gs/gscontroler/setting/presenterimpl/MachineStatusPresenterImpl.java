/*
 * Turns JSON status messages received through an RxBus subscription into name/value rows for a
 * RecyclerView. The constructor subscribes straight away, and each message rebuilds the shared
 * dataList. The rows are filtered by the key substring set through setData and by the detail flag.
 * The adapter is notified only if initAdapter has already created it. onDestory ends the
 * subscription and drops the view reference.
 */
package com.gs.gscontroler.setting.presenterimpl;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseListPresenter;
import com.gs.gscontroler.base.BaseView;
import com.gs.gscontroler.bean.StrStrBean;
import com.gs.gscontroler.util.DateUtil;
import com.gs.gscontroler.util.RxBus;
import com.gs.gscontroler.util.StringUtil;
import com.gs.gscontroler.view.recyclerview.CommonAdapter;
import com.gs.gscontroler.view.recyclerview.GsViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class MachineStatusPresenterImpl implements BaseListPresenter {
    private BaseView mView;
    private List<StrStrBean> dataList;
    private CommonAdapter<StrStrBean> mAdapter;
    private Subscription robotStatusSubscription;
    /**
     * Key filter: when null or empty, every key passes and each row name gets its position as a
     * prefix.
     */
    private String type;
    /**
     * When true, only keys starting with "detailed" are listed, with that prefix removed. When
     * false, those keys are left out.
     */
    private boolean isShowDetail = false;

    public MachineStatusPresenterImpl(BaseView baseView) {
        mView = baseView;
        dataList = new ArrayList<>();
        initWebSocket();
    }

    @Override
    public RecyclerView.Adapter initAdapter() {
        // The view is cast to Context, so it must be one, such as an Activity, or this line throws
        // ClassCastException.
        mAdapter = new CommonAdapter<StrStrBean>((Context) mView, R.layout.layout_gstextline, dataList) {
            @Override
            public void convert(GsViewHolder holder, StrStrBean bean) {
                String name = bean.getDataName();
                // With no filter, a row at position 3 named "battery" is shown as "3:battery".
                if (TextUtils.isEmpty(type)) {
                    name = String.valueOf(holder.getmPosition()) + ":" + bean.getDataName();
                }
                holder.setText(R.id.tv_gs_textline_name, name);
                holder.setText(R.id.tv_gs_textline_right, bean.getDataValue());
                holder.setTextColor(R.id.tv_gs_textline_right, R.color.navigate_features);
                holder.setVisible(R.id.iv_gs_textline_go, false);
                holder.setVisible(R.id.iv_gs_textline_icon, false);
            }
        };
        return mAdapter;
    }

    private void initWebSocket() {

        // Robot status messages arrive on bus code 20
        robotStatusSubscription = RxBus.getDefault().toObservable(20, JsonObject.class).subscribe(new Action1<JsonObject>() {
            @Override
            public void call(JsonObject response) {
                List<StrStrBean> list = Observable.from(response.entrySet())
                        .filter(new Func1<Map.Entry<String, JsonElement>, Boolean>() {
                            @Override
                            public Boolean call(Map.Entry<String, JsonElement> objectEntry) {
                                // This is a case-sensitive substring match, so type "Speed" keeps
                                // "leftSpeed" but not "leftspeed".
                                return TextUtils.isEmpty(type) || objectEntry.getKey().contains(type);
                            }
                        }).map(new Func1<Map.Entry<String, JsonElement>, StrStrBean>() {
                            @Override
                            public StrStrBean call(Map.Entry<String, JsonElement> objectEntry) {
                                StrStrBean data = new StrStrBean();
                                data.setDataName(objectEntry.getKey());
                                if (objectEntry.getValue().isJsonNull()) {
                                    data.setDataValue("");
                                } else {
                                    String value = objectEntry.getValue().getAsString();
                                    // Only values containing a dot are reformatted through
                                    // StringUtil.get0_2Double. If parsing fails, as for "v1.2",
                                    // the raw string is kept.
                                    if (value.contains(".")) {
                                        try {
                                            value = StringUtil.get0_2Double(Double.valueOf(value));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    data.setDataValue(value);
                                }
                                return data;
                            }
                        }).toList().toBlocking().firstOrDefault(new ArrayList<StrStrBean>());
                // dataList is the adapter's own backing list, so it is cleared and refilled in
                // place rather than replaced.
                dataList.clear();
                for (StrStrBean data : list) {
                    if (isShowDetail) {
                        if (data.getDataName().startsWith("detailed")) {
                            String newName = data.getDataName().replace("detailed", "");
                            // Lowercases the first letter left after the prefix is removed, for
                            // example "detailedMotorTemp" becomes "motorTemp".
                            newName = newName.substring(0, 1).toLowerCase() + newName.substring(1);
                            data.setDataName(newName);
                            dataList.add(data);
                        }
                    } else {
                        if (!data.getDataName().startsWith("detailed")) {
                            // The match ignores case, so "StatusUpdatedAt" is also converted.
                            if (data.getDataName().equalsIgnoreCase("statusUpdatedAt")) {
                                // The value is in seconds and is multiplied by 1000 to get
                                // milliseconds.
                                // A value that is not a number is shown as it arrived.
                                try {
                                    data.setDataValue(DateUtil.date2StringHHmmSS((long) (Double.parseDouble(data.getDataValue()) * 1000)));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            dataList.add(data);
                        }
                    }
                }
                // Messages that arrive before initAdapter still fill dataList, and the adapter
                // shows them once it is created.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void setData(String type, Subscriber subscriber) {
        // Only the filter is stored and the subscriber is ignored. The new filter takes effect
        // with the next message.
        this.type = type;
    }

    @Override
    public void onDestory() {
        // Unsubscribing stops later messages from rewriting dataList and notifying the adapter.
        RxBus.getDefault().unSubscribed(robotStatusSubscription);
        mView = null;
    }

    public void showDetailData(boolean isShowDetail) {
        // Takes effect with the next incoming message, since the current rows are not rebuilt
        // here.
        this.isShowDetail = isShowDetail;
    }
}
