/*
 * Popup menu shown centered over an activity. One constructor builds a rename row and a delete row
 * split by a divider, the other builds one row per map entry with its listener; type, set before
 * initView, chooses which. showPop dims the activity window to half alpha and dismiss restores it.
 */
package com.gs.gscontroler.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.gs.gscontroler.R;
import com.gs.gscontroler.base.MainApplication;
import com.gs.gscontroler.util.DensityUtil;

import java.util.Map;

public class CommonPop extends PopupWindow {

    private Activity context;

    private View contentView;

    private LinearLayout linearLayout;

    /**
     * Row titles to click handlers for type 1; rows follow the map's iteration order, so a
     * LinkedHashMap keeps insertion order.
     */
    private Map<String, OnClickListener> featuresMap;

    /**
     * 0 for the rename/delete layout, 1 for the map-driven layout; read once in initView.
     */
    private int type;

    private OnClickListener nDeleteListener;

    private OnClickListener nRenameListener;

    public CommonPop(Activity context, OnClickListener nRenameListener, OnClickListener nDeleteListener){
        this.context = context;
        // Must be set before initView, which branches on it.
        this.type = 0;
        this.nRenameListener = nRenameListener;
        this.nDeleteListener = nDeleteListener;
        initView( context );
    }



    public CommonPop(Activity context, Map<String, OnClickListener> featuresMap) {
        this.context = context;
        this.featuresMap = featuresMap;
        this.type = 1;
        initView( context );
    }

    private void initView(final Activity context){
        linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Resource dimensions are truncated to whole pixels.
        int verticalPadding = (int) context.getResources().getDimension(R.dimen.x35);
        int horizontalPadding = (int) context.getResources().getDimension(R.dimen.x30);
        linearLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        if (type == 0) {
            addNormalView();
        } else {
            addFeatureMap();
        }
        contentView = linearLayout;
        int mScreenHeight = context.getWindowManager().getDefaultDisplay().getHeight();
        int mScreenWidth = context.getWindowManager().getDefaultDisplay().getWidth();

        setContentView(contentView);
        // Fixed width from a dimension resource; height grows with the number of rows.
        setWidth((int) context.getResources().getDimension(R.dimen.x572));
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        // Focusable and outside touchable, so the popup takes key input and receives touches
        // outside its bounds.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0xb0000000);

        this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_gs_control_btn_white));

        this.setAnimationStyle(android.R.style.Animation_Dialog);

    }

    /**
     * One row per entry with the title as text and the value as click listener; an empty map
     * leaves only the padded container.
     */
    private void addFeatureMap() {
        for (Map.Entry<String, OnClickListener> entry: featuresMap.entrySet()) {
            String title = entry.getKey();
            OnClickListener onClickListener = entry.getValue();
            GsTextView temp = createTextView(title);
            temp.setOnClickListener(onClickListener);
            linearLayout.addView(temp);
        }
    }

    /**
     * Full-width divider 1 dp tall, placed between the rename and delete rows.
     */
    private View createDirection() {
        View direView = new View(context);
        direView.setBackgroundResource(R.color.gray_e8eaf6);
        direView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(context, 1)
        ));
        return direView;
    }

    private void addNormalView() {
        GsTextView rename = createTextView(context.getString(R.string.rename));
        GsTextView delete = createTextView(context.getString(R.string.delete));
        rename.setOnClickListener(nRenameListener);
        delete.setOnClickListener(nDeleteListener);
        linearLayout.addView(rename);
        linearLayout.addView(createDirection());
        linearLayout.addView(delete);
    }

    /**
     * All rows share this styling. The pixel size is converted to dip because single-argument
     * setTextSize reads its value in sp units.
     */
    private GsTextView createTextView(String title){
        GsTextView mTextView = new GsTextView(context);
        mTextView.setText(title);
        mTextView.setBackgroundResource(R.drawable.selector_gs_control_halph_gray_to_gray);
        mTextView.setPadding(0, DensityUtil.getDimen(R.dimen.x27), 0, DensityUtil.getDimen(R.dimen.x30));
        mTextView.setTextSize(DensityUtil.px2dip(context, DensityUtil.getDimen(R.dimen.x36)));
        mTextView.setTextColor(MainApplication.getInstance().getResources().getColor(R.color.black_000000));
        LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params0.setMargins(0, DensityUtil.getDimen(R.dimen.x5),0, DensityUtil.getDimen(R.dimen.x5));
        mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        mTextView.setLayoutParams(params0);
        return mTextView;
    }

    /**
     * Dimming is posted to the UI thread while the popup is shown at once, centered in the window
     * that holds view.
     */
    public void showPop(View view) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                changeAlph(0.5f);
            }
        });
        this.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Changes the alpha of the whole activity window, not just the popup.
     */
    private void changeAlph(float alpha) {
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = alpha;
        context.getWindow().setAttributes(params);
    }

    @Override
    public void dismiss() {
        // Restores full opacity first, so closing through dismiss undoes the dim from showPop.
        changeAlph(1f);
        super.dismiss();
    }

}
