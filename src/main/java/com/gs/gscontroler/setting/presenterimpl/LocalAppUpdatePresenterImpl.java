/*
 * Lists the APK files the robot offers, shows them with a download button, and downloads a chosen
 * one with progress before handing it to the installer. setData fetches the list into mData, which
 * backs the adapter built by initAdapter. A row tap or a button tap calls downLoadApp. That method
 * streams the file to disk under a temporary name on an io thread, then renames it to its .apk
 * name and installs it on the main thread. The download subscriber is kept in a field so
 * cancelRequest and onDestory can stop it.
 */
package com.gs.gscontroler.setting.presenterimpl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.base.CatalogPath;
import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.bean.LocalDownLoadBean;
import com.gs.gscontroler.commonInter.OnFaildListener;
import com.gs.gscontroler.http.DownloadProgressListener;
import com.gs.gscontroler.http.GsUrl;
import com.gs.gscontroler.http.HttpHelper;
import com.gs.gscontroler.setting.presenter.LocalAppUpdatePresenter;
import com.gs.gscontroler.setting.service.SettingService;
import com.gs.gscontroler.setting.view.SoftwareUpdateView;
import com.gs.gscontroler.util.FileUtil;
import com.gs.gscontroler.util.StringUtil;
import com.gs.gscontroler.util.ToastUtil;
import com.gs.gscontroler.view.recyclerview.CommonAdapter;
import com.gs.gscontroler.view.recyclerview.GsViewHolder;
import com.gs.gscontroler.view.recyclerview.OnItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LocalAppUpdatePresenterImpl implements LocalAppUpdatePresenter {
    private SettingService mService;
    SoftwareUpdateView mView;
    private List<LocalDownLoadBean> mData = new ArrayList<>();
    private CommonAdapter<LocalDownLoadBean> mAdapter;
    /**
     * Holds only the most recent download. Starting another one replaces the reference, so
     * cancelRequest stops just the latest.
     */
    private BaseSubscriber<Boolean> downloadSubscriber;
    private Subscription listSubscription;

    public LocalAppUpdatePresenterImpl(SoftwareUpdateView softwareUpdateView) {
        this.mView = softwareUpdateView;
        // A separate service instance created with a 60 argument, unlike the other presenters'
        // createRobotService, and used for the list request.
        mService = HttpHelper.getInstance().createLongService(SettingService.class, GsUrl.ROBOT_HTTP_URL, 60);
    }

    @Override
    public void setData(String s, Subscriber subscriber) {
        mView.showLoadingDialog();
        // Requires initAdapter to have run before the response arrives, because onNext calls
        // mAdapter directly.
        listSubscription = mService.apkList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<CommonResponseBean<List<LocalDownLoadBean>>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<List<LocalDownLoadBean>> listCommonResponseBean) {
                        if (listCommonResponseBean.isSuccessed()) {
                            mData.clear();
                            // Replaces the whole list, so rows from an earlier load do not remain.
                            mData.addAll(listCommonResponseBean.getData());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mView.showToast(listCommonResponseBean.getMsg());
                            // The dialog's retry calls setData again, which shows the loading
                            // dialog and repeats the request. The subscriber argument is ignored
                            // here, so passing null is harmless.
                            mView.showFialdDialog(mView.getStr(R.string.get_data_error_please_try_again), new OnFaildListener() {
                                @Override
                                public void faild() {
                                    setData("", null);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Shows the same retry dialog as an unsuccessful response, after the base
                        // subscriber's own error handling.
                        mView.showFialdDialog(mView.getStr(R.string.get_data_error_please_try_again), new OnFaildListener() {
                            @Override
                            public void faild() {
                                setData("", null);
                            }
                        });
                    }
                });


    }

    @Override
    public void onDestory() {
        // Stops any running download before the view reference is cleared, so download callbacks
        // that use mView are cut off first.
        cancelRequest();
        if (listSubscription != null) {
            listSubscription.unsubscribe();
        }
        mView = null;
    }

    @Override
    public RecyclerView.Adapter initAdapter() {
        // Casts the view to Context, so the view implementation must be a Context such as an
        // Activity.
        mAdapter = new CommonAdapter<LocalDownLoadBean>((Context) mView, R.layout.item_common_tv_btn_left, mData) {
            @Override
            public void convert(GsViewHolder holder, final LocalDownLoadBean bean) {
                holder.setText(R.id.tv_item_common_tv_btn_name, bean.appName);
                holder.setText(R.id.btn_item_common_tv_btn_details, mView.getStr(R.string.download));
                holder.setOnClickListener(R.id.btn_item_common_tv_btn_details, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downLoadApp(bean);
                    }
                });
            }
        };
        // A tap anywhere on the row starts the same download as the button. A long press is not
        // consumed.
        mAdapter.setOnItemClickListener(new OnItemClickListener<LocalDownLoadBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, LocalDownLoadBean o, int position) {
                downLoadApp(o);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, LocalDownLoadBean o, int position) {
                return false;
            }
        });
        return mAdapter;
    }

    private DownloadProgressListener listener = new DownloadProgressListener() {
        @Override
        public void update(long bytesRead, long contentLength, boolean done) {
            // Called with each progress update of the download stream and forwarded unchanged to
            // the view.
            mView.update(bytesRead, contentLength, done);
        }
    };

    final void downLoadApp(LocalDownLoadBean bean) {
        mView.checkUpdate(false, "", "", "");
        final String downLoadUrl = bean.appPath;
        // The file name is the last segment after "/". For example, ".../apps/foo.apk" gives
        // "foo.apk". A name with separators or a dot-only name is rejected before it can form a
        // path outside the download folder.
        if (!isPlainFileName(StringUtil.getLastWord(downLoadUrl, "/"))) {
            ToastUtil.showToast(R.string.net_error);
            mView.dismissProgress();
            return;
        }
        final File file = new File(CatalogPath.DOWNLOADPATH + StringUtil.getLastWord(downLoadUrl, "/"));
        // An existing copy is deleted before downloading. The else branch below therefore runs
        // only when that delete left the file in place, and it installs the file already there.
        if (file.exists()) {
            file.delete();
        }
        if (!file.exists()) {
            // Download under a temporary name, renamed to the .apk once complete
            String tempName = StringUtil.getLastWord(downLoadUrl, "/");
            // String.replace changes every occurrence. "foo.apk" becomes "foo.Gsdownload", and
            // "a.apk.apk" becomes "a.Gsdownload.Gsdownload".
            tempName = tempName.replace(".apk", ".Gsdownload");
            final String downloadingPath = CatalogPath.DOWNLOADPATH + tempName;
            downloadSubscriber = new BaseSubscriber<Boolean>() {
                @Override
                public void onNext(Boolean aBoolean) {
                    // True means the body was written completely to the temporary path. Only then
                    // is the file renamed to the .apk name and installed.
                    if (aBoolean) {
                        File file1 = new File(downloadingPath);
                        String apkName = StringUtil.getLastWord(downLoadUrl, "/");
                        String apkPath = CatalogPath.DOWNLOADPATH + apkName;
                        if (file1.exists()) {
                            file1.renameTo(new File(apkPath));
                        }
                        FileUtil.installApp((Context) mView, apkPath);
                    } else {
                        // A failed write is reported like a network failure, and the progress
                        // display is closed.
                        ToastUtil.showToast(R.string.net_error);
                        mView.dismissProgress();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    mView.dismissDialog();
                    mView.dismissProgress();
                }
            };
            HttpHelper.getInstance().downloadFileProgress(GsUrl.ROBOT_HTTP_URL, SettingService.class, listener)
                    .downloadRecordBag(downLoadUrl)
                    .subscribeOn(Schedulers.io())
                    .map(new Func1<ResponseBody, Boolean>() {
                        @Override
                        public Boolean call(ResponseBody responseBody) {
                            // Writing happens on the io thread set by subscribeOn. Only the
                            // resulting Boolean reaches the main thread.
                            return HttpHelper.writeResponseToDisk(responseBody, downloadingPath);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(downloadSubscriber);
        } else {
            mView.dismissProgress();
            mView.showToast(mView.getStr(R.string.get_app_from_phone));
            FileUtil.installApp((Context) mView, file);
        }
    }

    private static boolean isPlainFileName(String name) {
        // Rejects null, empty, "." and "..", and any name containing "/", "\" or a NUL character.
        // For example, "foo.apk" passes, while "../x" and "a\b" fail.
        return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
    }

    @Override
    public void cancelRequest() {
        // Null until the first download starts, so cancelling before any download does nothing.
        if (downloadSubscriber != null) {
            downloadSubscriber.unsubscribe();
        }
    }


}
