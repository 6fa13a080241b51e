/*
 * Base screen for the app's activities. It forces a fullscreen immersive window with a fixed
 * locale, keeps the screen on, and provides the shared view-contract helpers: toasts, the loading
 * dialog, confirmation and failure dialogs, and navigation. onCreate sets up the theme, keyboard
 * watcher, HTTP service, loading dialog and AppManager registration. onStart and onResume then
 * find the RockerView, GsImageView and CommonTitleBar in the layout by class and pass lifecycle
 * calls on to them. While resumed, it watches the WebSocket device status and inverts auto mode
 * each time the mode button turns on; subclasses supply cleanup through destoryActivity, which
 * onDestroy calls before the framework teardown.
 */
package com.gs.gscontroler.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.veldenia.commonutillib.base.mvp.MVPEvent;
import com.veldenia.commonutillib.http.RxWebSocket;
import com.veldenia.commonutillib.rx.RxBus;
import com.veldenia.commonutillib.rx.RxLife;
import com.veldenia.commonutillib.util.KeyboardWatcher;
import com.veldenia.commonutillib.util.LanguageUtils;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.rxlifecycle.LifecycleTransformer;
import com.gs.gscontroler.base.rxlifecycle.RxLifecycle;
import com.gs.gscontroler.bean.OperateDeviceBean;
import com.gs.gscontroler.commonInter.CommonService;
import com.gs.gscontroler.commonInter.OnFaildListener;
import com.gs.gscontroler.commonInter.OnSureClick;
import com.gs.gscontroler.http.HttpHelper;
import com.gs.gscontroler.util.Debug;
import com.gs.gscontroler.util.ThreadScheduler;
import com.gs.gscontroler.util.ToastUtil;
import com.gs.gscontroler.view.CommonTitleBar;
import com.gs.gscontroler.view.GsImageView;
import com.gs.gscontroler.view.RockerView;
import com.gs.gscontroler.view.dialog.LoadingDialog;
import com.gs.gscontroler.view.dialog.MaterialSelectDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Subscriber;

/**
 * 描述：              需要用到mvp的时候，请继承此类．
 */
