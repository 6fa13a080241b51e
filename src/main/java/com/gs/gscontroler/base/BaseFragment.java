/*
 * Fragment counterpart of the activity base, implementing the same view contract. It uses a
 * loading dialog created in onCreate, plus confirmation and failure dialogs built on the host
 * activity or context. Navigation, keyboard and finish helpers go through getActivity, so they
 * need the fragment to be attached. Subclasses supply cleanup in destoryActivity, which onDestroy
 * calls before the framework teardown.
 */
package com.gs.gscontroler.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gs.gscontroler.R;
import com.gs.gscontroler.commonInter.OnFaildListener;
import com.gs.gscontroler.commonInter.OnSureClick;
import com.gs.gscontroler.util.ToastUtil;
import com.gs.gscontroler.view.dialog.LoadingDialog;
import com.gs.gscontroler.view.dialog.MaterialSelectDialog;

public abstract class BaseFragment extends Fragment implements BaseView {

  protected LoadingDialog loadingDialog;


  /**
   * A label stored for callers through the getter and setter; nothing in this class reads it.
   */
  public String fragmentName;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created once per fragment; every show and dismiss below reuses it, so onCreate must have run
    // before any loading call.
    loadingDialog = new LoadingDialog(this.getContext());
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
    getActivity().finish();
  }

  @Override
  public void showLoadingDialog() {
    showLoadingDialog(true);
  }

  @Override
  public void showLoadingDialog(boolean can) {
    showLoadingDialog(getString(R.string.loading), can);
  }

  @Override
  public void showLoadingDialog(String msg, boolean can) {
    // A dialog that is already showing keeps its text and cancelable flag; new values apply only
    // on the next show after a dismiss.
    if (!loadingDialog.isShowing()) {
      loadingDialog.setCancelable(can);
      loadingDialog.setText(msg);
      loadingDialog.show();
    }
  }

  @Override
  public void dismissDialog() {
    if (loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  /**
   * Cleanup hook for subclasses, called from onDestroy before super.onDestroy.
   */
  public abstract void destoryActivity();

  @Override
  public void onDestroy() {
    destoryActivity();
    super.onDestroy();
  }

  @Override
  public void closeSoftInput() {
    InputMethodManager m = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
  }

  @Override
  public String getStr(int resId) {
    return getString(resId);
  }

  public String getFragmentName() {
    return fragmentName;
  }

  public void setFragmentName(String fragmentName) {
    this.fragmentName = fragmentName;
  }

  @Override
  public void showSaveDialog(String name) {
    // Unlike the activity version, confirm always finishes the host activity; there is no
    // warnDialogSure override here.
    MaterialSelectDialog dialog = new MaterialSelectDialog(getActivity());
    dialog.show();
    dialog.setTvTitle(getString(R.string.warn));
    dialog.setTvContent(String
        .format(getString(R.string.After_you_exit_your_edit_will_not_be_saved), name));
    dialog.setSelectClick(new MaterialSelectDialog.SelectDialogClick() {

      @Override
      public void sureClick() {
        finishActivity();
      }

      @Override
      public void cancelClick() {

      }
    });
  }

  @Override
  public void showFialdDialog(String name, OnFaildListener faildListener) {
    // 1 keeps the cancel button; showOnlyFaildDialog passes 0 to hide it.
    showFaild(name, faildListener, 1);
  }

  @Override
  public void showOnlyFaildDialog(String name, OnFaildListener faildListener) {
    showFaild(name, faildListener, 0);
  }

  public void showFaild(String name, OnFaildListener faildListener,
      int cabcelVisiable /*0 -- gone*/) {
    // Confirm runs the listener's faild callback; cancel finishes the host activity.
    showFaild(name, new MaterialSelectDialog.SelectDialogClick() {
      @Override
      public void sureClick() {
        faildListener.faild();
      }

      @Override
      public void cancelClick() {
        getActivity().finish();
      }
    }, cabcelVisiable);

  }


  @Override
  public void showFaild(String name, MaterialSelectDialog.SelectDialogClick selectDialogClick, int cabcelVisiable) {
    MaterialSelectDialog dialog = new MaterialSelectDialog(getContext());
    // Must be answered with a button: Back and outside touches do not close it.
    dialog.setCancelable(false);
    dialog.show();
    dialog.setTvTitle(getString(R.string.warn));
    dialog.setTvContent(name);
    if (cabcelVisiable == 0) {
      dialog.setBtnCancelVisiable(View.GONE);
    }
    dialog.setSelectClick(selectDialogClick);

  }

  @Override
  public void showCancelDialog(String name, OnSureClick cancelClick) {
    // Confirm runs cancelClick with an empty string when it is given, otherwise it finishes the
    // host activity; cancel does nothing here.
    MaterialSelectDialog dialog = new MaterialSelectDialog(getActivity());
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
}
