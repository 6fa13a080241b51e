/*
 * The draggable knob of the slider, which draws its text label centred on itself and rotates it 90
 * degrees when horizontal. GsSeekBar changes the label through setWeightText, which redraws the
 * knob. GsSeekBar also reads the knob's last measured size through getGsWidth and getGsHeight to
 * size the scale.
 */
package com.gs.gscontroler.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;

import com.gs.gscontroler.util.DensityUtil;

/**
 * 拉动条滑块,文字居中显示
 */
public class GsSeekBarWeight extends View {

    private String weightText="0";                          //默认显示值
    private TextPaint textPaint;
    private int width=0;
    private int height=0;
    private Paint pathPaint;
    private int orientation;
    private int minWidth; // 设置控件的最小宽高
    private int minHeight;

    public GsSeekBarWeight(Context context, int orientation) {
        super(context);
        this.orientation=orientation;
        // Sizes are in dp. The horizontal knob is taller than it is wide, so its rotated label
        // runs along the long side.
        if (orientation==1){
            minHeight=20;
            minWidth=45;
        }else{
            minHeight=45;
            minWidth=20;
        }
        textPaint=new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(DensityUtil.dip2px(getContext(), 12));
        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setColor(Color.RED);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1));
    }

    public void setWeightTextSize(int size){
        textPaint.setTextSize(size);
    }

    public void setWeightTextColor(int color){
        textPaint.setColor(color);
    }

    public void setWeightText(String weightText){
        this.weightText=weightText;
        invalidate();
    }
    public int getGsWidth(){
        return width;
    }
    public int getGsHeight(){
        return height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        width=resolveSize(DensityUtil.dip2px(getContext(),minWidth),widthMeasureSpec);
        height=resolveSize(DensityUtil.dip2px(getContext(),minHeight),heightMeasureSpec);
        setMeasuredDimension(width,height);
    }


    @Override
    protected void onDraw(Canvas canvas){
        // Centres the text box: x subtracts half the text width, and y shifts the baseline by half
        // of descent plus the negative ascent.
        int textX = (int) (width / 2 - textPaint.measureText(weightText) / 2);
        int textY = (int) (height / 2 - (textPaint.descent() + textPaint.ascent()) / 2);
        if(orientation==1){             //竖直方向
            canvas.drawText(weightText,textX,textY,textPaint);
        }else{                          //水平方向
            canvas.save();
            // Rotating about the view's centre keeps the centred text centred while turning it
            // sideways.
            canvas.rotate(90,getMeasuredWidth()/2,getMeasuredHeight()/2);
            canvas.drawText(weightText, textX, textY, textPaint);
            canvas.restore();
        }
    }
}
