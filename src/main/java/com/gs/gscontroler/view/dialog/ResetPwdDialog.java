/*
 * Password-change dialog with an old-password field and a new-password field. The confirm button
 * stays disabled until the trimmed new password is exactly six characters long. On confirm, the
 * sure listener copies both fields into pwd1 and pwd2 and checks pwd1 against the stored password;
 * on a match it passes the new password to the callback and dismisses. Cancel dismisses and then
 * notifies the callback. dismiss also clears both fields, so the dialog opens empty if shown
 * again.
 */
package com.gs.gscontroler.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import com.gs.gscontroler.R;
import com.gs.gscontroler.view.GsButton;
import com.gs.gscontroler.view.GsEditText;
import com.gs.gscontroler.view.GsTextView;

public class ResetPwdDialog extends BaseDialog {
    private Toolbar tbTitle;
    private GsTextView tvTitle;
    private GsButton btnCancel;
    private GsButton btnSure;
    GsEditText newPwd;
    GsEditText oldPwd;
    String pwd1, pwd2;

    public ResetPwdDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    protected ResetPwdDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ResetPwdDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reset_pwd);

        tbTitle = findViewById(R.id.tb_title);
        ((View) tbTitle.getParent()).setVisibility(View.GONE);
        tvTitle = findViewById(R.id.tv_title);
        oldPwd = findViewById(R.id.password1);
        // Focus starts in the old-password field, and the soft input mode set at the end of
        // onCreate asks for the keyboard to be shown when the dialog opens.
        oldPwd.requestFocus();
        newPwd = findViewById(R.id.password2);
        btnCancel = findViewById(R.id.btn_cancel);
        btnSure = findViewById(R.id.btn_sure);
        btnSure.setEnabled(false);
        newPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, " 12345 " trims to 5 characters and disables the button, while
                // "123456" enables it. Only the length is checked, and the old-password field has
                // no watcher.
                int passLing = s.toString().trim().length();
                if (passLing == 6) {
                    btnSure.setEnabled(true);
                } else {
                    btnSure.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvTitle.setText(R.string.reset_pwd);
        btnSure.setOnClickListener(new ResetPwdDialogSureListener(this));
        btnCancel.setOnClickListener(new ResetPwdDialogCancelListener(this));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public String getPassword() {
        // Returns the trimmed old-password text captured at the last confirm; it is null until
        // confirm has been pressed once.
        return pwd1;
    }

    public boolean isPasswordRight() {
        // Needs a prior confirm to fill pwd1. It compares the old-password text with the
        // new-password text, so true means the two entries are the same.
        if (pwd1.equals(pwd2)) {
            return true;
        }
        return false;
    }

    SelectDialogClick selectDialogClick;

    public void setSelectClick(SelectDialogClick selectDialogClick) {
        this.selectDialogClick = selectDialogClick;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing runs after super.dismiss; the values already copied into pwd1 and pwd2 stay as
        // they are.
        oldPwd.setText(null);
        newPwd.setText(null);
    }

    public interface SelectDialogClick {
        void sureClick(String password);

        void cancelClick();
    }
}
