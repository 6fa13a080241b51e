/*
 * Loads the motor configuration list from SettingService, keeps it sorted in the datas list that
 * the adapter renders, and lets the user edit one entry through a reused numeric input dialog. A
 * click on a row stores that row in model and calls showSettingDialog. A legal entry is sent as a
 * one-item list and, on success, copied back into model, and the row is redrawn. The single
 * Message obtained at init is reused for every report to the view: what 940 after each load
 * attempt, what 106 with arg1 1 after a value change, and arg1 0 after a save-all.
 * saveAllConfigAddFinish closes the screen whether the save succeeds or fails.
 */
package com.gs.gscontroler.setting.presenterimpl;

import android.os.Message;
import android.text.InputType;

import androidx.recyclerview.widget.RecyclerView;

import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.base.mvp.BaseRxPresenterImpl;
import com.gs.gscontroler.base.mvp.BaseRxView;
import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.bean.MotorConfigModel;
import com.gs.gscontroler.commonInter.OnSureClick;
import com.gs.gscontroler.http.HttpHelper;
import com.gs.gscontroler.setting.service.SettingService;
import com.gs.gscontroler.util.ToastUtil;
import com.gs.gscontroler.view.dialog.MaterialInputDialog;
import com.gs.gscontroler.view.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscriber;

/**
 * @content：电机配置presenter
 */
public class MotorConfigPresenterImpl extends BaseRxPresenterImpl<BaseRxView> {
    private SettingService mService;
    private List<MotorConfigModel> datas;
    private CommonAdapter<MotorConfigModel> mAdapter;
    private MaterialInputDialog mInputDialog;
    /**
     * One Message is reused for every handleMessage call; each caller rewrites what, and arg1
     * where needed, just before sending it.
     */
    private Message message;
    /**
     * The row being edited. MotorSettingClickListener sets it before calling showSettingDialog,
     * and it is read again when a modify response arrives.
     */
    MotorConfigModel model;

    @Override
    protected void initPresenterData() {
        // Creates the service, the list handed to the adapter, the dialog and the message that
        // setData, initAdapter and the dialog flow all rely on.
        mService = HttpHelper.getInstance().createRobotService(SettingService.class);
        datas = new ArrayList<>();
        mInputDialog = new MaterialInputDialog(mContext);
        message = Message.obtain();
    }

    @Override
    public void setData(String s, Subscriber subscriber) {
        // Set before the request so the view receives code 940 whether the load succeeds, returns
        // a failure message or errors.
        message.what = 940;
        bindOnDestroyWithLoading(mService.getMotorConfigList()).subscribe(new BaseSubscriber<CommonResponseBean<List<MotorConfigModel>>>() {
            @Override
            public void onNext(CommonResponseBean<List<MotorConfigModel>> commonResponseBean) {
                if (commonResponseBean.isSuccessed()){
                    // Cleared and refilled in place rather than replaced, because the adapter
                    // holds this same list object.
                    datas.clear();
                    datas.addAll(commonResponseBean.getData());
                    Collections.sort(datas, new Comparator<MotorConfigModel>() {
                        @Override
                        public int compare(MotorConfigModel model, MotorConfigModel t1) {
                            // Ids are compared as numbers, so ids 2, 10 and 9 sort as 2, 9, 10
                            // rather than in string order 10, 2, 9.
                            return Integer.valueOf(model.getId()) - Integer.valueOf(t1.getId());
                        }
                    });
                    // Needs initAdapter to have run first, since mAdapter is only assigned there.
                    mAdapter.notifyDataSetChanged();
                }else {
                    ToastUtil.showToast(commonResponseBean.getMsg());
                }
                // Sent after both a success and a failure message, and onError sends the same
                // message, so the view hears once per load attempt.
                mView.handleMessage(message);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.handleMessage(message);
            }
        });
    }

    @Override
    public RecyclerView.Adapter initAdapter() {
        // The adapter gets datas itself, so changes made in setData and modifyMotorConfig show
        // after notifyDataSetChanged.
        mAdapter = new MotorConfigAdapter(this, mContext, R.layout.item_motor_config_list, datas);
        return mAdapter;
    }

