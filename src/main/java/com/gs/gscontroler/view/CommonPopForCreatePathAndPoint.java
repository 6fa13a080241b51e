/*
 * Full-screen transparent popup that centers a menu of rows built from a map of titles to click
 * listeners, over a transparent view that closes the popup when tapped. Showing it dims the
 * activity window, then checks the current deploy sub-mode from DeployModePostman and may schedule
 * a guide overlay pointing at one or two menu rows found by their text. The guide lookups rely on
 * the child order built in initView: background view at index 0, menu at index 1. dismiss restores
 * the window alpha.
 */
package com.gs.gscontroler.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.app.hubert.guide.model.RelativeGuide;
import com.veldenia.commonutillib.util.DeployModePostman;
import com.veldenia.commonutillib.util.GuideUtilKt;
import com.veldenia.commonutillib.util.ScreenCompatKt;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.MainApplication;
import com.gs.gscontroler.util.DensityUtil;

import java.util.Map;

public class CommonPopForCreatePathAndPoint extends PopupWindow {

    private Activity context;

    private View contentView;

    private LinearLayout linearLayout;

    /**
     * Row titles to click handlers; rows follow the map's iteration order, so a LinkedHashMap
     * keeps insertion order.
     */
    private Map<String, OnClickListener> featuresMap;

    /**
     * Set to 1 by the constructor, which selects the map-driven rows in initView.
     */
    private int type;

    public CommonPopForCreatePathAndPoint(Activity context, Map<String, OnClickListener> featuresMap) {
        this.context = context;
        this.featuresMap = featuresMap;
        // Must be set before initView, which reads it.
        this.type = 1;
        initView( context );
    }

    private void initView(final Activity context){
        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        int verticalPadding = (int) context.getResources().getDimension(R.dimen.x35);
        int horizontalPadding = (int) context.getResources().getDimension(R.dimen.x30);
        linearLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        if (type == 0) {
            addNormalView();
        } else {
            addFeatureMap();
        }

        // Wrapper that fills the popup; the menu sits centered in it at a fixed resource width.
        FrameLayout layout = new FrameLayout( context );

        FrameLayout.LayoutParams params
                = new FrameLayout.LayoutParams( (int) context.getResources().getDimension(R.dimen.x572), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        linearLayout.setLayoutParams(params);
        // The white selector is on the menu itself because the popup window background is made
        // transparent below.
        linearLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_gs_control_btn_white));

        layout.addView( linearLayout );

        contentView = layout;
        // Full-size view behind the menu; taps that miss the menu land here and close the popup
        // through dismiss.
        View backgroundView = new View( context );
        backgroundView.setOnClickListener( (view) -> {
            dismiss();
        });

