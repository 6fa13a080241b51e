/*
 * Builds a reusable title bar that inflates its child views once, applies per-instance visibility,
 * images and texts from XML attributes, and then lets callers change single parts through setters.
 * The right-hand text doubles as a battery readout. While subscribed, events from RxBus tag 20
 * carry a JSON object whose battery, autoMode and emergency keys update the battery text and icon
 * and the auto and stop labels. The host must call onResume to subscribe and onPause to release
 * the subscription. The last battery level is kept in a static field shared by every instance, so
 * a newly built bar shows it at once.
 */
package com.gs.gscontroler.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.util.RxBus;

import rx.Subscription;

public class CommonTitleBar extends RelativeLayout {
    private ImageView iv_title_left;
    private GsTextView tv_title_center_btn;
    private GsTextView tv_title_center_text;
    private GsTextView tv_title_right_time;
    private GsTextView tv_title_right_btn;
    private ImageView iv_title_right_image;
    private LinearLayout ll_title_center_btn;
    private GsTextView tv_title_stop, tv_title_auto;

    /**
     * Visibility fields hold raw View constants read from attributes and are passed straight to
     * setVisibility, so the attribute values must be VISIBLE (0), INVISIBLE (4) or GONE (8).
     */
    private int leftBtnVisible;
    private int leftBtnSrc;
    private boolean leftDefaultBack;
    private int centerBtnVisible;
    private int centerBtnIcon;
    private int centerTvVisiable;
    private int rightTimeVisible;
    private int rightBtnVisible;
    private int rightIvVisible;
    private int rightIvSrc;
    private int stopTvVisible;
    private int autoTvVisible;

    private String centerBtnText;
    private String centerTvText;
    private String rightBtnText;
    /**
     * Held only so onPause can hand it back to RxBus; each onResume replaces it.
     */
    private Subscription subscription;
    /**
     * Static, so every title bar sees the level from the last event; -1 means no event with a
     * battery value has arrived since the class loaded.
     */
    public static int battery = -1;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the layout to this view, so the lookups below search its children.
        LayoutInflater.from(context).inflate(R.layout.common_title_bar, this, true);
        iv_title_left = findViewById(R.id.ib_title_left);
        tv_title_center_btn = findViewById(R.id.tv_title_center_btn);
        tv_title_center_text = findViewById(R.id.tv_title_center_text);
        tv_title_right_time = findViewById(R.id.tv_title_right_time);
        tv_title_right_btn = findViewById(R.id.tv_title_right_btn);
        iv_title_right_image = findViewById(R.id.iv_title_right_image);
        ll_title_center_btn = findViewById(R.id.ll_title_center_btn);
        tv_title_stop = findViewById(R.id.tv_title_stop);
        tv_title_auto = findViewById(R.id.tv_title_auto);
        // attrs is null when the one-argument constructor is used; then every read below falls
        // back to its default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        leftBtnVisible = typedArray.getInt(R.styleable.CommonTitleBar_leftBtnVisible, GONE);
        leftBtnSrc = typedArray.getResourceId(R.styleable.CommonTitleBar_leftBtnSrc, R.drawable.gaussian_common_back);
        leftDefaultBack = typedArray.getBoolean(R.styleable.CommonTitleBar_leftBtnBack, false);

        centerBtnVisible = typedArray.getInt(R.styleable.CommonTitleBar_centerBtnVisible, GONE);
        centerBtnIcon = typedArray.getResourceId(R.styleable.CommonTitleBar_centerBtnIcon, R.drawable.gaussian_title_down);
        centerTvVisiable = typedArray.getInt(R.styleable.CommonTitleBar_centerTvVisiable, VISIBLE);

        rightTimeVisible = typedArray.getInt(R.styleable.CommonTitleBar_rightTimeVisible, VISIBLE);

        rightBtnVisible = typedArray.getInt(R.styleable.CommonTitleBar_rightBtnVisible, GONE);

        rightIvVisible = typedArray.getInt(R.styleable.CommonTitleBar_rightIvVisible, GONE);
        rightIvSrc = typedArray.getResourceId(R.styleable.CommonTitleBar_rightIvSrc, R.drawable.gaussian_route_add);

        stopTvVisible = typedArray.getInt(R.styleable.CommonTitleBar_stopTvVisible, GONE);
        autoTvVisible = typedArray.getInt(R.styleable.CommonTitleBar_autoTvVisible, GONE);

        centerBtnText = typedArray.getString(R.styleable.CommonTitleBar_centerBtnText);
        centerTvText = typedArray.getString(R.styleable.CommonTitleBar_centerTvText);
        rightBtnText = typedArray.getString(R.styleable.CommonTitleBar_rightBtnText);
        // Skipped in the layout editor preview, so the preview shows the layout's own values
        // rather than the attribute values.
        if (!isInEditMode()) {
            init();
            // Runs after init, so a known level overwrites the loading text that init sets. Only
            // the text is restored; the battery icon stays as the layout defines it until the next
            // event.
            if (battery != -1) {
                tv_title_right_time.setText(battery + "%");
            }
        }

