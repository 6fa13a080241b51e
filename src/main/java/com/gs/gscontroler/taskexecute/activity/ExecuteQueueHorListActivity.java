/*
 * Shows a preview of one task item on a map and a text panel, and lets the user confirm the choice
 * with a select button. A presenter is built from the classZ extra, or from
 * ExecuteQueueHorListPresenterImpl by default, and receives the map name, type and clean category.
 * Once the map finishes loading, the presenter is also given the map height. Each set* method of
 * ExecuteQueueHorListView clears the map, fills the detail text with key:value lines from
 * getShowDetail and hands the data to the matching map layer. The select button forwards to the
 * presenter's select.
 */
package com.gs.gscontroler.taskexecute.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.veldenia.gsservicesdkgenerate.OfflineAutoCover;
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover;
import com.veldenia.map.OfflineCoverPathView;
import com.veldenia.map.RecordLinePathView;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseActivity;
import com.gs.gscontroler.base.BaseFragment;
import com.gs.gscontroler.bean.ExecuteQueueSaveBean;
import com.gs.gscontroler.bean.PathBean;
import com.gs.gscontroler.bean.PositionListBean;
import com.gs.gscontroler.bean.RouteMultiBean;
import com.gs.gscontroler.bean.RoutePathListBean;
import com.gs.gscontroler.commonInter.OnCommonReq;
import com.gs.gscontroler.taskexecute.presenter.ExecuteQueueHorListPresenter;
import com.gs.gscontroler.taskexecute.presenterimpl.ExecuteQueueHorListPresenterImpl;
import com.gs.gscontroler.taskexecute.view.ExecuteQueueHorListView;
import com.gs.gscontroler.view.CommonPop;
import com.gs.gscontroler.view.DottedLineView;
import com.gs.gscontroler.view.GsButton;
import com.gs.gscontroler.view.GsImageView;
import com.gs.gscontroler.view.GsTextView;
import com.gs.gscontroler.view.StatusView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 任务预览
 * */
