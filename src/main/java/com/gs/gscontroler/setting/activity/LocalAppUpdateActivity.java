/*
 * Lists locally available app updates and shows a download progress dialog that the user cannot
 * dismiss. initViews builds the presenter and the dialog, fills the list through the presenter's
 * adapter and asks the presenter to load its data. The presenter then drives the dialog through
 * checkUpdate, update and dismissProgress. The dialog's cancel action forwards to cancelRequest.
 */
package com.gs.gscontroler.setting.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseActivity;
import com.gs.gscontroler.setting.presenter.LocalAppUpdatePresenter;
import com.gs.gscontroler.setting.presenterimpl.LocalAppUpdatePresenterImpl;
import com.gs.gscontroler.setting.view.SoftwareUpdateView;
import com.gs.gscontroler.view.CommonTitleBar;
import com.gs.gscontroler.view.dialog.MaterialProgressDialog;
import com.gs.gscontroler.view.recyclerview.DividerItemDecoration;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_common_list)
public class LocalAppUpdateActivity extends BaseActivity implements SoftwareUpdateView {
    @ViewById
    CommonTitleBar ctb_common_list_title;
    @ViewById
    RecyclerView rv_common_list;
    private LocalAppUpdatePresenter mPresenter;
    private MaterialProgressDialog materialProgressDialog;


    @AfterViews
    void initViews() {
        mPresenter = new LocalAppUpdatePresenterImpl(this);
        materialProgressDialog = new MaterialProgressDialog(this);
        // Back presses and outside touches do not close the dialog, which leaves the progress
        // cancel listener to stop the download.
        materialProgressDialog.setCancelable(false);
        materialProgressDialog.setCanceledOnTouchOutside(false);
        materialProgressDialog.setMyTitle(getString(R.string.downloading));
        materialProgressDialog.setProgressCancelListener(new MaterialProgressDialog.ProgressCancelListener() {
            @Override
            public void cancel() {
                mPresenter.cancelRequest();
            }
        });
        ctb_common_list_title.setCenterTvTitle(getString(R.string.software_local_update));
        rv_common_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_common_list.setAdapter(mPresenter.initAdapter());
        rv_common_list.addItemDecoration(new DividerItemDecoration(this, 1));
        // An empty key with no subscriber tells the presenter to load the list.
        mPresenter.setData("", null);
    }


    @Override
    public void destoryActivity() {

        mPresenter.onDestory();
    }

    @Override
    public void update(final long bytesRead, final long contentLength, boolean done) {
        if (!done) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    materialProgressDialog.setProgress((int) ((float) bytesRead / (float) contentLength * 100));
                }
            });
        } else {
            materialProgressDialog.dismiss();
        }
    }

    @Override
    public void checkUpdate(boolean isUpdate, String message, String url, String version) {
        materialProgressDialog.show();
    }

    @Override
    public void dismissProgress() {
        materialProgressDialog.dismiss();
    }
}
