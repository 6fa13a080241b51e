/*
 * Manages two map lists for a settings screen: the maps the robot reports over HTTP and the maps
 * stored on the device as PNG files, each shown through its own RecyclerView adapter. Each adapter
 * marks a row as already present when the same name is in the other list, so every refresh of
 * either list notifies both adapters. Tapping a robot row offers a download that fetches the PNG
 * and then the .tar.gz archive into local folders, and tapping a device row offers upload or
 * delete through the listener classes in this package. initRoboMapAdapter and initNativeMapAdapter
 * must run before setData, because both list loads notify both adapters, and onDestory cancels
 * every request still running.
 */
package com.gs.gscontroler.setting.presenterimpl;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.base.CatalogPath;
import com.gs.gscontroler.base.GsException;
import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.bean.MapListBean;
import com.gs.gscontroler.bean.StrStrBean;
import com.gs.gscontroler.http.GsUrl;
import com.gs.gscontroler.http.HttpHelper;
import com.gs.gscontroler.setting.presenter.MapRemovePresenter;
import com.gs.gscontroler.setting.service.SettingService;
import com.gs.gscontroler.setting.view.MapRemoveView;
import com.gs.gscontroler.util.Debug;
import com.gs.gscontroler.util.FileUtil;
import com.gs.gscontroler.view.CommonPop;
import com.gs.gscontroler.view.dialog.MaterialProgressDialog;
import com.gs.gscontroler.view.recyclerview.CommonAdapter;
import com.gs.gscontroler.view.recyclerview.GsViewHolder;
import com.gs.gscontroler.view.recyclerview.OnItemClickListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MapRemovePresenterImpl implements MapRemovePresenter {


    /**
     * The screen this presenter drives; it is also cast to Context and Activity for adapters,
     * popups and dialogs, and onDestory sets it to null.
     */
    MapRemoveView mView;

    /**
     * settingService serves the map list, the PNG download and the map cache reload; downService,
     * created through createLongService on GsUrl.ROBOT_HTTP_URL, carries the archive upload and
     * download.
     */
    private SettingService settingService;
    private SettingService downService;

    CommonAdapter<MapListBean> robotMapAdapter;
    /**
     * Written only by getRobotMapList, which replaces its whole contents on a successful response;
     * isContainsToRobot reads it when local rows are bound.
     */
    private List<MapListBean> robotMapList;
    /**
     * Names of the PNG files found in CatalogPath.MAPPNGMOVEPATH, rebuilt by getNativeMapList; the
     * delete listener also removes entries from it directly.
     */
    List<StrStrBean> nativeMapList;
    CommonAdapter<StrStrBean> nativeMapAdapter;
    /**
     * The popup shown last; each row tap replaces it, and the chosen action's listener dismisses
     * it through this field.
     */
    CommonPop commonPop;

    /**
     * Progress dialog of the running download, created in that download subscriber's onStart.
     */
    MaterialProgressDialog progressDialog;

    /**
     * The list, upload and download requests; those still running are cancelled at destroy.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Starts with empty lists but no adapters, so both init methods must be called before any list
     * is loaded.
     */
    public MapRemovePresenterImpl(MapRemoveView mView) {
        this.mView = mView;
        robotMapList = new ArrayList<>();
        nativeMapList = new ArrayList<>();
        settingService = HttpHelper.getInstance().createRobotService(SettingService.class);
        downService = HttpHelper.getInstance().createLongService(
                SettingService.class, GsUrl.ROBOT_HTTP_URL, 60);
    }

    /**
     * Each row shows the map name, the robot's image from GsUrl.MAP_PNG_URL and an icon that reads
     * already-downloaded when isContainsToNative finds the name locally, or download otherwise; a
     * tap opens the download popup and a long press is not consumed.
     */
    @Override
    public RecyclerView.Adapter initRoboMapAdapter() {

        robotMapAdapter = new CommonAdapter<MapListBean>((Context) mView, R.layout.item_main_maplist, robotMapList) {
            @Override
            public void convert(GsViewHolder holder, MapListBean mapListBean) {
                holder.setText(R.id.tv_item_main_mapnamme, mapListBean.getName());
                holder.setImage(R.id.sdv_item_main_mapicon,
                        GsUrl.MAP_PNG_URL + mapListBean.getName());
                holder.setVisible(R.id.iv_item_main_mapmore, true);
                if (isContainsToNative(mapListBean.getName())) {
                    holder.setImageResource(R.id.iv_item_main_mapmore, R.drawable.gaussian_setting_alredydown);
                } else {
                    holder.setImageResource(R.id.iv_item_main_mapmore, R.drawable.gaussian_setting_download);
                }
            }
        };
        robotMapAdapter.setOnItemClickListener(new OnItemClickListener<MapListBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, MapListBean mapListBean, int position) {
                showRobotPop(mapListBean);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, MapListBean mapListBean, int position) {
                return false;
            }
        });
        return robotMapAdapter;
    }

    /**
     * Linear scan with an exact, case-sensitive match; an empty local list gives false.
     */
    final boolean isContainsToNative(String mapName) {
        for (StrStrBean strStrBean : nativeMapList) {
            if (strStrBean.getDataName().equals(mapName)) return true;
        }
        return false;
    }

    /**
     * Builds a one-entry popup whose download action runs RobotMapDownloadClickListener, and
     * stores it in commonPop so that listener can dismiss it.
     */
    private void showRobotPop(MapListBean mapListBean) {
        Map<String, View.OnClickListener> pmap = new LinkedHashMap<>();
        pmap.put(mView.getStr(R.string.download), new RobotMapDownloadClickListener(this, mapListBean));
        commonPop = new CommonPop((Activity) mView, pmap);
        mView.showPop(commonPop);
    }


    /**
     * Rows show the PNG stored under CatalogPath.MAPPNGMOVEPATH, with an icon that reads
     * already-present when the robot list holds the same name, or upload otherwise.
     */
    @Override
    public RecyclerView.Adapter initNativeMapAdapter() {
        nativeMapAdapter = new CommonAdapter<StrStrBean>((Context) mView, R.layout.item_main_maplist, nativeMapList) {
            @Override
            public void convert(GsViewHolder holder, StrStrBean strStrBean) {
                holder.setText(R.id.tv_item_main_mapnamme, strStrBean.getDataName());
                holder.setImage(R.id.sdv_item_main_mapicon,
                        CatalogPath.MAPPNGMOVEPATH + strStrBean.getDataName());
                holder.setVisible(R.id.iv_item_main_mapmore, true);
                if (isContainsToRobot(strStrBean.getDataName())) {
                    holder.setImageResource(R.id.iv_item_main_mapmore, R.drawable.gaussian_setting_alredydown);
                } else {
                    holder.setImageResource(R.id.iv_item_main_mapmore, R.drawable.gaussian_setting_upload);
                }
            }
        };
        nativeMapAdapter.setOnItemClickListener(new NativeMapItemClickListener(this));
        return nativeMapAdapter;
    }


    /**
     * Checks against the robot list as last loaded; before the first successful load it is empty,
     * so every name gives false.
     */
    final boolean isContainsToRobot(String mapName) {
        for (MapListBean strStrBean : robotMapList) {
            if (strStrBean.getName().equals(mapName)) return true;
        }
        return false;
    }

    /**
     * Sends CatalogPath.MAPFILEMOVEPATH + mapName + ".tar.gz" as an octet-stream body through
     * downService, and chains settingService.loadMapCache only when the upload response succeeds.
     * When the cache reload succeeds a toast is shown and the robot list is reloaded, which turns
     * the map's local row to already-present; a failed reload shows its message.
     */
    final void uploadMap(final String mapName) {
        mView.showLoadingDialog(false);
        final File pngmap = new File(CatalogPath.MAPFILEMOVEPATH + mapName + ".tar.gz");
        if (pngmap.exists()) {
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("application/octet-stream"), pngmap);
            subscriptions.add(downService.uploadMap(mapName, requestFile).subscribeOn(Schedulers.io())
                    .flatMap(new Func1<CommonResponseBean<String>, Observable<CommonResponseBean<String>>>() {
                        @Override
                        public Observable<CommonResponseBean<String>> call(CommonResponseBean<String> stringCommonResponseBean) {
                            if (stringCommonResponseBean != null && stringCommonResponseBean.isSuccessed()) {
                                return settingService.loadMapCache().subscribeOn(Schedulers.io());
                            }
                            // A null or failed upload response becomes a null item, and onNext
                            // skips nulls, so no toast follows.
                            return Observable.just(null);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                        @Override
                        public void onNext(final CommonResponseBean<String> stringCommonResponseBean) {
                            if (stringCommonResponseBean != null) {
                                if (stringCommonResponseBean.isSuccessed()) {
                                    ((Activity) mView).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mView.showToast(mView.getStr(R.string.upload_success));
                                            getRobotMapList();
                                        }
                                    });
                                } else {
                                    ((Activity) mView).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mView.showToast(stringCommonResponseBean.getMsg());
                                        }
                                    });
                                }
                            }
                        }
                    }));
        } else {
            // A missing archive ends here with the loading dialog closed and a not-found toast,
            // and no request is made.
            mView.dismissDialog();
            mView.showToast(mView.getStr(R.string.File_is_not_found));
        }

    }


    /**
     * Downloads in two stages: the PNG to MAPPNGMOVEPATH + mapName, then, only if that succeeded,
     * the archive with progress to MAPFILEMOVEPATH + mapName + ".tar.gz". The name is checked
     * first so both targets resolve inside their folders; a name whose canonical path lands
     * outside either folder stops the method with an error toast before any request.
     */
    final void downloadMap(final String mapName) {
        if (!isInsideFolder(CatalogPath.MAPPNGMOVEPATH, CatalogPath.MAPPNGMOVEPATH + mapName)
                || !isInsideFolder(CatalogPath.MAPFILEMOVEPATH, CatalogPath.MAPFILEMOVEPATH + mapName + ".tar.gz")) {
            mView.showToast(mView.getStr(R.string.download_map_error));
            return;
        }
        mView.showLoadingDialog(false);
        subscriptions.add(HttpHelper.downFile(settingService.downMapPng(mapName), CatalogPath.MAPPNGMOVEPATH + mapName) //先下载png图片
                .flatMap(new Func1<Boolean, Observable<Float>>() {
                    @Override
                    public Observable<Float> call(Boolean success) {
                        // A false PNG result throws GsException, so the archive is never requested
                        // and onError closes the progress dialog.
                        if (!success) {
                            throw new GsException(mView.getStr(R.string.download_map_error));
                        }
                        Debug.d("downloadMap", "start downloadMap");
                        // Closes the loading dialog from the PNG stage; the progress dialog
                        // created in onStart takes over for the archive stage.
                        mView.dismissDialog();
                        return HttpHelper.downLoadFileProgress(
                                downService.downloadMap(mapName),
                                CatalogPath.MAPFILEMOVEPATH + mapName + ".tar.gz");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Float>(mView) {
                    @Override
                    public void onStart() {
                        // Runs before any item arrives, so the dialog exists before onNext,
                        // onCompleted or onError touch it; its cancel action unsubscribes this
                        // subscriber, stopping the download chain.
                        super.onStart();
                        progressDialog = createProgressDialog(new MaterialProgressDialog.ProgressCancelListener() {
                            @Override
                            public void cancel() {
                                unsubscribe();
                            }
                        });
                        progressDialog.show();
                    }

                    @Override
                    public void onNext(Float f) {
                        // Each progress value is shown as text, so 42.5 becomes "42.5".
                        progressDialog.setProgress(String.valueOf(f));
                    }


                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        progressDialog.dismiss();
                        // Rescans the local folder so the new map gets a row and its robot row
                        // switches to already-downloaded.
                        getNativeMapList();
                        mView.showToast(mView.getStr(R.string.download_success));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        progressDialog.dismiss();
                    }
                }));
    }

    /**
     * Compares canonical paths, which resolve "." and ".." segments and symbolic links, and
     * requires the target to start with the folder plus a separator, so the folder itself and
     * siblings such as "/maps2/a" for folder "/maps" do not match. Example: folder "/maps" and
     * path "/maps/a/../b" give "/maps/b", which starts with "/maps/", so true. An IOException
     * while resolving returns false.
     */
    private static boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Back press and outside touches cannot close this dialog, so the user can leave it only
     * through the supplied cancel listener.
     */
    private MaterialProgressDialog createProgressDialog(MaterialProgressDialog.ProgressCancelListener cancelListener) {
        MaterialProgressDialog progressDialog = new MaterialProgressDialog((Context) mView);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMyTitle(mView.getStr(R.string.downloading));
        progressDialog.setProgressCancelListener(cancelListener);
        return progressDialog;
    }


    /**
     * Ignores both arguments and reloads both lists: the robot list arrives asynchronously while
     * the local list is read from disk at once.
     */
    @Override
    public void setData(String s, Subscriber subscriber) {
        getRobotMapList();
        getNativeMapList();
    }

    /**
     * On success it replaces robotMapList and notifies both adapters, since local rows' icons read
     * this list too; a failed response only shows its message and keeps the old list.
     */
    private void getRobotMapList() {
        mView.showLoadingDialog();
        subscriptions.add(settingService.maps().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<List<MapListBean>>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<List<MapListBean>> listCommonResponseBean) {
                        if (listCommonResponseBean.isSuccessed()) {
                            robotMapList.clear();
                            robotMapList.addAll(listCommonResponseBean.getData());
                            robotMapAdapter.notifyDataSetChanged();
                            nativeMapAdapter.notifyDataSetChanged();
                        } else {
                            mView.showToast(listCommonResponseBean.getMsg());
                        }
                    }
                }));
    }

    /**
     * Runs on the caller's thread: clears the list and adds one entry per file returned for
     * MAPPNGMOVEPATH, named by its file name, so a null or empty result leaves the list empty.
     */
    private void getNativeMapList() {
        nativeMapList.clear();
        File[] pngFiles = FileUtil.getFilesByPath(CatalogPath.MAPPNGMOVEPATH);
        if (pngFiles != null && pngFiles.length > 0) {
            for (File pngfile : pngFiles) {
                StrStrBean strStrBean = new StrStrBean();
                strStrBean.setDataName(pngfile.getName());
                nativeMapList.add(strStrBean);
            }
        }
        nativeMapAdapter.notifyDataSetChanged();
        robotMapAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestory() {
        subscriptions.unsubscribe();
        mView = null;
    }
}
