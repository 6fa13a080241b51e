/*
 * A presenter contract that adds a select action and a clean-category setter to BasePresenter.
 */
package com.gs.gscontroler.taskexecute.presenter;

import com.gs.gscontroler.base.BasePresenter;

public interface ExecuteQueueHorListPresenter extends BasePresenter{
    void select();

    void setCleanCategory(int category);
}
