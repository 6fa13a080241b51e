/*
 * Draws the tick scale behind the slider and owns the mapping from tick index to value. onMeasure
 * rebuilds locationToNum from interval and steps. It also derives stepPx, the pixel gap between
 * ticks, from the length left after removing the weight size that GsSeekBar sets beforehand.
 * onDraw and GsSeekBar's positioning and snapping all depend on that spacing.
 */
package com.gs.gscontroler.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import com.gs.gscontroler.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 拉动条背景(带游标尺)
 */
public class GsSeekBarBackground extends View {
    private int width;
    private int height;

    private Paint graduationLine;
    /**
     * The first entry is the value at the scale's start and the second the value at its end.
     */
    private float[] interval=new float[]{10,-10};
    private float steps=1;
    private int lengthPx;
    private double size;                                                         //刻度数量
    private float stepPx;

    private int gsSeekBarWightWidth;
    private int gsSeekBarWightHeight;
    private List<Float> locationToNum;
    /**
     * 1 means vertical; it must match the parent's orientation so the tick axis matches the drag
     * axis.
     */
    private int orientantion=1;
    private int graduationLength=10; //游标尺长度(dp)
    private int minWidth; // 设置控件的最小宽高
    private int minHeight;

    public GsSeekBarBackground(Context context,int orientation) {
        super(context);
        setWillNotDraw(false);
        this.orientantion=orientation;
        if (orientantion==1){
            minWidth=30;
            minHeight=300;
        }else{
            minWidth=300;
            minHeight=30;
        }
        graduationLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        graduationLine.setColor(Color.BLACK);
        graduationLine.setStrokeWidth(1);
        graduationLine.setStyle(Paint.Style.FILL_AND_STROKE);//设置画笔的类型（空心或者实心）
        locationToNum=new ArrayList<Float>();
    }
    public void setGsSeekBarWightWidth(int gsSeekBarWightWidth){
        this.gsSeekBarWightWidth=gsSeekBarWightWidth;
    }
    public void setGsSeekBarWightHeight(int gsSeekBarWightHeight){
        this.gsSeekBarWightHeight=gsSeekBarWightHeight;
    }
    public void setSteps(float steps){
        this.steps=steps;
    }
    public void setInterval(float interval1,float interval2){
        interval[0]=interval1;
        interval[1]=interval2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        width=resolveSize(DensityUtil.dip2px(getContext(), minWidth), widthMeasureSpec);
        height=resolveSize(DensityUtil.dip2px(getContext(), minHeight), heightMeasureSpec);
        //计算刻度数量
        size = Math.ceil(Math.abs(interval[0] - interval[1]) / steps) + 1;
        lengthPx=DensityUtil.dip2px(getContext(), graduationLength);
        locationToNum.clear();
        //计算每个刻度对应的值
        for (int i = 0; i < size; i++) {
            float num;
            // Counts downward from the first value when it is the larger one; the default runs 10,
            // 9, ..., -10.
            if (interval[0] > interval[1]) {                           //从大到小
                num=interval[0]+(-steps*i);
            } else {
                num=interval[0] + steps * i;
            }
            locationToNum.add(num);
        }
        //换算每步对应的像素
        if(orientantion==1){
            // The ticks share the length minus one weight height. For example, a 300px height and
            // a 20px weight over 21 ticks give 280/20 = 14px per step.
            stepPx=(float)((height-gsSeekBarWightHeight)/(size-1));
        }else{
            stepPx=(float)((width-gsSeekBarWightWidth)/(size-1));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.d("zyx", "seekbarbackground draw" + orientantion);
        if(orientantion==1){
            /**绘制游标  竖直滑动**/
            for (int i=0;i<size;i++){
                //两个点的坐标确定竖向游标
                canvas.drawLine((width-lengthPx)/2,gsSeekBarWightHeight / 2 + i*stepPx,
                        (width-lengthPx)/2+lengthPx,gsSeekBarWightHeight / 2 +i*stepPx,graduationLine);
            }
        }else{
            /**绘制游标  水平滑动**/
            for (int i=0;i<size;i++){
                //两个点的坐标确定横向游标
                canvas.drawLine(gsSeekBarWightWidth / 2 +i*stepPx,(height-lengthPx)/2,
                        gsSeekBarWightWidth /2+ i*stepPx,(height-lengthPx)/2+lengthPx,graduationLine);
            }
        }
    }
    public float getStepPx(){
        return stepPx;
    }
    public List<Float> getLocationToNum(){
        return locationToNum;
    }

    /**
     * Exact float comparison against the stored values; -1 when num is not on the scale.
     */
    public int getIndex(float num){
        for (int i=0;i<size;i++){
            if (locationToNum.get(i)==num){
                return i;
            }
        }
        return -1;
    }
}
