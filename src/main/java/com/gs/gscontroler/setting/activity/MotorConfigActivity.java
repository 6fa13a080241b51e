/*
 * Lists motor configuration entries in a refreshable list and offers a single save-all action,
 * with MotorConfigPresenterImpl created by initPresenter. initViews attaches the presenter's
 * adapter and asks it for data, once at start and again on every pull-to-refresh. handleMessage
 * turns incoming messages into UI changes: one toggles the save-all button, another stops the
 * refresh spinner. The save button's enabled state also decides whether pressing back asks about
 * saving first.
 */
package com.gs.gscontroler.setting.activity;

import android.graphics.Color;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gs.gscontroler.R;
import com.gs.gscontroler.base.mvp.BaseRxActivity;
import com.gs.gscontroler.base.mvp.BaseRxView;
import com.gs.gscontroler.setting.presenterimpl.MotorConfigPresenterImpl;
import com.gs.gscontroler.view.dialog.MaterialSelectDialog;
import com.gs.gscontroler.view.recyclerview.DividerItemDecoration;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_motor_config)
public class MotorConfigActivity extends BaseRxActivity<MotorConfigPresenterImpl>implements BaseRxView {

    /**
     * Message code whose arg1 sets the save-all button state: 1 enables it and any other value
     * disables it.
     */
    public static final int SAVE_ENABLE = 106;
    /**
     * Message code that ends the pull-to-refresh spinner.
     */
    public static final int STOP_REFRESH = 940;
    @ViewById
    RecyclerView rcv_motorconfig_list;
    @ViewById
    SwipeRefreshLayout srl_motorconfig_refresh;
    @ViewById
    View btn_motorconfig_save_all;


    @Override
    protected MotorConfigPresenterImpl initPresenter() {
        return new MotorConfigPresenterImpl();
    }

    @Override
    protected void initViews() {
        rcv_motorconfig_list.setLayoutManager(new LinearLayoutManager(this));
        rcv_motorconfig_list.addItemDecoration(new DividerItemDecoration(this, 1));
        // The adapter comes from the presenter, which setData below is then asked to fill.
        rcv_motorconfig_list.setAdapter(mPresenter.initAdapter());
        srl_motorconfig_refresh.setColorSchemeColors(Color.RED, Color.BLUE);//设置进度条颜色.这里设置红蓝两种颜色转变作为进度条。
        srl_motorconfig_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads with the same null arguments as the first load. The spinner keeps
                // turning until a STOP_REFRESH message arrives.
                mPresenter.setData(null, null);
            }
        });
        mPresenter.setData(null, null);
    }

    public void onClick(View view) {
        // Saves every entry, whichever view was clicked.
        mPresenter.saveAllConfig();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SAVE_ENABLE:
                // For example, arg1 = 1 gives enabled and arg1 = 0 gives disabled.
                btn_motorconfig_save_all.setEnabled(msg.arg1 == 1);
                break;
            case STOP_REFRESH:
                srl_motorconfig_refresh.setRefreshing(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While save-all is enabled, back opens a prompt instead of leaving. Confirming calls
        // saveAllConfigAddFinish, and cancelling finishes the activity without calling any save.
        if (btn_motorconfig_save_all.isEnabled()){
            MaterialSelectDialog materialSelectDialog = new MaterialSelectDialog(MotorConfigActivity.this);
            materialSelectDialog.show();
            // Back and outside taps cannot dismiss the dialog, so the user has to choose one of
            // its two buttons.
            materialSelectDialog.setCancelable(false);
            materialSelectDialog.setTvContent(getString(R.string.save_all_operation_and_back) + "?");
            materialSelectDialog.setTvTitle(getString(R.string.prompt));
            materialSelectDialog.setTvSureBtn(getString(R.string.save_all));

            materialSelectDialog.setSelectClick(new MaterialSelectDialog.SelectDialogClick() {
                @Override
                public void sureClick() {
                    mPresenter.saveAllConfigAddFinish();
                }

                @Override
                public void cancelClick() {
                    MotorConfigActivity.this.finish();
                }
            });
        }else {
            // With save-all disabled, back behaves as usual.
            super.onBackPressed();
        }
    }

    @Override
    public Object getObject(int type) {
        // Returns null for every type.
        return null;
    }
}
