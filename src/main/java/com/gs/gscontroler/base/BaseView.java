package com.gs.gscontroler.base;

import android.content.Intent;

import com.gs.gscontroler.commonInter.OnFaildListener;
import com.gs.gscontroler.commonInter.OnSureClick;
import com.gs.gscontroler.view.dialog.MaterialSelectDialog;

/**
 * 请求前后的view抽象事件响应类
 */
public interface BaseView {

    /**
     * 展示加载对话框
     *
     * @param canCancel 能否被点击取消
     */
    void showLoadingDialog(boolean canCancel);

    /**
     * Loading dialog with a message; canCancel as in the overload above.
     */
    void showLoadingDialog(String loadMsg, boolean canCancel);

    /**
     * 展示加载对话框
     */
    void showLoadingDialog();

    /**
     * 关闭加载对话框
     */
    void dismissDialog();

    /**
     * 弹窗提示
     */
    void showToast(String tips);

    /**
     * 关闭界面
     */
    void finishActivity();

    /**
     * Failure dialog taking reLogin text and an OnFaildListener.
     */
    void showOnlyFaildDialog(String reLogin, OnFaildListener onFaildListener);

    /**
     * 展示一个 只有 取消按钮的 点击弹窗
     *
     * @param text  弹窗文本信息
     * @param click 点击的回调
     */
    void showFaild(String text, MaterialSelectDialog.SelectDialogClick click, int buttonCount);

    /**
     * 展示一个 只有 取消按钮的 点击弹窗
     *
     * @param text 弹窗文本信息
     * @param click 点击的回调
     */
    void showFialdDialog(String text, OnFaildListener click);

    /**
     * 展示一个 只有 取消按钮的对话框
     */
    void showCancelDialog(String text, OnSureClick sureClick);

    /**
     * 获取相关资源的字符串
     */
    String getStr(int id);

    /**
     * 开始其他的 Activity
     */
    void startOtherActivity(Intent intent);

    /**
     * 开始其他的 Activity 并 携带 requestCode
     */
    void startOtherActivityForResult(Intent intent, int requestCode);


    /**
     * Called to close the soft keyboard.
     */
    void closeSoftInput();

    /**
     * Save dialog showing the given tips.
     */
    void showSaveDialog(String tips);

}
