/*
 * A row inflated from layout_gstextline with a name, a leading icon, right-side text and a
 * trailing go image. Their text, images and visibilities come from GsTextLine XML attributes that
 * are read once in the constructor and applied by init. The setters afterwards change single parts
 * directly on the child views.
 */
package com.gs.gscontroler.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gs.gscontroler.R;

/**
 * -------------------------
 * 描述: 自定义针对文本行控件
 * --------------------------
 */

public class GsTextLine extends RelativeLayout {

    private GsTextView tvName;
    private ImageView ivIcon;
    private GsTextView tvRight;
    private ImageView ivGo;

    /**
     * These fields hold attribute values only between reading the TypedArray and calling init; the
     * setters never update them.
     */
    private int resIcon;
    private int rightVisibale;
    private String strRight;
    private String strName;
    private int iconVisiable;
    private int goVisiable;
    private int goRes;

    /**
     * The shorter constructors funnel into the three-argument one, so inflating and reading
     * attributes happen in one place.
     */
    public GsTextLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GsTextLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_gstextline,this,true);
        tvName = (GsTextView) findViewById(R.id.tv_gs_textline_name);
        ivIcon = (ImageView) findViewById(R.id.iv_gs_textline_icon);
        tvRight = (GsTextView) findViewById(R.id.tv_gs_textline_right);
        ivGo = (ImageView) findViewById(R.id.iv_gs_textline_go);

        // When attrs is null, as from the one-argument constructor, every attribute below falls
        // back to its default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GsTextLine);
        strName = typedArray.getString(R.styleable.GsTextLine_text);
        // Absent attributes give R.drawable.error for the icon and R.drawable.start for the go
        // image.
        resIcon = typedArray.getResourceId(R.styleable.GsTextLine_icon, R.drawable.error);
        goRes = typedArray.getResourceId(R.styleable.GsTextLine_goRes, R.drawable.start);
        strRight = typedArray.getString(R.styleable.GsTextLine_rightText);
        // Visibilities are read as raw ints and applied directly, so they must hold View
        // constants. The right text defaults to INVISIBLE, which keeps its space, while the icon
        // and go image default to VISIBLE.
        rightVisibale = typedArray.getInt(R.styleable.GsTextLine_rightVisible, View.INVISIBLE);
        iconVisiable = typedArray.getInt(R.styleable.GsTextLine_iconVisible, View.VISIBLE);
        goVisiable = typedArray.getInt(R.styleable.GsTextLine_goVisible,View.VISIBLE);
        init();
        typedArray.recycle();
    }

    public GsTextLine(Context context) {
        this(context, null);
    }

    private void init() {
        tvName.setText(strName);
        ivIcon.setImageResource(resIcon);
        tvRight.setText(strRight);
        ivGo.setImageResource(goRes);
        tvRight.setVisibility(rightVisibale);
        ivIcon.setVisibility(iconVisiable);
        ivGo.setVisibility(goVisiable);
    }
    public void setImageVisibility(int visible){
        ivIcon.setVisibility(visible);
    }
    public void setTvRightVisibility(int visible){
        tvRight.setVisibility(visible);
    }
    public void setTvRightText(String text){
        tvRight.setText(text);
    }
    public void setTvNameText(String text){
        // A null text is ignored and the previous name stays; setTvRightText has no such guard.
        if(text!=null)
        tvName.setText(text);
    }
    public void setImage(int resouce){
        ivIcon.setImageResource(resouce);
    }
    /**
     * Reads the view, so it reflects both the XML text and later setTvRightText calls; it is empty
     * when no text was set.
     */
    public String getTvRightText(){
       return tvRight.getText().toString();
    }

    public void setIvGoVisibility(int visibility) {
        ivGo.setVisibility(visibility);
    }
}
