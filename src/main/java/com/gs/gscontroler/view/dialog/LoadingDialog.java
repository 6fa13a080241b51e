/*
 * Shows a loading message, either text given through setText or the default loading string. The
 * text may be set before or after the dialog is created. onCreate applies any stored message, and
 * setText updates the view directly once it exists.
 */
package com.gs.gscontroler.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.gs.gscontroler.R;
import com.gs.gscontroler.view.GsTextView;

public class LoadingDialog extends BaseDialog {
    private String msg;
    private GsTextView tv_loading_dialog_name;

    public LoadingDialog(Context context) {
        this(context,R.style.AlertDialog);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        tv_loading_dialog_name = findViewById(R.id.tv_loading_dialog_name);
        // For example, setText("Saving") before the first show displays "Saving"; with no setText
        // call the default loading string is used.
        if (msg != null){
            tv_loading_dialog_name.setText(msg);
        }else {
            tv_loading_dialog_name.setText(getContext().getString(R.string.loading));
        }

    }

    public void setText(String msg){
        this.msg = msg;
        if (tv_loading_dialog_name!=null){
            tv_loading_dialog_name.setText(msg);
        }
    }

}
