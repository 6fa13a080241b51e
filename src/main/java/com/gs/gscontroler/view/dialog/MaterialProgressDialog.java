/*
 * Shows a progress dialog with a title, a progress bar with percentage text, and a cancel button.
 * The title and the cancel button's visibility are stored and applied in onCreate, so they may be
 * set before show. The progress methods touch the views directly and need onCreate to have run
 * first. Cancel clicks go through MaterialProgressDialogCancelClick, which notifies
 * progressCancelListener and dismisses.
 */
package com.gs.gscontroler.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.gs.gscontroler.R;
import com.gs.gscontroler.view.GsButton;
import com.gs.gscontroler.view.GsTextView;

public class MaterialProgressDialog extends BaseDialog {


    private ProgressBar pbSchedule;
    private GsTextView tvProgress;
    private GsTextView tvTitle;
    private GsButton btnCancel;

    public interface ProgressCancelListener {
        void cancel();
    }

    ProgressCancelListener progressCancelListener;

    private String myTitle = "";
    private boolean cancelVisible = true;

    public MaterialProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MaterialProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public MaterialProgressDialog(Context context) {
        this(context, R.style.AlertDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress_layout);

        tvTitle = findViewById(R.id.tv_dialog_progress_title);

        btnCancel = findViewById(R.id.btn_dialog_progress_cancel);
        btnCancel.setOnClickListener(new MaterialProgressDialogCancelClick(this));

        pbSchedule = findViewById(R.id.pb_dialog_progress_schedule);
        tvProgress = findViewById(R.id.tv_dialog_progress);

        tvTitle.setText(myTitle);
        // Hiding uses INVISIBLE rather than GONE, so the button still keeps its space in the
        // layout.
        btnCancel.setVisibility(cancelVisible ? View.VISIBLE : View.INVISIBLE);
    }


    public void setProgressCancelListener(ProgressCancelListener progressCancelListener) {
        this.progressCancelListener = progressCancelListener;
    }

    public void setMyTitle(String title) {
        myTitle = title;
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setProgress(int progress) {
        pbSchedule.setProgress(progress);
        // The label shows the int exactly as given, for example 42 becomes "42%", even when the
        // bar clamps the value to its range.
        tvProgress.setText(String.valueOf(progress) + "%");
    }

    public void setProgress(String progress) {
        // Float.parseFloat throws NumberFormatException on non-numeric text before the bar
        // changes. For "37.8", the cast truncates so the bar is set to 37, while the label reads
        // "37.8%".
        float p = Float.parseFloat(progress);
        pbSchedule.setProgress((int) p);
        tvProgress.setText(progress + "%");
    }

    /**
     * Returns the bar's own value, so after setProgress("37.8") it is 37.
     */
    public int getProgress() {
        return pbSchedule.getProgress();
    }

    public void setBtnCancelVisibility(boolean cancelVisible) {
        this.cancelVisible = cancelVisible;
        if (btnCancel != null) {
            btnCancel.setVisibility(cancelVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
