/*
 * Shows a two-button confirm dialog with a title and a message that cannot be closed by the back
 * key or an outside touch. onCreate inflates the layout and binds the cancel and confirm buttons
 * to listener objects that hold this dialog. Those listeners dismiss the dialog and then call the
 * registered SelectDialogClick. The setters write straight into views found in onCreate, so they
 * work only after the dialog has been created, for example after show().
 */
package com.gs.gscontroler.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import com.gs.gscontroler.R;
import com.gs.gscontroler.util.Debug;
import com.gs.gscontroler.view.GsTextView;

public class MaterialSelectDialog extends BaseDialog {
    /**
     * Package-private so the button listeners can read it on click; when it is null, a click only
     * dismisses the dialog.
     */
    SelectDialogClick selectDialogClick;
    private GsTextView tvTitle;
    private GsTextView tvContent;
    private Button btnCancel;
    private Button btnSure;

    public MaterialSelectDialog(Context context) {
        this(context, R.style.AlertDialog);
    }

    protected MaterialSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MaterialSelectDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_select_layout);
        // Both flags are off, so the dialog closes only through its two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Debug.d("MaterialSelectDialog", "dlg");
        tvContent = findViewById(R.id.tv_dialog_select_content);
        btnCancel = findViewById(R.id.btn_dialog_select_cancel);
        btnSure = findViewById(R.id.btn_dialog_select_sure);
        tvTitle = findViewById(R.id.tv_dialog_select_title);
        btnSure.setOnClickListener(new MaterialSelectDialogSureListener(this));
        btnCancel.setOnClickListener(new MaterialSelectDialogCancelListener(this));
    }

    public void setTvTitle(String tvTitle) {
        // Concatenating with "" turns a null argument into the text "null" rather than passing
        // null to setText.
        this.tvTitle.setText("" + tvTitle);
    }

    public void setSelectClick(SelectDialogClick selectDialogClick) {
        this.selectDialogClick = selectDialogClick;
    }

    public void setTvContent(String tvContent) {
        this.tvContent.setText("" + tvContent);
    }

    public void setTvContentSize(int size) {
        tvContent.setTextSize(size);
    }

    public void setTvSureBtn(String str) {
        btnSure.setText(str);
    }

    public void setTvCancelBtn(String str) {
        btnCancel.setText(str);
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setBtnCancelVisiable(int visiable) {
        btnCancel.setVisibility(visiable);
    }

    /**
     * Each method is called after the dialog has already been dismissed.
     */
    public interface SelectDialogClick {
        void sureClick();

        void cancelClick();
    }
}
