/*
 * Shows a titled list dialog: a vertical RecyclerView fed by an adapter from the caller, an
 * optional selection row, and confirm and cancel buttons. Each setter stores its value and, if
 * onCreate has already bound the view, applies it at once. onCreate then applies whatever was
 * stored, so those setters work before or after show. The adapter differs: setAdatper must come
 * before the dialog is created, because onCreate attaches it and calls notifyDataSetChanged on it.
 * The two click classes read the listener fields.
 */
package com.gs.gscontroler.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gs.gscontroler.R;
import com.gs.gscontroler.view.GsButton;
import com.gs.gscontroler.view.GsTextView;

public class MaterialListDialog extends BaseDialog {


    private RecyclerView rv_dialog_list;
    private GsTextView tv_dialog_list_title;

    private String title = "";

    private RelativeLayout rl_dialog_list_select;
    /**
     * -1 means the selection row keeps the visibility the layout declares. Any other value is
     * treated as a View visibility constant.
     */
    private int selectVisiable = -1;

    private GsButton btn_dialog_list_cancel;
    private int cancelVisiable = View.VISIBLE;

    private GsButton btn_dialog_list_sure;
    private String sureMsg;
    private boolean sureEnable = true;
    /**
     * Read by MaterialListDialogSureClick after it dismisses the dialog; null means no callback.
     */
    View.OnClickListener sureClickListener;
    View.OnClickListener cancelClickListener;

    public MaterialListDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MaterialListDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public MaterialListDialog(Context context) {
        this(context, R.style.AlertDialog);
    }

    private RecyclerView.Adapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list_layout);

        rv_dialog_list = findViewById(R.id.rv_dialog_list);
        tv_dialog_list_title = findViewById(R.id.tv_dialog_list_title);

        rl_dialog_list_select = findViewById(R.id.rl_dialog_list_select);

        // Applies the visibility only when a caller chose one, so by default the layout's setting
        // stands.
        if (selectVisiable != -1) {
            rl_dialog_list_select.setVisibility(selectVisiable);
        }

        btn_dialog_list_sure = findViewById(R.id.btn_dialog_list_sure);
        btn_dialog_list_sure.setOnClickListener(new MaterialListDialogSureClick(this));
        btn_dialog_list_sure.setEnabled(sureEnable);


        btn_dialog_list_cancel = findViewById(R.id.btn_dialog_list_cancel);
        btn_dialog_list_cancel.setVisibility(cancelVisiable);
        btn_dialog_list_cancel.setOnClickListener(new MaterialListDialogCancelClick(this));

        // Reapplies button text stored before creation. A null sureMsg leaves the layout's own
        // text.
        setSureText(sureMsg);


        rv_dialog_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rv_dialog_list.setAdapter(mAdapter);

        tv_dialog_list_title.setText(title);

        mAdapter.notifyDataSetChanged();
    }

    public void setAdatper(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
    }

    /**
     * A String argument resolves to this overload rather than Dialog.setTitle(CharSequence), so
     * the text goes into the layout's title view.
     */
    public void setTitle(String title) {
        this.title = title;
        if (tv_dialog_list_title != null) {
            tv_dialog_list_title.setText(this.title);
        }
    }

    /**
     * @param selectVisiable 是否显示勾选框
     *                       View.VISIBLE View.INVISIBLE View.GONE
     */
    public void setSelectVisiable(int selectVisiable) {
        this.selectVisiable = selectVisiable;
        if (rl_dialog_list_select != null) {
            rl_dialog_list_select.setVisibility(selectVisiable);
        }
    }

    /**
     * @param cancelVisiable 是否设置取消按钮是否显示
     *                       View.VISIBLE View.INVISIBLE View.GONE
     */
    public void setCancelVisiable(int cancelVisiable) {
        this.cancelVisiable = cancelVisiable;
        if (btn_dialog_list_cancel != null) {
            btn_dialog_list_cancel.setVisibility(cancelVisiable);
        }
    }

    public void setSureText(String msg) {
        sureMsg = msg;
        // A null message is stored but not written, so the button keeps its current text.
        if (btn_dialog_list_sure != null && sureMsg != null) {
            btn_dialog_list_sure.setText(sureMsg);
        }
    }

    public void setSureClickListener(View.OnClickListener sureClickListener) {
        this.sureClickListener = sureClickListener;
    }

    public void setCancelClickListener(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    public void setSureEnable(boolean sureEnable) {
        this.sureEnable = sureEnable;
        if (btn_dialog_list_sure != null) {
            btn_dialog_list_sure.setEnabled(sureEnable);
        }
    }
}
