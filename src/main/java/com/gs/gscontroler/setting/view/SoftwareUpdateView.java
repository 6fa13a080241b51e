/*
 * Software-update screen contract: show download progress as downloaded and total sizes with a
 * done flag, dismiss that progress, and raise the update prompt.
 */
package com.gs.gscontroler.setting.view;

import com.gs.gscontroler.base.BaseView;

public interface SoftwareUpdateView extends BaseView {
    /**
     * 进度赋值
     */
    void update(long downloadedSize, long totalSize, boolean done);

    void dismissProgress();

    /**
     * 显示更新提示对话框
     */
    void checkUpdate(boolean forceUpdate, String versionName, String version, String absolutePath);
}