public abstract class BaseActivity extends AppCompatActivity implements
    BaseView, com.veldenia.commonutillib.base.mvp.BaseView,
    KeyboardWatcher.SoftKeyboardStateListener {

  // ~ Fields
  // ==========================================
  protected LoadingDialog loadingDialog;
  /**
   * Log tag; getClass() runs on the concrete subclass, so each screen logs under its own simple
   * class name.
   */
  public String TAG = this.getClass().getSimpleName();
  /**
   * Created in onCreate and used by the mode-button stream in onResume to send the auto-mode
   * change.
   */
  CommonService mService;
  /**
   * One white drawable reused by every fullScreenImmersive call, so re-setting the window
   * background on each resume or keyboard close does not allocate.
   */
  ColorDrawable backgroundDrawable = new ColorDrawable(Color.WHITE);
  /**
   * Optional action for the save dialog's confirm button; when null, confirming finishes the
   * activity instead.
   */
  protected OnSureClick warnDialogSure;
  /**
   * Resources with the app locale applied, built lazily by getResources and then reused for this
   * instance's lifetime.
   */
  private Resources i18nRes;
  /**
   * These three views are found by class in the view tree rather than by id, and stay null when
   * the layout has none; every forward to them below checks for null first.
   */
  private RockerView mRockerView;
  private GsImageView mGsImageView;
  private CommonTitleBar mCommonTitleBar;
  private KeyboardWatcher keyboardWatcher;
  /**
   * Makes the view lookups in onStart run only on the first start, not on every return from the
   * background.
   */
  private boolean isFirstOnStart = true;
  // ~ Methods
  // ==========================================================
  @Override
  protected void attachBaseContext(Context newBase) {
    // Hands the incoming context to LanguageUtils before the framework stores it, so the context
    // LanguageUtils returns becomes this activity's base.
    super.attachBaseContext(LanguageUtils.Companion.getSingleInstance().attachBaseContext(newBase));
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // setTheme has to run before the window decor is built, so the theme applies to it.
    setTheme(R.style.GsControlTheme_Fullscreen);
      fullScreenImmersive();
      // The watcher is tied to the content view; this activity listens to it only between onResume
      // and onPause.
      keyboardWatcher = new KeyboardWatcher(findViewById(android.R.id.content));
    LanguageUtils.Companion.getSingleInstance().setConfiguration(this);
    super.onCreate(savedInstanceState);
    mService = HttpHelper.getInstance().createRobotService(CommonService.class);
    LanguageUtils.Companion.getSingleInstance().setConfiguration(this);
    // The screen stays on for as long as this window is visible.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    Debug.d(TAG, "onCreate");
    loadingDialog = new LoadingDialog(this);
    // Outside touches never dismiss the loading dialog; whether Back does is set per call in
    // showLoadingDialog.
    loadingDialog.setCanceledOnTouchOutside(false);
    // Registered here and removed in onDestroy, so AppManager tracks each live activity.
    AppManager.getInstance().addActivity(this);
    // Pairs with RxLifecycle.with(this) in bindOnDestroy.
    RxLifecycle.injectRxLifecycle(this);
  }

  /**
   * Hides the status and navigation bars in sticky immersive mode and lets the layout extend under
   * them, with LAYOUT_STABLE keeping insets steady. It is called from onCreate, from onResume and
   * after the soft keyboard closes, so the bars are hidden again each time.
   */
  public void fullScreenImmersive(){
    getWindow().getDecorView()
        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      getWindow().setBackgroundDrawable(backgroundDrawable);
  }

  @Override
  public void onSoftKeyboardOpened(int keyboardHeightInPx) {

  }

  @Override
  public void onSoftKeyboardClosed() {
      fullScreenImmersive();
  }

  @Override
  protected void onStart() {
    super.onStart();
    Debug.d(TAG, "onStart");
    // Only the first start searches the layout; later starts keep whatever was found, including
    // null.
    if(isFirstOnStart){
      isFirstOnStart = false;
      if(mRockerView == null){
        // The lookup goes through ThreadScheduler and the result is stored in onNext, so the field
        // may still be null when onPause or onResume run.
        ThreadScheduler.post(new ThreadScheduler.PostEvent<RockerView>() {
          @Override
          public RockerView post() {
            return getView(getRootView(), RockerView.class, null);
          }
        }).initThread().execute(new ThreadScheduler.OnExecute<RockerView>() {
          @Override
          public void onNext(RockerView rockerView) {
            BaseActivity.this.mRockerView = rockerView;
          }
        });
      }
      if(mGsImageView == null){
        ThreadScheduler.post(new ThreadScheduler.PostEvent<GsImageView>() {
          @Override
          public GsImageView post() {
            return getView(getRootView(), GsImageView.class, null);
          }
        }).initThread().execute(new ThreadScheduler.OnExecute<GsImageView>() {
          @Override
          public void onNext(GsImageView gsImageView) {
            BaseActivity.this.mGsImageView = gsImageView;
            if(mGsImageView != null){
              // GsImageView gets onStart only here, once, right after it is found.
              mGsImageView.onStart();
            }
          }
        });
      }

    }
  }

  @Override
  public void onUserInteraction() {
    // Every touch or key event posts code 1008 with an empty payload on RxBus for whoever
    // subscribes to that code.
    RxBus.post(1008,"");
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Added on every resume and removed in onPause, so keyboard callbacks arrive only while this
    // activity is in the foreground.
    keyboardWatcher.addSoftKeyboardStateListener(this);
    fullScreenImmersive();
    Debug.d(TAG, "onResume");

    // when the mode button is pressed, switch auto mode to the opposite state
    RxWebSocket.INSTANCE.getDeviceStatus().distinctUntilChanged(map ->
        map.get("modeButton") != null ?
            Boolean.valueOf(map.get("modeButton")) : false)
        .filter(map -> map.get("modeButton") != null ?
            Boolean.valueOf(map.get("modeButton")) : false)
        .map(map -> map.get("autoMode") != null ?
            Boolean.valueOf(map.get("autoMode")) : false)
        .subscribeOn(Schedulers.io())
        // below subscribeOn, so the lifecycle is observed from the main thread, as it must be
        .compose(RxLife.with(this).bindUntilEvent(Lifecycle.Event.ON_PAUSE))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Boolean>() {

          @Override
          public void onSubscribe(Disposable d) {

          }

          @Override
          public void onNext(Boolean isAutoOpen) {
            List<OperateDeviceBean> list = new ArrayList<>();
            // Sends the inverted value as a bool-typed string: isAutoOpen true becomes "false".
            list.add(new OperateDeviceBean("auto_mode", "bool", String.valueOf(!isAutoOpen.booleanValue())));
            mService.operateDevice(list)
                .map(result -> {
                  // A reply reporting failure becomes an error carrying the server message, so it
                  // reaches the toast below just like a network error.
                  if (!result.getSuccessed()) {
                    throw new IllegalStateException(result.getMsg());
                  }
                  return result.getData();
                })
                .subscribe(result -> {

                }, throwable -> {
                  throwable.printStackTrace();
                  showToast(throwable.getMessage());
                });
          }

          @Override
          public void onError(Throwable e) {
            // An error ends the status subscription until the next onResume subscribes again.
            e.printStackTrace();
            showToast(e.getMessage());
          }

          @Override
          public void onComplete() {

          }
        });

    // Null until the onStart lookup has assigned it.
    if (mGsImageView != null) {
      mGsImageView.onResume();
    }

    // The title bar is searched for on an io thread with RxJava 1, and its onResume runs on the
    // main thread once it is found. If none is found, the field stays null and the search repeats
    // on the next resume.
    if(mCommonTitleBar == null){
        Observable.create(new Observable.OnSubscribe<CommonTitleBar>() {
            @Override
            public void call(Subscriber<? super CommonTitleBar> subscriber) {
                CommonTitleBar titleBar = getView(getRootView(), CommonTitleBar.class,
                    null);
                subscriber.onNext(titleBar);
                subscriber.onCompleted();
            }
        })
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new BaseSubscriber<CommonTitleBar>() {
                @Override
                public void onNext(CommonTitleBar commonTitleBar) {
                 BaseActivity.this.mCommonTitleBar = commonTitleBar;
                 if(BaseActivity.this.mCommonTitleBar != null){
                     BaseActivity.this.mCommonTitleBar.onResume();
                 }
                }
            });
    }else {
      mCommonTitleBar.onResume();
    }
  }

  @Override
  protected void onPause() {
    Debug.d(TAG, "onPause");
    super.onPause();
    // Mirrors the registration in onResume.
    keyboardWatcher.removeSoftKeyboardStateListener(this);
      // Each view is paused only if its lookup has assigned it; RockerView receives only onPause
      // from this class.
      if(mRockerView != null){
      mRockerView.onPause();
    }
    if (mGsImageView != null) {
      mGsImageView.onPause();
    }
    if(mCommonTitleBar != null){
        mCommonTitleBar.onPause();
    }
  }

  /**
   * Transformer that ends a stream when this activity is destroyed, using the setup done by
   * injectRxLifecycle in onCreate.
   */
  public <T> LifecycleTransformer<T> bindOnDestroy() {
    return RxLifecycle.with((Activity) this).bindOnDestroy();
  }

  @CallSuper
  @Override
  protected void onDestroy() {
    Debug.d(TAG, "onDestroy");
    // GsImageView is torn down first, then the subclass hook runs, then the framework; only after
    // that is the activity dropped from AppManager.
    if (mGsImageView != null) {
      mGsImageView.onDestory();
    }
    destoryActivity();
    super.onDestroy();
    AppManager.getInstance().removeAcitvity(this);
  }

  @Override
  public void startOtherActivity(Intent intent) {
    startActivity(intent);
  }

  @Override
  public void showToast(String msg) {
    ToastUtil.showToast(msg);
  }

  @Override
  public void startOtherActivityForResult(Intent intent, int requestCode) {
    startActivityForResult(intent, requestCode);
  }

  @Override
  public void finishActivity() {
    finish();
  }

  @Override
  public void showLoadingDialog() {
    showLoadingDialog(true);
  }

  @Override
  public void dismissDialog() {
    // Guarded, so dismissing when nothing is shown does nothing.
    if (loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  @Override
  public void closeSoftInput() {
    InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
  }

  @Override
  public void dispatchMVPEvent(@NotNull MVPEvent event) {

  }

  @Override
  public void dispatchEvent(int event) {

  }

  @Override
  public void showLoadingDialog(boolean cancelable) {
    // All loading-dialog overloads end in showLoadingDialog(String, boolean).
    showLoadingDialog(getString(R.string.loading), cancelable);
  }

  @Override
  public void showLoadingDialog(String msg, boolean cancelable) {
    // If the dialog is already up, the new text and cancelable flag are ignored: calling with
    // "Saving" while "Loading" shows leaves "Loading" on screen.
    if (!loadingDialog.isShowing()) {
      loadingDialog.setCancelable(cancelable);
      loadingDialog.setText(msg);
      loadingDialog.show();
    }
  }

  @Override
  public void dismissLoadingDialog() {
    dismissDialog();
  }

  /**
   * Depth-first search of parent's descendants, not parent itself, for the first view whose class
   * simple name equals type's; a non-null tag must also equal the view's tag. Each child is
   * checked before its own subtree, in child order. If layout A holds group B (containing a
   * RockerView) and then RockerView C, the one inside B is returned. A subclass of type with
   * another simple name is not matched. Returns null when parent or type is null or nothing
   * matches.
   */
  public static <T extends View> T getView(ViewGroup parent, Class<T> type, Object tag) {
    if (parent == null || type == null) {
      return null;
    }
    View child = null;
    for (int i = 0; i < parent.getChildCount(); i++) {
      child = parent.getChildAt(i);
      if (tag != null) {
        if (child.getClass().getSimpleName().equals(type.getSimpleName())
            && tag.equals(child.getTag())) {
          return (T) child;
        }
      } else if (child.getClass().getSimpleName().equals(type.getSimpleName())) {
        return (T) child;
      }
      if (child instanceof ViewGroup) {
        T view = getView((ViewGroup) child, type, tag);
        if (view != null) {
          return view;
        }
      }
    }
    return null;
  }

  @Override
  public void showLoadingDialog(boolean cancelable, @NotNull String msg) {
    showLoadingDialog(msg, cancelable);
  }

  @Override
  public void showLoadingDialog(boolean cancelable, int tag, @NotNull String msg) {
    // tag is not used; this behaves like showLoadingDialog(msg, cancelable).
    showLoadingDialog(msg, cancelable);
  }

  @Override
  public String getStr(int id) {
    return getString(id);
  }

  @Override
  public Resources getResources() {
    // Built once per instance. The first call takes the default resources' configuration and sets
    // the LanguageUtils locale on it, as a LocaleList from API 24 and with setLocale before that,
    // then applies it. Later calls return the same object, so a later locale change does not reach
    // it.
    if (i18nRes == null) {
      i18nRes = super.getResources();
      Configuration config = i18nRes.getConfiguration();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        LocaleList localeList = new LocaleList(
            LanguageUtils.Companion.getSingleInstance().getLocale());
        config.setLocales(localeList);
      } else {
        config.setLocale(LanguageUtils.Companion.getSingleInstance().getLocale());
      }
      i18nRes.updateConfiguration(config, i18nRes.getDisplayMetrics());
    }
    return i18nRes;
  }

  public ViewGroup getRootView() {
    // Returns the first child of the content frame, which is the root of the layout set by
    // setContentView; returns null when there is no child or it is not a ViewGroup.
    ViewGroup content = (ViewGroup) this.findViewById(Window.ID_ANDROID_CONTENT);
    View rootView = content.getChildAt(0);
    ViewGroup group = null;
    if (rootView instanceof ViewGroup) {
      group = (ViewGroup) rootView;
    }
    return group;
  }

  public void setWarnDialogSure(OnSureClick warnDialogSure) {
    this.warnDialogSure = warnDialogSure;
  }

  @Override
  public void showSaveDialog(String name) {
    // Confirm runs warnDialogSure with an empty string if one was set, otherwise it finishes the
    // activity; cancel does nothing here.
    MaterialSelectDialog dialog = new MaterialSelectDialog(this);
    dialog.show();
    dialog.setTvTitle(getString(R.string.warn));
    dialog.setTvContent(String
        .format(getString(R.string.After_you_exit_your_edit_will_not_be_saved), name));
    dialog.setSelectClick(new MaterialSelectDialog.SelectDialogClick() {

      @Override
      public void sureClick() {
        if (warnDialogSure != null) {
          warnDialogSure.sureClick("");
        } else {
          finishActivity();
        }
      }

      @Override
      public void cancelClick() {

      }
    });
  }

  @Override
  public void showFialdDialog(String name, OnFaildListener faildListener) {
    // 1 keeps the cancel button visible; showOnlyFaildDialog passes 0 to hide it.
    showFaild(name, faildListener, 1);
  }

  @Override
  public void showOnlyFaildDialog(String name, OnFaildListener faildListener) {
    showFaild(name, faildListener, 0);
  }

  public void showFaild(String name, OnFaildListener faildListener,
      int cabcelVisiable /*0 -- gone*/) {
    // Confirm calls the listener's faild callback; cancel finishes the activity.
    showFaild(name, new MaterialSelectDialog.SelectDialogClick() {
      @Override
      public void sureClick() {
        faildListener.faild();
      }

      @Override
      public void cancelClick() {
        finish();
      }
    }, cabcelVisiable);

  }


  @Override
  public void showFaild(String name, MaterialSelectDialog.SelectDialogClick selectDialogClick, int cabcelVisiable) {
    MaterialSelectDialog dialog = new MaterialSelectDialog(this);
    // Not cancelable, so Back or an outside touch cannot close it and the user must pick a button.
    dialog.setCancelable(false);
    dialog.show();
    dialog.setTvTitle(getString(R.string.warn));
    dialog.setTvContent(name);
    // Only 0 hides cancel; any other value leaves it shown.
    if (cabcelVisiable == 0) {
      dialog.setBtnCancelVisiable(View.GONE);
    }
    dialog.setSelectClick(selectDialogClick);

  }

  @Override
  public void showCancelDialog(String name, OnSureClick cancelClick) {
    // Same flow as showSaveDialog, but the text is you_will_are_you_sure formatted with name, and
    // the confirm action comes from the argument.
    MaterialSelectDialog dialog = new MaterialSelectDialog(this);
    dialog.show();
    dialog.setTvTitle(getString(R.string.warn));
    dialog.setTvContent(
        String.format(getString(R.string.you_will_are_you_sure), name));
    dialog.setSelectClick(new MaterialSelectDialog.SelectDialogClick() {

      @Override
      public void sureClick() {
        if (cancelClick != null) {
          cancelClick.sureClick("");
        } else {
          finishActivity();
        }
      }

      @Override
      public void cancelClick() {

      }
    });
  }

  /**
   * Subclass cleanup hook; onDestroy calls it after GsImageView teardown and before
   * super.onDestroy.
   */
  public abstract void destoryActivity();
}
