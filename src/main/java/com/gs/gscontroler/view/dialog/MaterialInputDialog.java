/*
 * Shows a text-input dialog with a title, a text field inside a TextInputLayout, an optional check
 * box, and cancel and confirm buttons. The flags mIsShowCheck and isNoneTextWatcher are read in
 * onCreate, so set them before the dialog is first shown. The view setters write straight into
 * views that onCreate binds, so call them only after show. The confirm and cancel listeners read
 * the package-private fields directly to pick a callback and read the space-stripped text.
 */
package com.gs.gscontroler.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

import com.veldenia.commonutillib.util.ScreenCompat;
import com.google.android.material.textfield.TextInputLayout;
import com.gs.gscontroler.R;
import com.gs.gscontroler.commonInter.OnCancelClick;
import com.gs.gscontroler.commonInter.OnSureClick;
import com.gs.gscontroler.view.GsEditText;
import com.gs.gscontroler.view.GsTextView;

import rx.functions.Action2;

public class MaterialInputDialog extends BaseDialog {

    GsEditText etContent;
    private Button btnCancel;
    private Button btnSure;
    private GsTextView tvTitle;
    OnSureClick sureClick;
    OnCancelClick cancelClick;
    CheckBox checkBox;
    /**
     * Confirm callback that takes the text and the check box state. The confirm listener uses it
     * instead of sureClick whenever mIsShowCheck is true.
     */
    Action2<String, Boolean> mSureAction;
    /**
     * When true, the confirm listener rejects empty input with a toast and keeps the dialog open.
     */
    boolean isCheckNull = true;

    private TextInputLayout mTextInputLayout;
    private boolean isNoneTextWatcher = false;


    /**
     * Read only in onCreate to show or hide the check box. The confirm listener also uses it to
     * choose mSureAction over sureClick.
     */
    boolean mIsShowCheck;


    protected MaterialInputDialog(Context context, int theme) {
        super(context, theme);
    }

    protected MaterialInputDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public MaterialInputDialog(Context context) {
        this(context, R.style.AlertDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_layout);
        etContent = findViewById(R.id.et_dialog_input_content);
        btnCancel = findViewById(R.id.btn_dialog_input_cancel);
        btnSure = findViewById(R.id.btn_dialog_input_sure);
        tvTitle = findViewById(R.id.tv_dialog_input_title);
        mTextInputLayout = findViewById(R.id.til_dialog_input_content);
        checkBox = findViewById(R.id.gc_rt_task_is_create_task);
        if (mIsShowCheck) {
            checkBox.setVisibility(View.VISIBLE);
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.selector_gs_control_check_btn);
            // Sizes the check drawable to a 40 by 40 pt square, converted to pixels, before it is
            // set as the box's button.
            drawable.setBounds(0, 0, (int) ScreenCompat.pt2px(40), (int) ScreenCompat.pt2px(40));
            checkBox.setButtonDrawable(drawable);
        } else {
            checkBox.setVisibility(View.GONE);
        }

        btnSure.setOnClickListener(new MaterialInputDialogSureClick(this));
        btnCancel.setOnClickListener(new MaterialInputDialogCancelClick(this));

        // Covers setNoneTextWatcher being called before onCreate, when etContent was still null
        // and the listener could not be removed then.
        if (isNoneTextWatcher) etContent.removeGsTextChangedListener();

        // Opens the soft keyboard together with the dialog, and resizes the window to fit above
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setInputContent(String content) {
        etContent.setText(content);
        // Moves the cursor to the end of the new text. This is skipped for null or empty content.
        if (!TextUtils.isEmpty(content))
            etContent.setSelection(etContent.length());
    }

    public void setTvTitle(String title) {
        tvTitle.setText(title);
    }

    public void setSureClick(OnSureClick sureClick) {
        this.sureClick = sureClick;
    }

    public void setSureClick(Action2<String, Boolean> sureClick) {
        this.mSureAction = sureClick;
    }

    public void setIsShowCheck(boolean isShowCheck) {
        mIsShowCheck = isShowCheck;
    }

    public void setCancelClick(OnCancelClick cancelClick) {
        this.cancelClick = cancelClick;
    }

    /**
     * Puts the hint on the TextInputLayout rather than on the field itself, then drops focus from
     * the field.
     */
    public void setContentHint(String content) {
        mTextInputLayout.setHint(content);
        etContent.clearFocus();
    }

    public void setCheckNull(boolean checkNull) {
        isCheckNull = checkNull;
    }

    public void setInputType(int type) {
        etContent.setInputType(type);
    }

    public void setInputHint(String hint) {
        etContent.setHint(hint);
    }

    /**
     * Stores the flag so onCreate can remove the listener if the field does not exist yet. If it
     * does exist, removes the listener now.
     */
    public void setNoneTextWatcher() {
        isNoneTextWatcher = true;
        if (etContent != null)
            etContent.removeGsTextChangedListener();
    }
}
