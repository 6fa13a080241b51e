/*
 * Lists the robot's maps in a horizontal list and lets the user pick one to open in another list
 * screen. setData fetches the maps on an IO thread and handles the response on the main thread.
 * changeList then reorders the maps into the same list the adapter from initAdapter displays and
 * selects the first entry. Item clicks and that default change selectBean, which select() reads to
 * start the next screen. The view must be set with setView, and initAdapter must run, before the
 * fetch completes.
 */
package com.gs.gscontroler.home.presenterimpl;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.base.MainApplication;
import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.bean.MapListBean;
import com.gs.gscontroler.home.activity.CommonHorListActivity_;
import com.gs.gscontroler.home.presenter.CommonHorListPresenter;
import com.gs.gscontroler.home.view.CommonHorListView;
import com.gs.gscontroler.http.HttpHelper;
import com.gs.gscontroler.mapmange.service.MapListService;
import com.gs.gscontroler.util.Debug;
import com.gs.gscontroler.view.recyclerview.CommonAdapter;
import com.gs.gscontroler.view.recyclerview.GsViewHolder;
import com.gs.gscontroler.view.recyclerview.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MapListPresenterImpl implements CommonHorListPresenter {
    protected CommonHorListView mView;
    /**
     * The same list instance is handed to the adapter in initAdapter, so changeList fills it in
     * place and then calls notifyDataSetChanged.
     */
    private List<MapListBean> mapListBeen = new ArrayList<>();
    private CommonAdapter<MapListBean> mAdapter;
    protected String className;
    protected MapListBean selectBean;
    protected MapListService mService;

    @Override
    public void setData(String className, Subscriber subscriber) {
        mapListBeen.clear();
        this.className = className;
        mView.setTitle(mView.getStr(R.string.select_map));
        mView.setTitleLeftBtnOnClick();
        mService = HttpHelper.getInstance().createRobotService(MapListService.class);
        mView.showLoadingDialog(false);
        mService.getMapList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<List<MapListBean>>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<List<MapListBean>> listCommonResponseBean) {
                        // A successful but null or empty result leaves the list empty and
                        // selectBean unchanged. If selectBean is still null, select() then does
                        // nothing.
                        if (listCommonResponseBean.isSuccessed()) {
                            if (listCommonResponseBean.getData() != null && listCommonResponseBean.getData().size() != 0) {
                                changeList(listCommonResponseBean.getData());
                            }
                        } else {
                            mView.showToast(listCommonResponseBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Reorders the fetched maps so that the map currently loaded in the app comes first. For
     * example, data [A, B, C] with B loaded becomes [B, A, C]. Observable.from is given no
     * scheduler here, so the reordering runs on the thread that called it, which is the main
     * thread in setData.
     */
    private void changeList(List<MapListBean> data) {
        mapListBeen.clear();
        Observable.from(data)
                .subscribe(new Subscriber<MapListBean>() {
                    @Override
                    public void onCompleted() {
                        // get(0) is valid only because setData calls this method with non-empty
                        // data. The first entry, which is the loaded map whenever it is present,
                        // becomes the default selection.
                        mAdapter.notifyDataSetChanged();
                        Debug.d("MapListPresenterImpl", 2);
                        mView.setMap(mapListBeen.get(0));
                        selectBean = mapListBeen.get(0);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(MapListBean mapListBean) {
                        // The currently loaded map is kept at the top of the list
                        if (mapListBean.getName().equals(MainApplication.getInstance().getMapName())) {
                            // If several maps match the loaded name, each is inserted at index 0,
                            // so the last one to match ends up first.
                            mapListBeen.add(0, mapListBean);
                            Debug.d("MapListPresenterImpl", 1);
                        } else {
                            mapListBeen.add(mapListBean);
                        }
                    }
                });
    }

    @Override
    public void onDestory() {
        mView = null;
    }

    @Override
    public void setView(CommonHorListView view) {
        mView = view;
    }


    @Override
    public void copy() {

    }

    @Override
    public void pathFreeze() {

    }

    @Override
    public void rename() {

    }

    @Override
    public void delete() {

    }

    @Override
    public void select() {
        // A selection exists only after a non-empty fetch or an item click.
        if (selectBean == null) {
            return;
        }
        Class c;
        try {
            // className must be a fully qualified class name. If it cannot be loaded, the stack
            // trace is printed and no screen starts. The Class object itself is passed as the
            // "classZ" extra.
            c = Class.forName(className);
            Intent intent = new Intent((Context) mView, CommonHorListActivity_.class);
            intent.putExtra("mapName", selectBean.getName());
            intent.putExtra("classZ", c);
            mView.startOtherActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void actionEdit() {
    }

    @Override
    public void edit() {
    }

    @Override
    public void bindScene(MapListBean routeBean, String sceneName) {

    }

    @Override
    public void updateElevator() {
    }

    @Override
    public RecyclerView.Adapter initAdapter() {
        mAdapter = new CommonAdapter<MapListBean>((Context) mView, R.layout.item_execute_queue_list_hor, mapListBeen) {
            @Override
            public void convert(GsViewHolder holder, MapListBean bean) {
                // Both branches set the visibility because list rows are reused. Only the row for
                // the currently loaded map shows the explanation label.
                if (bean.getName().equals(MainApplication.getInstance().getMapName())) {
                    holder.setVisible(R.id.tv_item_execute_list_hor_explain, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.tv_item_execute_list_hor_explain, View.GONE);
                }
                holder.setImageResource(R.id.iv_item_execute_list_hor_icon, R.drawable.gaussian_title_map);
                holder.setText(R.id.tv_item_execute_list_hor_name, bean.getName());

            }
        };

        mAdapter.setOnItemClickListener(new OnItemClickListener<MapListBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, MapListBean mapListBean, int position) {
                // A tap only moves the selection and updates the view; select() is what opens the
                // next screen.
                mView.setMap(mapListBean);
                selectBean = mapListBean;
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, MapListBean mapListBean, int position) {
                // Returns false, so the long press is reported as not handled.
                return false;
            }
        });

        return mAdapter;
    }

    @Override
    public List<Integer> getSelectType() {
        // The three view IDs returned are the info area, the edit area and the select button of
        // the common horizontal list.
        List<Integer> result = new ArrayList<>();
        result.add(R.id.ll_common_hor_list_info);
        result.add(R.id.ll_common_hor_list_edit);
        result.add(R.id.btn_common_hor_list_select);
        return result;
    }

    @Override
    public Map<Integer, String> getSelectString() {
        return new HashMap<>();
    }

}