        typedArray.recycle();
    }

    /**
     * Must be paired with onPause by the host screen. Calling it again before onPause replaces the
     * held subscription with a new one.
     */
    public void onResume() {
        subscribeData();
    }

    public void onPause() {
        unSubscribeData();
    }

    private void subscribeData() {
        // Listens for JsonObject events posted under tag 20 and updates the views in onNext.
        subscription = RxBus.getDefault().toObservable(20, JsonObject.class)
                .subscribe(new BaseSubscriber<JsonObject>() {
                    @Override
                    public void onNext(JsonObject object) {

                        JsonElement jsonElement = object.get("battery");
                        // A missing or JSON null battery key leaves the previous level, text and
                        // icon untouched.
                        if (jsonElement != null && !jsonElement.isJsonNull()) {
                            battery = jsonElement.getAsInt();
                            // Picks one of four icons by level: 85 and above, 30 to 84, 10 to 29,
                            // or below 10. For example, 50 gives the second icon and 9 gives the
                            // fourth.
                            if (battery >= 85) {
                                tv_title_right_time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gaussian_main_battery, 0, 0, 0);
                            } else if (battery >= 30) {
                                tv_title_right_time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gaussian_title_battery2, 0, 0, 0);
                            } else if (battery >= 10) {
                                tv_title_right_time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gaussian_title_battery3, 0, 0, 0);
                            } else {
                                tv_title_right_time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gaussian_title_battery4, 0, 0, 0);
                            }
                            tv_title_right_time.setText(battery + "%");
                        }
                        // A missing autoMode key shows the no-data text; a present value shows the
                        // open or close text.
                        if (object.get("autoMode") != null) {
                            if (object.get("autoMode").getAsBoolean()) {
                                tv_title_auto.setText(getContext().getString(R.string.open));

                            } else {
                                tv_title_auto.setText(getContext().getString(R.string.close));
                            }
                        } else {
                            tv_title_auto.setText(getContext().getString(R.string.no_data));
                        }
                        // Only a missing emergency key changes the stop label, setting it to
                        // no-data; when the key is present the label is left as it was.
                        if (object.get("emergency") == null) {
                            tv_title_stop.setText(getContext().getString(R.string.no_data));
                        }

                    }
                });

    }

    private void unSubscribeData() {
        // Releases through RxBus the subscription made by the latest onResume.
        RxBus.getDefault().unSubscribed(subscription);
    }

    /**
     * Applies the attribute values read in the constructor; it runs once, and later setters
     * override individual parts.
     */
    private void init() {
        iv_title_left.setVisibility(leftBtnVisible);
        iv_title_left.setImageResource(leftBtnSrc);


        // Center button visibility is set on its container here, while setCenterBtnVisible later
        // changes only the inner text view.
        ll_title_center_btn.setVisibility(centerBtnVisible);
        tv_title_center_btn.setText(centerBtnText);
        // The center icon sits to the right of the text at its intrinsic size.
        tv_title_center_btn.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(centerBtnIcon), null);

        tv_title_center_text.setVisibility(centerTvVisiable);
        tv_title_center_text.setText(centerTvText);

        // The loading text stays until a battery event, or the stored level applied by the
        // constructor, replaces it.
        tv_title_right_time.setVisibility(rightTimeVisible);
        //右上有时间显示
        tv_title_right_time.setText(R.string.loading);

        tv_title_right_btn.setVisibility(rightBtnVisible);
        tv_title_right_btn.setText(rightBtnText);

        iv_title_right_image.setVisibility(rightIvVisible);
        iv_title_right_image.setImageResource(rightIvSrc);

        // Requires the view's context to be an Activity, since the click handler casts it.
        // setLeftBtnOnClickListener later replaces this handler.
        if (leftDefaultBack) {
            iv_title_left.setOnClickListener(view -> {
                ((Activity) CommonTitleBar.this.getContext()).onBackPressed();
            });
        }

        tv_title_stop.setVisibility(stopTvVisible);

        tv_title_auto.setVisibility(autoTvVisible);
    }

    public void setCenterTvTitle(String text) {
        tv_title_center_text.setText(text);
    }

    public void setCenterBtnTitle(String text) {
        tv_title_center_btn.setText(text);
    }

    public GsTextView getTvTitleCenterBtn() {
        return tv_title_center_btn;
    }

    public void setCenterBtnDrawable(int id) {
        // Sizes the icon to its intrinsic bounds and places it on the right, as init does.
        tv_title_center_btn.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(id), null);
    }

    public void setLeftBtnImage(int id) {
        iv_title_left.setImageResource(id);
    }

    public void setRightIvImage(int id) {
        iv_title_right_image.setImageResource(id);
    }

    public void setRightBtnText(String text) {
        tv_title_right_btn.setText(text);
    }

    public void setRightTimeText(String text) {
        // Text set here is overwritten by the next event that carries a battery value.
        tv_title_right_time.setText(text);
    }

    public void setLeftBtnVisible(int visiable) {
        iv_title_left.setVisibility(visiable);
    }

    public void setCenterBtnVisible(int visiable) {
        // Changes only the text view. If init set the surrounding container to GONE, the button
        // stays hidden even when this sets VISIBLE.
        tv_title_center_btn.setVisibility(visiable);
    }

    public void setCenterTvVisiable(int visiable) {
        tv_title_center_text.setVisibility(visiable);
    }

    public void setRightTimeVisible(int visiable) {
        tv_title_right_time.setVisibility(visiable);
    }

    public void setRightBtnVisible(int visiable) {
        tv_title_right_btn.setVisibility(visiable);
    }

    public void setRightIvVisible(int visiable) {
        iv_title_right_image.setVisibility(visiable);
    }

    public void setLeftBtnOnClickListener(OnClickListener l) {
        iv_title_left.setOnClickListener(l);
    }

    public void setCenterBtnOnClickListener(OnClickListener l) {
        tv_title_center_btn.setOnClickListener(l);
    }

    public void setRightBtnOnClickListener(OnClickListener l) {
        tv_title_right_btn.setOnClickListener(l);
    }

    public void setRightIvOnClickListener(OnClickListener l) {
        iv_title_right_image.setOnClickListener(l);
    }
}