    /**
     * 展示设置弹窗
     */
    final void showSettingDialog(){
        // Integer types get a signed whole-number keyboard and double or float get a signed
        // decimal one; any other type string opens no dialog.
        switch (model.getType()){
            case "int":
            case "int32":
            case "int64":
                showInputDialog(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
            case "double":
            case "float":
                showInputDialog(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
        }
    }

    private void showInputDialog(int inputType) {
        // The title combines the prompt with the model's allowed range. It is reused as the toast
        // for out-of-range input.
        final String title = getString(R.string.please_input) + model.getLimit().getRange();
        mInputDialog.show();
        // The same dialog instance serves every row, so each time the previous entry is cleared
        // and the row's current value is shown as the hint.
        mInputDialog.setInputContent(null);
        mInputDialog.setInputType(inputType);
        mInputDialog.setContentHint(model.getValue());
        mInputDialog.setTvTitle(title);
        mInputDialog.setSureClick(new OnSureClick() {
            @Override
            public void sureClick(String content) {
                // A NumberFormatException thrown while checking or setting the entered text shows
                // the type error toast instead of sending anything.
                try {
                    if (model.getLimit().isLegal(content)) {
                        // The new value is set on model.clone() and sent as a one-item list; model
                        // itself is updated only in modifyMotorConfig once the server reports
                        // success.
                        modifyMotorConfig(model.clone().setValue(content).bean2List());
                    }else {
                        ToastUtil.showToast(title);
                    }

                }catch(NumberFormatException e) {
                    ToastUtil.showToast(mView.getStr(R.string.type_error));
                }


            }
        });
    }

    /**
     * 修改电机配置
     * @param list
     */
    private void modifyMotorConfig(final List<MotorConfigModel> list){
        bindOnDestroyWithLoading(mService.modifyMotorConfig(list)).subscribe(new BaseSubscriber<CommonResponseBean<String>>() {
            @Override
            public void onNext(CommonResponseBean<String> commonResponseBean) {
                if (commonResponseBean.isSuccessed()) {
                    // Copies the accepted value into model, the object the clicked row was bound
                    // to, so that row redraws with the new value.
                    model.setValue(list.get(0).getValue());
                    mAdapter.notifyDataSetChanged();
                    // Code 106 with arg1 1 marks a single value change; saveAllConfig sends 106
                    // with arg1 0.
                    message.what = 106;
                    message.arg1 = 1;
                    mView.handleMessage(message);
                }else {
                    ToastUtil.showToast(commonResponseBean.getMsg());
                }
            }
        });
    }

    /**
     * 清除电机错误
     * @param type
     */
    public void ClearMotorError(String type){
        // Only the outcome is reported, as a toast; the configuration list is not reloaded.
        bindOnDestroyWithLoading(mService.clearMotorError(type)).subscribe(new BaseSubscriber<CommonResponseBean<String>>() {
            @Override
            public void onNext(CommonResponseBean<String> commonResponseBean) {
                if (commonResponseBean.isSuccessed()){
                    ToastUtil.showToast(R.string.set_success);
                }else {
                    ToastUtil.showToast(commonResponseBean.getMsg());
                }
            }
        });
    }

    /**
     * 保存电机配置
     */
    public void saveAllConfig(){
        bindOnDestroyWithLoading(mService.saveMotorConfig()).subscribe(new BaseSubscriber<CommonResponseBean<String>>() {
            @Override
            public void onNext(CommonResponseBean<String> commonResponseBean) {
                if (commonResponseBean.isSuccessed()){
                    // arg1 0 tells the view this 106 came from saving all settings rather than
                    // from changing one value.
                    message.what = 106;
                    message.arg1 = 0;
                    mView.handleMessage(message);
                    ToastUtil.showToast(R.string.save_success);
                }else {
                    ToastUtil.showToast(commonResponseBean.getMsg());
                }
            }
        });
    }

    /**
     * 保存电机配置，并关闭activity
     */
    public void saveAllConfigAddFinish(){
        bindOnDestroyWithLoading(mService.saveMotorConfig()).subscribe(new BaseSubscriber<CommonResponseBean<String>>() {
            @Override
            public void onNext(CommonResponseBean<String> commonResponseBean) {
                // The screen closes first, whatever the result, and onError also closes it, so
                // this path ends the activity once onNext or onError runs.
                finishActivity();
                if (commonResponseBean.isSuccessed()){
                    ToastUtil.showToast(R.string.save_success);
                }else {
                    ToastUtil.showToast(commonResponseBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                finishActivity();
            }
        });
    }
}
