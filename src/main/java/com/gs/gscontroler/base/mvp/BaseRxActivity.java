/*
 * Base activity that builds its presenter in onCreate, binds itself as the presenter's view and
 * forwards each later lifecycle callback to it. Binding runs the presenter's onCreate, so the
 * presenter is ready before onStart. onStart through onStop reach the presenter before super.
 * onDestroy lets the presenter emit its destroy event and drop the view.
 */
package com.gs.gscontroler.base.mvp;

import android.os.Bundle;

import androidx.annotation.CallSuper;

import com.gs.gscontroler.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * @className BaseRxActivity
 * @describle 封装Rxjava，依赖Presenter，子Activity初始化Presenter
 */
@EActivity
public abstract class BaseRxActivity<P extends BaseRxPresenterImpl> extends BaseActivity {

    /**
     * Null until onCreate and set from initPresenter, which must not return null because every
     * callback below dereferences it.
     */
    public P mPresenter;

    /**
     * 初始化Presenter
     */
    protected abstract P initPresenter();

    /**
     * @describle 初始化视图
     */
    @AfterViews
    protected abstract void initViews();

    @Override
    public void destoryActivity() {

    }

    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
        // Skips binding when the presenter was constructed with a view, since bindView runs the
        // presenter's onCreate and would run it a second time.
        if (mPresenter.mView == null)
            mPresenter.bindView(this);
    }

    @CallSuper
    @Override
    protected void onStart() {
        mPresenter.onStart();
        super.onStart();
    }

    @CallSuper
    @Override
    protected void onResume() {
        mPresenter.onResume();
        super.onResume();
    }

    @CallSuper
    @Override
    protected void onPause() {
        mPresenter.onPause();
        super.onPause();
    }

    @CallSuper
    @Override
    protected void onStop() {
        mPresenter.onStop();
        super.onStop();
    }

    @CallSuper
    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
