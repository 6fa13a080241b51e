/*
 * Base for the app's dialogs: centres the window, keeps the screen immersive when a dialog
 * appears, and posts RxBus event 1008 on user input. show hides the system bars on both the owning
 * activity and the dialog window. The dispatch overrides signal touch-downs, every key event and
 * accessibility population events to RxBus subscribers.
 */
package com.gs.gscontroler.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.veldenia.commonutillib.rx.RxBus;
import com.veldenia.commonutillib.util.ScreenCompat;
import com.gs.gscontroler.R;
import com.veldenia.commonutillib.base.mvp.BaseActivity;

public class BaseDialog extends Dialog {
    public BaseDialog(@NonNull Context context) {
        this(context,R.style.AlertDialog);
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // Only the two themed constructors run this setup; the cancelable constructor below does
        // not call it.
        CommonConfig();
    }

    public BaseDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void CommonConfig(){
        getWindow().setGravity(Gravity.CENTER);
        ScreenCompat.setCustomXdpi(getContext());
    }

    @Override
    public void show() {
        // The window is marked not focusable while it is shown so it does not take focus before
        // the immersive flags are set; clearing the flag at the end lets it receive input again.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                , WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();

        Context context = getContext();
        // A themed Dialog wraps its context in a ContextThemeWrapper, so one level of unwrapping
        // is tried to reach the BaseActivity; deeper wrapping is not followed. An Activity is
        // itself a ContextWrapper, so the direct check must come first.
        if (context instanceof BaseActivity){
            ((BaseActivity)context) .fullScreenImmersive();
        }else if (context instanceof ContextWrapper){
            context = ((ContextWrapper) context).getBaseContext();
            if (context instanceof BaseActivity){
                ((BaseActivity)context) .fullScreenImmersive();
            }
        }
        // Also applied to the dialog's own decor view, since its window carries its own system UI
        // flags.
        fullScreenImmersive();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    private void fullScreenImmersive(){
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE // 布局稳定标识
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏导航栏
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // 布局延伸到导航栏区域
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // 沉浸式
        );
    }


    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // Only ACTION_DOWN posts, so a drag posts once rather than once per move event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            RxBus.post(1008,"");
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        RxBus.post(1008,"");
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(@NonNull AccessibilityEvent event) {
        RxBus.post(1008,"");
        return super.dispatchPopulateAccessibilityEvent(event);
    }
}
