/*
 * Shows the robot's health status as a list of name and status rows, fed by RxWebSocket's health
 * status stream. setData stores an optional filter type and subscribes. Each distinct map is
 * rebuilt into dataList with normal or fault text, narrowed to laser, ultrasonic or odom entries
 * when type names one, and then the adapter from initAdapter is refreshed. mView is cast to
 * LifecycleOwner in initWebSocket and to Context in initAdapter, so it must be both.
 */
package com.gs.gscontroler.setting.presenterimpl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.veldenia.commonutillib.http.RxWebSocket;
import com.veldenia.commonutillib.rx.RxLife;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseListPresenter;
import com.gs.gscontroler.base.BaseView;
import com.gs.gscontroler.bean.StrStrBean;
import com.gs.gscontroler.view.recyclerview.CommonAdapter;
import com.gs.gscontroler.view.recyclerview.GsViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class SystemStatusPresenterImpl implements BaseListPresenter {
    private BaseView mView;
    private CommonAdapter<StrStrBean> mAdapter;
    //type为空代表需要显示健康状态前面的序号
    private String type = "noFilter";
    /**
     * Shared with the adapter and rebuilt in place on each status update.
     */
    private List<StrStrBean> dataList;

    public SystemStatusPresenterImpl(BaseView mView) {
        this.mView = mView;
        dataList = new ArrayList<>();
    }

    @SuppressLint("CheckResult")
    private void initWebSocket() {
        // distinctUntilChanged drops a map equal to the previous one, so the list is rebuilt only
        // when some status changes; the subscription ends when the view's lifecycle is destroyed.
        RxWebSocket.INSTANCE.getHealthStatus()
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLife.with((LifecycleOwner) mView).<Map<String, Boolean>>bindOnDestroy())
                .subscribe(map -> mapToList(map));
    }

    private void mapToList(Map<String, Boolean> mPms) {
        dataList.clear();
        // The list is emptied even when the view is gone, because without a view there are no
        // status strings to fill it with.
        if (mView == null){
            return;
        }
        Set<Map.Entry<String, Boolean>> entries = mPms.entrySet();
        for (Map.Entry<String, Boolean> entry : entries) {
            StrStrBean bean = new StrStrBean();
            String key = entry.getKey();
            Boolean value = entry.getValue();
            Log.d("SystemStatusPresenterIm", key + ":" + value);
            // true maps to the normal text and false to the fault text; convert colours each row
            // by comparing its value against the same normal text.
            String s = value ? mView.getStr(R.string.normal_text) : mView.getStr(R.string.fault);
            bean.setDataName(key);
            bean.setDataValue(s);
            dataList.add(bean);
        }
        // Any other type, including noFilter, keeps every entry.
        switch (type) {
            case "laser":
                filterLaserData();
                break;
            case "ultrasonic":
                filterUltrasonicData();
                break;
            case "odom":
                filterOdomData();
                break;
        }
        // The adapter exists only after initAdapter, so an update that arrives before then just
        // fills dataList.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setData(String type, Subscriber subscriber) {
        if (type !=null){
            this.type = type;
        }
        // Every call opens another subscription to the status stream.
        initWebSocket();
    }

    @Override
    public void onDestory() {
        mView = null;
    }

    @Override
    public RecyclerView.Adapter initAdapter() {
        mAdapter = new CommonAdapter<StrStrBean>((Context) mView, R.layout.layout_gstextline, dataList) {
            @Override
            public void convert(GsViewHolder holder, StrStrBean strStrBean) {
                if (TextUtils.isEmpty(type)){
                    // With an empty type, each name is prefixed by the holder position and a
                    // colon.
                    holder.setText(R.id.tv_gs_textline_name,String.valueOf(holder.getmPosition()) + ":" + strStrBean.getDataName());
                }else {
                    holder.setText(R.id.tv_gs_textline_name,strStrBean.getDataName());
                }
                holder.setText(R.id.tv_gs_textline_right, strStrBean.getDataValue());
                // Normal rows are blue and anything else, including fault, is red.
                if (mView.getStr(R.string.normal_text).equals(strStrBean.getDataValue())) {
                    holder.setTextColor(R.id.tv_gs_textline_right, Color.BLUE);
                } else {
                    holder.setTextColor(R.id.tv_gs_textline_right, Color.RED);
                }
                holder.setVisible(R.id.iv_gs_textline_go, false);
                holder.setVisible(R.id.iv_gs_textline_icon, false);
            }
        };
        return mAdapter;
    }

    private void filterUltrasonicData() {
        List<StrStrBean> removeItems = new ArrayList<>();
        for (StrStrBean strStrBean : dataList) {
            if (!isUltrasonicData(strStrBean.getDataName())) {
                removeItems.add(strStrBean);
            }
        }
        dataList.removeAll(removeItems);
    }

    private boolean isUltrasonicData(String dataName) {
        String prefix = "ultrasonic";
        // Only names made of ultrasonic followed by an integer pass. For example, ultrasonic3 and
        // ultrasonic-1 are kept, while ultrasonic alone (empty number part) and ultrasonicFront
        // are removed.
        if (dataName.startsWith(prefix)) {
            String numberPart = dataName.substring(prefix.length());
            try {
                Integer.parseInt(numberPart);
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }

    private void filterLaserData() {
        List<StrStrBean> removeItems = new ArrayList<>();
        for (StrStrBean strStrBean : dataList) {
            String dataName = strStrBean.getDataName();
            // Only the two laser entries survive, renamed to their display labels; every other
            // entry is removed.
            if (dataName.equals("laserTopic")) {
                strStrBean.setDataName(mView.getStr(R.string.laser_data_status));
            } else if (dataName.equals("laserConnection")) {
                strStrBean.setDataName(mView.getStr(R.string.laser_connect_status));
            } else {
                removeItems.add(strStrBean);
            }
        }
        dataList.removeAll(removeItems);
    }

    private void filterOdomData() {
        // Keeps entries whose name contains odom anywhere, such as odom or wheel_odom_status. The
        // blocking call finishes at once because the source is an in-memory list.
        Observable<StrStrBean> filteredObservable = Observable.from(dataList)
                .filter(new Func1<StrStrBean, Boolean>() {
                    @Override
                    public Boolean call(StrStrBean bean) {
                        return bean.getDataName().contains("odom");
                    }
                });
        List<StrStrBean> filterStrBean = filteredObservable.toList()
                .toBlocking()
                .firstOrDefault(new ArrayList<StrStrBean>());
        // Cleared and refilled so the adapter keeps pointing at the same list.
        dataList.clear();
        dataList.addAll(filterStrBean);
    }

}