        // Inserted at index 0 so it lies under the menu, which becomes child 1; showCover1 to
        // showCover4 read the menu via getChildAt(1).
        layout.addView(  backgroundView, 0, new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT  ) );
        setContentView(contentView);
        // Covering the whole window lets the background view catch taps anywhere outside the menu.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Fully transparent window background; the visible dimming comes from the activity window
        // alpha.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        this.setAnimationStyle(android.R.style.Animation_Dialog);

    }

    /**
     * One row per entry with the title as text and the value as click listener; an empty map
     * leaves an empty padded menu.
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
     * Full-width divider 1 dp tall.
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
        linearLayout.addView(rename);
        linearLayout.addView(createDirection());
        linearLayout.addView(delete);
    }

    /**
     * All rows share this styling; the pixel size is converted to dip because single-argument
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
     * Dimming is posted to the UI thread; the overridden showAtLocation then shows the popup and
     * runs the guide checks.
     */
    public void showPop(View view) {
        context.runOnUiThread(() -> {
            changeAlph(0.5f);
        } );
        this.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Changes the alpha of the whole activity window: 0.5 while shown, 1 after dismiss.
     */
    private void changeAlph(float alpha) {
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = alpha;
        context.getWindow().setAttributes(params);
    }

    /**
     * The guide checks run after the popup is shown so the menu rows exist. Each tests a different
     * sub-id with equals, so at most one schedules a guide per show.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        showCover1();
        showCover2();
        showCover3();
        showCover4();
    }

    /**
     * In the teaching_demonstration sub-mode, finds the row whose text equals the record-new-path
     * string and shows a one-step guide labelled GUIDE_LABEL_TEACH_STEP1 on it; if no row matches,
     * nothing is shown.
     */
    private void showCover4() {
        String currentSubId = DeployModePostman.INSTANCE.getCurrentSubId();
        if (currentSubId.equals("teaching_demonstration")) {

            View target = null;

            ViewGroup contentLayout = (ViewGroup) contentView;
            // Child 1 is the menu, since the background view was inserted at index 0.
            ViewGroup realLayout = (ViewGroup) contentLayout.getChildAt( 1 );

            for (int i = 0; i < realLayout.getChildCount(); i++) {
                // The cast holds because type 1 means addFeatureMap built the menu, and it adds
                // only GsTextView rows.
                GsTextView back = (GsTextView) realLayout.getChildAt( i );

                // contentEquals compares the row's CharSequence text by content; if several rows
                // match, the last one wins.
                if (context.getString( R.string.record_new_path ).contentEquals(back.getText()))
                    target = realLayout.getChildAt( i );

            }

            if (target != null) {

                final View finalTarget = target;
                // Runs 200 ms later on the UI thread through the target view's queue instead of
                // inside showAtLocation.
                target.postDelayed(() -> {
                    RelativeGuide.MarginInfo marginInfo = new RelativeGuide.MarginInfo();
                    // Offsets are given in pt and converted to whole pixels by pt2pxInt; the other
                    // covers use these values too, except showCover1's top margin.
                    marginInfo.topMargin = ScreenCompatKt.pt2pxInt( 24 );
                    marginInfo.leftMargin = ScreenCompatKt.pt2pxInt( 64 );

                    // Parallel arrays with one element per guide step: text, label key, the number
                    // 5, margin and target view, followed by contentView.
                    GuideUtilKt.showGuide( context,
                            new String[] { context.getString( R.string.add_teach_path )}, new String[]{ "GUIDE_LABEL_TEACH_STEP1"},
                            new Integer[] {5}, new RelativeGuide.MarginInfo[]{ marginInfo }, new View[]{ finalTarget}, contentView );
                }, 200);

            }

        }
    }

    /**
     * In the combined_task sub-mode, targets the row titled with the combine-new-path string and
     * shows the GUIDE_LABEL_COMBINE_TASK_STEP2 step; nothing happens without a matching row.
     */
    private void showCover3() {
        String currentSubId = DeployModePostman.INSTANCE.getCurrentSubId();
        if (currentSubId.equals("combined_task")) {

            View target = null;

            ViewGroup contentLayout = (ViewGroup) contentView;
            ViewGroup realLayout = (ViewGroup) contentLayout.getChildAt( 1 );

            for (int i = 0; i < realLayout.getChildCount(); i++) {
                GsTextView back = (GsTextView) realLayout.getChildAt( i );

                if (context.getString( R.string.combine_new_path ).contentEquals(back.getText()))
                    target = realLayout.getChildAt( i );

            }

            if (target != null) {

                final View finalTarget = target;
                target.postDelayed(() -> {
                    RelativeGuide.MarginInfo marginInfo = new RelativeGuide.MarginInfo();
                    marginInfo.topMargin = ScreenCompatKt.pt2pxInt( 24 );
                    marginInfo.leftMargin = ScreenCompatKt.pt2pxInt( 64 );

                    GuideUtilKt.showGuide( context,
                            new String[] { context.getString( R.string.add_combine_path )}, new String[]{ "GUIDE_LABEL_COMBINE_TASK_STEP2"},
                            new Integer[] {5}, new RelativeGuide.MarginInfo[]{ marginInfo }, new View[]{ finalTarget}, contentView );
                }, 200);

            }

        }
    }

    /**
     * In the auto_cover sub-mode, looks for both the record-new-path and sketch-new-path rows and
     * shows a two-step guide, the record row first and the sketch row second.
     */
    private void showCover2() {
        String currentSubId = DeployModePostman.INSTANCE.getCurrentSubId();
        if (currentSubId.equals("auto_cover")) {

            ViewGroup contentLayout = (ViewGroup) contentView;
            ViewGroup realLayout = (ViewGroup) contentLayout.getChildAt( 1 );

            View target1 = null;
            View target2 = null;

            for (int i = 0; i < realLayout.getChildCount(); i++) {
                GsTextView back = (GsTextView) realLayout.getChildAt( i );

                if (context.getString( R.string.record_new_path ).contentEquals(back.getText()))
                    target1 =  realLayout.getChildAt( i );

                if (context.getString( R.string.sketch_new_path ).contentEquals(back.getText())) {
                    target2 = realLayout.getChildAt( i );
                }

            }

            // Both rows must exist; if either is missing, neither step is shown.
            if (target1 != null && target2 != null) {
                final View finalTarget1 = target1;
                final View finalTarget2 = target2;

                // One delayed call shows both steps, posted on the first target's queue; both
                // steps share the same margin object.
                target1.postDelayed(() -> {
                    RelativeGuide.MarginInfo marginInfo = new RelativeGuide.MarginInfo();
                    marginInfo.topMargin = ScreenCompatKt.pt2pxInt( 24 );
                    marginInfo.leftMargin = ScreenCompatKt.pt2pxInt( 64 );

                    GuideUtilKt.showGuide( context,
                            new String[] { context.getString( R.string.add_auto_cover_path1 ), context.getString( R.string.add_auto_cover_path2 )}, new String[]{ "GUIDE_LABEL_AUTO_COVER_STEP2", "GUIDE_LABEL_AUTO_COVER_STEP3"},
                            new Integer[] {5, 5}, new RelativeGuide.MarginInfo[]{ marginInfo, marginInfo }, new View[]{ finalTarget1, finalTarget2 }, contentView );
                }, 200);
            }

        }
    }

    /**
     * In the real_time_auto_cover sub-mode, targets the row with the real-time-auto-cover text and
     * shows the GUIDE_LABEL_REAL_TIME_AUTO_COVER_STEP2 step.
     */
    private void showCover1() {
        String currentSubId = DeployModePostman.INSTANCE.getCurrentSubId();
        if (currentSubId.equals("real_time_auto_cover")) {

            View target = null;

            ViewGroup contentLayout = (ViewGroup) contentView;
            ViewGroup realLayout = (ViewGroup) contentLayout.getChildAt( 1 );

            for (int i = 0; i < realLayout.getChildCount(); i++) {
                GsTextView back = (GsTextView) realLayout.getChildAt( i );

                if (context.getString( R.string.real_time_auto_cover ).contentEquals(back.getText()))
                    target = realLayout.getChildAt( i );

            }

            if (target != null) {

                final View finalTarget = target;
                target.postDelayed(() -> {
                    RelativeGuide.MarginInfo marginInfo = new RelativeGuide.MarginInfo();
                    // Negative here, unlike the +24 pt top margin in the other three covers.
                    marginInfo.topMargin = -ScreenCompatKt.pt2pxInt( 64 );
                    marginInfo.leftMargin = ScreenCompatKt.pt2pxInt( 64 );

                    GuideUtilKt.showGuide( context,
                            new String[] { context.getString( R.string.add_real_time_auto_cover_path )}, new String[]{ "GUIDE_LABEL_REAL_TIME_AUTO_COVER_STEP2"},
                            new Integer[] {5}, new RelativeGuide.MarginInfo[]{ marginInfo }, new View[]{ finalTarget}, contentView );
                }, 200);

            }

        }
    }

    @Override
    public void dismiss() {
        // The background view's tap also comes through here, so closing by tapping outside the
        // menu restores the window alpha too.
        changeAlph(1f);
        super.dismiss();
    }

}
