/*
 * Callback with no arguments, run when a cancel action is clicked.
 */
package com.gs.gscontroler.commonInter;

/**
 * desc:取消回调的接口方法
 */

public interface OnCancelClick {
    void cancelClick();
}