@EActivity(R.layout.activity_hor_execute_list)
public class ExecuteQueueHorListActivity extends BaseActivity
        implements ExecuteQueueHorListView {

    /**
     * Map view whose layers (points, paths, route graph, dotted lines, cover layers) are switched
     * on in initViews and refilled by each set* callback.
     */
    @ViewById GsImageView iv_hor_execute_list_map;
    @ViewById StatusView sv_hor_execute_list;
    @ViewById GsTextView tv_hor_execute_list_detail;
    @ViewById GsButton btn_hor_execute_list_select;
    /**
     * Bar holding the select button. It is hidden at start, shown by the single-item callbacks,
     * and shown or hidden by setExecuteQueueBean depending on its item count.
     */
    @ViewById LinearLayout ll_hor_execute_list_select;

    @Extra String mapName;
    @Extra String type;
    /**
     * Optional presenter class from the intent. It must declare a constructor taking
     * (ExecuteQueueHorListView, String, String), or initViews falls back to the default presenter.
     */
    @Extra Class<ExecuteQueueHorListPresenter> classZ;

    private ExecuteQueueHorListPresenter mPresenter;
    /**
     * Popup from the latest showPop call; it stays null until showPop has run once.
     */
    CommonPop pop;
    /**
     * Runs once the views are bound, so the map view and select bar exist here; mapName, type and
     * classZ have already been read from the intent by then.
     */
    @AfterViews
    void initViews(){
        if(classZ == null){
            mPresenter = new ExecuteQueueHorListPresenterImpl(this,mapName,type);
        }else{
            try {
                // getDeclaredConstructor finds only constructors that classZ itself declares, not
                // inherited ones. A missing match throws NoSuchMethodException and lands in the
                // fallback below.
                Constructor<ExecuteQueueHorListPresenter> c = classZ.getDeclaredConstructor(ExecuteQueueHorListView.class,String.class,String.class);
                mPresenter = c.newInstance(this,mapName,type);
            } catch (InstantiationException e) {
                mPresenter = new ExecuteQueueHorListPresenterImpl(this,mapName,type);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                mPresenter = new ExecuteQueueHorListPresenterImpl(this,mapName,type);
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                // Unlike the other branches, this fallback does not print the stack trace.
                mPresenter = new ExecuteQueueHorListPresenterImpl(this,mapName,type);
            } catch (InvocationTargetException e) {
                mPresenter = new ExecuteQueueHorListPresenterImpl(this,mapName,type);
                e.printStackTrace();
            }
        }
        // Read straight from the intent rather than as an @Extra field; 0 is used when the extra
        // is absent.
        int cleanCategory = getIntent().getIntExtra("cleanCategory",0);
        mPresenter.setCleanCategory(cleanCategory);
        ll_hor_execute_list_select.setVisibility(View.GONE);
        // Enables the layers that the set* callbacks later draw into, with multi-route display
        // turned off, before setMap loads the map.
        iv_hor_execute_list_map.setDottedLineView(true);
        iv_hor_execute_list_map.setIsMultiRoute(false);
        iv_hor_execute_list_map.setGsRouteGraphShowView(true);
        iv_hor_execute_list_map.setPointView(true);
        iv_hor_execute_list_map.setPathView(true);
        iv_hor_execute_list_map.setIsHaveRealtimeAutoCover(true);
        // The presenter gets its data only from onSuccess, and onError does nothing, so nothing is
        // loaded if the map fails. The map height is passed as a string, and the second setData
        // argument is null.
        iv_hor_execute_list_map.setMap(mapName, new OnCommonReq() {
            @Override
            public void onSuccess() {
                mPresenter.setData(String.valueOf(iv_hor_execute_list_map.getMapHeight()),null);
            }

            @Override
            public void onError() {

            }
        },null);
    }

    /**
     * Appends one key:value line ending in CRLF; for example ("", "X", "12") gives "X:12\r\n".
     * Callers chain these calls and trim the result, which drops the final line break.
     */
    private String getShowDetail(String oldDetail,String key,String value){
        String str = oldDetail + key + ":" + value + "\r\n";
        return str;
    }

    @Override
    public void destoryActivity() {
        mPresenter.onDestory();
    }

    @Override
    public void setNavigation(PositionListBean positionListBean) {
        // Every single-item callback makes the select bar visible and clears the map before
        // drawing, so only the new item remains on screen.
        ll_hor_execute_list_select.setVisibility(View.VISIBLE);
        iv_hor_execute_list_map.clear();
        String strDetail = getShowDetail("",getString(R.string.create_time),positionListBean.getCreatedAt());
        strDetail = getShowDetail(strDetail,getString(R.string.task_name_no),positionListBean.getName());

        // Only types 11, 0, 1, 2, 6, 7 and 13 add a point type line. Any other value leaves it
        // out, and the text goes straight on to the coordinates.
        switch (positionListBean.getType()){
            case 11:
                strDetail = getShowDetail(strDetail,getString(R.string.point_type),getString(R.string.qrcode_point));
                break;
            case 0:
                strDetail = getShowDetail(strDetail,getString(R.string.point_type),getString(R.string.init_point));
                break;
            case 1:
                strDetail = getShowDetail(strDetail,getString(R.string.point_type),getString(R.string.charge_point));
                break;
            case 2:
                strDetail = getShowDetail(strDetail,getString(R.string.point_type),getString(R.string.navigate_point));
                break;
            case 6:
                strDetail = getShowDetail(strDetail,getString(R.string.point_type),getString(R.string.elevator_point));
                break;
            case 7:
                strDetail = getShowDetail(strDetail,getString(R.string.point_type),getString(R.string.into_elevator_point));
                break;
            case 13:
                strDetail = getShowDetail(strDetail,getString(R.string.point_type),getString(R.string.workstation_point));
                break;
        }
        strDetail = getShowDetail(strDetail,getString(R.string.x),String.valueOf(positionListBean.getGridX()));
        strDetail = getShowDetail(strDetail,getString(R.string.y),String.valueOf(positionListBean.getGridY()));
        tv_hor_execute_list_detail.setText(strDetail.trim());
        // Y is flipped against the map height before drawing, while X is used unchanged; for
        // example, height 400 and gridY 100 place the point at 300.
        iv_hor_execute_list_map.addPoint(positionListBean.getGridX(),iv_hor_execute_list_map.getMapHeight()-positionListBean.getGridY(),positionListBean.getName());
    }

    @Override
    public void setExecuteQueueBean(List<PositionListBean> posListBean, List<PathBean> pathBeans,
                                    RouteMultiBean gsRouteGraphBean, List<DottedLineView.DottedLineBean> dottedLineBeanList,
                                    List<RealTimeAutoCover> realTimeAutoCoverList, List<RealTimeAutoCover> realTimeDataList,
                                    List<OfflineAutoCover> offlineCoverList) {
        // Sums seven collection sizes and requires every list, and the bean's paths and path
        // groups, to be non-null. dottedLineBeanList is not counted, so dotted lines alone leave
        // the bar hidden. For example, 2 points and nothing else give 2, which shows the bar.
        int size = posListBean.size() + pathBeans.size() + gsRouteGraphBean.getPaths().size()
                + gsRouteGraphBean.getPathGroups().size() + realTimeAutoCoverList.size()
                + realTimeDataList.size() + offlineCoverList.size();
        if(size == 0){
            ll_hor_execute_list_select.setVisibility(View.GONE);
        }else{
            ll_hor_execute_list_select.setVisibility(View.VISIBLE);
        }
        // Every layer is refilled after clear, while the detail text is left as it was.
        iv_hor_execute_list_map.clear();
        iv_hor_execute_list_map.setPointListBean(posListBean);
        iv_hor_execute_list_map.setPathViewData(pathBeans);
        iv_hor_execute_list_map.setLaserViewPathData(pathBeans);
        iv_hor_execute_list_map.setGsRouteGraphData(gsRouteGraphBean);
        iv_hor_execute_list_map.setDottedList(dottedLineBeanList);
        iv_hor_execute_list_map.setRealTimeAutoCover(realTimeAutoCoverList);
        // Recorded line data and offline covers go to layer objects fetched by class from the
        // layer layout, not through map view setters.
        iv_hor_execute_list_map.getLayerLayout().getLayer(RecordLinePathView.class)
                .setRealTimeDataList(realTimeDataList);
        iv_hor_execute_list_map.getLayerLayout().getLayer(OfflineCoverPathView.class)
                .setOfflineCoverList(offlineCoverList);

    }

    @Override
    public void setPathBean(List<PathBean> pathBeans,RoutePathListBean routePathListBean) {
        ll_hor_execute_list_select.setVisibility(View.VISIBLE);
        iv_hor_execute_list_map.clear();
        String strDetail = getShowDetail("",getString(R.string.create_time),routePathListBean.getCreatedAt());
        strDetail = getShowDetail(strDetail,getString(R.string.task_name_no),routePathListBean.getName());
        // Detail lists creation time, name and path length in that order.
        strDetail = getShowDetail(strDetail,getString(R.string.path_length),String.valueOf(routePathListBean.getLength()));
        tv_hor_execute_list_detail.setText(strDetail.trim());
        // The same pathBeans feed both the path layer and the laser path layer.
        iv_hor_execute_list_map.setPathViewData(pathBeans);
        iv_hor_execute_list_map.setLaserViewPathData(pathBeans);
    }

    @Override
    public void setGraphGroupBean(RouteMultiBean gsRouteGraphBean) {
        ll_hor_execute_list_select.setVisibility(View.VISIBLE);
        iv_hor_execute_list_map.clear();
        String strDetail = getShowDetail("",getString(R.string.graph_name),gsRouteGraphBean.getName());
        // Names the first path group, so the bean needs at least one; the whole graph is still
        // handed to the map.
        strDetail = getShowDetail(strDetail,getString(R.string.task_name_no), gsRouteGraphBean.getPathGroups().get(0).getName());
        tv_hor_execute_list_detail.setText(strDetail.trim());
        iv_hor_execute_list_map.setGsRouteGraphData(gsRouteGraphBean);
    }

    @Override
    public void setGraphPathBean(RouteMultiBean gsRouteGraphBean) {
        ll_hor_execute_list_select.setVisibility(View.VISIBLE);
        iv_hor_execute_list_map.clear();
        String strDetail = getShowDetail("",getString(R.string.graph_name),gsRouteGraphBean.getName());
        // Names the first path, so the bean needs at least one; the whole graph is still drawn.
        strDetail = getShowDetail(strDetail,getString(R.string.task_name_no), gsRouteGraphBean.getPaths().get(0).getName());
        tv_hor_execute_list_detail.setText(strDetail.trim());
        iv_hor_execute_list_map.setGsRouteGraphData(gsRouteGraphBean);
    }

    @Override
    public void setRealTimeAutoCover(List<RealTimeAutoCover> realTimeAutoCoverList) {
        ll_hor_execute_list_select.setVisibility(View.VISIBLE);
        iv_hor_execute_list_map.clear();
        // Only the first cover's name appears in the text, so the list must not be empty; all
        // covers are drawn.
        String strDetail = getShowDetail("",getString(R.string.path_name), realTimeAutoCoverList.get(0).getName());
        tv_hor_execute_list_detail.setText(strDetail.trim());
        iv_hor_execute_list_map.setRealTimeAutoCover(realTimeAutoCoverList);
    }

    @Override
    public void setInspectionTask(RealTimeAutoCover realTimeAutoCover) {
        ll_hor_execute_list_select.setVisibility(View.VISIBLE);
        iv_hor_execute_list_map.clear();
        String strDetail = getShowDetail("",getString(R.string.path_name), realTimeAutoCover.getName());
        tv_hor_execute_list_detail.setText(strDetail.trim());
        // Draws this single cover on the RecordLinePathView layer, passing a callback that returns
        // null.
        iv_hor_execute_list_map.getLayerLayout().getLayer(RecordLinePathView.class)
                .setRealTimeData(realTimeAutoCover,true,(view)->{
                    return null;
                });
    }

    @Override
    public void setOfflineCover(List<OfflineAutoCover> offlineCoverList) {
        ll_hor_execute_list_select.setVisibility(View.VISIBLE);
        iv_hor_execute_list_map.clear();
        // Only the first entry's name is shown, so the list must not be empty; the whole list goes
        // to the offline cover layer.
        String strDetail = getShowDetail("",getString(R.string.path_name), offlineCoverList.get(0).getName());
        tv_hor_execute_list_detail.setText(strDetail.trim());
        iv_hor_execute_list_map.getLayerLayout().getLayer(OfflineCoverPathView.class)
                .setOfflineCoverList(offlineCoverList);
    }

    @Override
    public void setTaskQueue(List<PositionListBean> posListBeanList, List<PathBean> pathBeans,
                             RouteMultiBean routeMultiBeans, ExecuteQueueSaveBean executeQueueSaveBean,
                             List<DottedLineView.DottedLineBean> dottedLineBeanList,List<RealTimeAutoCover> relsList
            ,List<RealTimeAutoCover> realTimeDataList) {
        // Always shows the select bar, unlike setExecuteQueueBean, and leaves the offline cover
        // layer untouched. Only the queue name is shown.
        ll_hor_execute_list_select.setVisibility(View.VISIBLE);
        iv_hor_execute_list_map.clear();
        String strDetail = getShowDetail("",getString(R.string.task_name_no),executeQueueSaveBean.getName());
        iv_hor_execute_list_map.setPointListBean(posListBeanList);
        iv_hor_execute_list_map.setPathViewData(pathBeans);
        iv_hor_execute_list_map.setLaserViewPathData(pathBeans);
        iv_hor_execute_list_map.setGsRouteGraphData(routeMultiBeans);
        iv_hor_execute_list_map.setDottedList(dottedLineBeanList);
        iv_hor_execute_list_map.setRealTimeAutoCover(relsList);
        iv_hor_execute_list_map.getLayerLayout().getLayer(RecordLinePathView.class)
                .setRealTimeDataList(realTimeDataList);
        tv_hor_execute_list_detail.setText(strDetail.trim());
    }

    @Override
    public void setFragmentList(Map<String, BaseFragment> fragmentMap) {
        sv_hor_execute_list.setFragmentMap(fragmentMap);
        // The status view receives the fragment map and the choose-path-type heading.
        sv_hor_execute_list.setTitle(getString(R.string.choose_path_type));
    }

    @Override
    public void showPop(Map<String, View.OnClickListener> onClickListenerMap) {
        // A new popup is built on each call and anchored to the status view; the previous one is
        // not dismissed here.
        pop = new CommonPop(this,onClickListenerMap);
        pop.showPop(sv_hor_execute_list);
    }

    @Override
    public void dismissPop(){
        // Acts on the popup from the most recent showPop, so showPop has to come first.
        pop.dismiss();
    }

    @Click(R.id.btn_hor_execute_list_select)
    void doClick(View view){
        // Only the select button is bound, so the switch has one case; it asks the presenter to
        // handle the selection.
        switch (view.getId()){
            case R.id.btn_hor_execute_list_select:
                mPresenter.select();
                break;
        }
    }

}
