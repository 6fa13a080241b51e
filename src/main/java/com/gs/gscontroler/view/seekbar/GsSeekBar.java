/*
 * A slider control that combines a tick-scale background with a draggable labelled weight. It is
 * laid out vertically when orientation is 1 and horizontally otherwise. The background builds its
 * tick values and pixel step in onMeasure, so interval and steps setters take effect at the next
 * measure. onLayout then stores the drag limits and places the weight at startLocation.
 * onTouchEvent clamps the weight to those limits, and after every move setGsSeekBarWeight snaps
 * the position to the nearest tick value, updates the label and notifies the GsSeekBarInterface
 * when the value changes.
 */
package com.gs.gscontroler.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.gs.gscontroler.R;
import com.gs.gscontroler.util.DensityUtil;

/**拉动条调整控件
 */
public class GsSeekBar extends ViewGroup {

    private GsSeekBarBackground gsSeekBarBackground;                          //拉动条背景
    /**
     * Draggable knob; it is added after the background, so it is drawn on top of the scale.
     */
    private GsSeekBarWeight gsSeekBarWeight;

    private float startLocation=0f;                                //滑块初始显示的值,通过setStartLocation设置
    private float touchDelLoc;                                     //down事件时，滑块位置到down点的偏移量
    private PointF mLastLocation = new PointF();                   //记录按下的点
    private boolean isMoveWeight = false;                          //标记是否触摸在滑块上

    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    // 设置控件的最小宽高
    private int minWidth;
    private int minHeight;
    //滑块位移上下限
    private int minHeightMove;
    private int maxHeightMove;
    private int minWidthMove;
    private int maxWidthMove;

    private int width;
    private int height;
    /**
     * 1 means vertical and any other value horizontal; initView reads it when building the
     * children, so it must already be set by the constructor.
     */
    private int orientation=0;
    /**
     * -1 means unset; in that case onMeasure hands the weight's own measured size to the
     * background instead.
     */
    private int gsSeekBarWeightWidth=-1;
    private int gsSeekBarWeightHeight=-1;

    private String weightUnit = "";
    private Paint linePaint;
    /**
     * Last value reported to the listener. It starts at 0, so reaching a tick whose value is 0.0
     * does not fire a first callback.
     */
    private float lastNum;
    private GsSeekBarInterface gsSeekBarInterface;

    public GsSeekBar(Context context) {
        super(context);
        initView();
    }
    public GsSeekBar(Context context, int orientation) {
        super(context);
        this.orientation=orientation;
        initView();
    }
    public GsSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * All three constructors run this; the orientation chosen here fixes the drawables and minimum
     * sizes of both children.
     */
    private void initView(){
        setWillNotDraw(false);
        gsSeekBarWeight =new GsSeekBarWeight(getContext(), orientation);
        gsSeekBarBackground =new GsSeekBarBackground(getContext(), orientation);
        if(orientation==1){
            gsSeekBarBackground.setBackgroundResource(R.drawable.gaussian_route_seek_ver);   //设置拉动条背景
            gsSeekBarWeight.setBackgroundResource(R.drawable.gaussian_route_seek_weight_ver);
        }else{
            gsSeekBarBackground.setBackgroundResource(R.drawable.gaussian_route_seek_hor);   //设置拉动条背景
            gsSeekBarWeight.setBackgroundResource(R.drawable.gaussian_route_seek_weight_hor);
        }

        //设置控件的最小宽高
        if (orientation==1){
            // Sizes and paddings here are in dp and are converted to pixels in onMeasure.
            minWidth=45;
            minHeight=300;
        }else{
            minWidth=300;
            minHeight=45;
        }

        //设置控件内边距
        paddingBottom=10;
        paddingTop=10;
        paddingRight=5;
        paddingLeft=5;

        //设置边框画笔
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.BLACK);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1));

        addView(gsSeekBarBackground);
        addView(gsSeekBarWeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // The wanted size is the minimum plus padding, converted to px, and resolveSize lets an
        // exact or at-most parent spec override it; horizontally at density 2 this asks for
        // (300+5+5)*2 = 620px wide.
        width=resolveSize(DensityUtil.dip2px(getContext(), minWidth) + DensityUtil.dip2px(getContext(), paddingLeft) + DensityUtil.dip2px(getContext(), paddingRight), widthMeasureSpec);
        height=resolveSize(DensityUtil.dip2px(getContext(), minHeight) + DensityUtil.dip2px(getContext(), paddingTop) + DensityUtil.dip2px(getContext(), paddingBottom), heightMeasureSpec);
        // The weight size must reach the background before measureChildren, because the background
        // divides its length by tick count after subtracting it. getGsHeight/getGsWidth return
        // whatever the weight's last onMeasure stored (0 before its first measure), since
        // measureChildren measures the background first.
        if(gsSeekBarWeightWidth!=-1&&gsSeekBarWeightHeight!=-1){
            gsSeekBarBackground.setGsSeekBarWightHeight(gsSeekBarWeightHeight);
            gsSeekBarBackground.setGsSeekBarWightWidth(gsSeekBarWeightWidth);
        }else{
            gsSeekBarBackground.setGsSeekBarWightHeight(gsSeekBarWeight.getGsHeight());
            gsSeekBarBackground.setGsSeekBarWightWidth(gsSeekBarWeight.getGsWidth());
        }
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The background is centred in both directions for either orientation; only the movement
        // limits differ.
        if(orientation==1){                                                                //竖直滑动
            /*设置背景位置*/
            gsSeekBarBackground.layout((getMeasuredWidth()-gsSeekBarBackground.getMeasuredWidth())/2, (getMeasuredHeight()-gsSeekBarBackground.getMeasuredHeight())/2,
                    getMeasuredWidth()-(getMeasuredWidth()-gsSeekBarBackground.getMeasuredWidth())/2, getMeasuredHeight()-(getMeasuredHeight()-gsSeekBarBackground.getMeasuredHeight())/2);

            // The weight may travel from the background's top edge to its bottom edge minus the
            // weight height; for example, 340px tall with a 300px background and 20px weight gives
            // min 20 and max 340-20-20 = 300.
            maxHeightMove = getMeasuredHeight() - (getMeasuredHeight() - gsSeekBarBackground.getMeasuredHeight()) / 2 - gsSeekBarWeight.getMeasuredHeight();                         //位移上下限
            minHeightMove = (getMeasuredHeight() - gsSeekBarBackground.getMeasuredHeight()) / 2;
        }else{                 //水平滑动
            /*设置背景位置*/
            gsSeekBarBackground.layout((getMeasuredWidth()-gsSeekBarBackground.getMeasuredWidth())/2, (getMeasuredHeight()-gsSeekBarBackground.getMeasuredHeight())/2,
                    getMeasuredWidth()-(getMeasuredWidth()-gsSeekBarBackground.getMeasuredWidth())/2, getMeasuredHeight()-(getMeasuredHeight()-gsSeekBarBackground.getMeasuredHeight())/2);

            maxWidthMove = getMeasuredWidth() - (getMeasuredWidth() - gsSeekBarBackground.getMeasuredWidth()) / 2 - gsSeekBarWeight.getMeasuredWidth();                         //位移上下限
            minWidthMove = (getMeasuredWidth() - gsSeekBarBackground.getMeasuredWidth()) / 2;
        }
        // The weight is laid out at its starting slot and then translated to startLocation, so
        // every layout pass moves it back to startLocation and undoes any drag.
        setSeekBarWeight();
        setSeekBarWeightXY(startLocation);
    }

    private void setSeekBarWeight() {                //设置滑块的位置
        if(orientation==1){     //竖直滑动
            gsSeekBarWeight.layout((getMeasuredWidth()-gsSeekBarWeight.getMeasuredWidth())/2, (getMeasuredHeight()-gsSeekBarBackground.getMeasuredHeight())/2,
                    getMeasuredWidth()-(getMeasuredWidth()-gsSeekBarWeight.getMeasuredWidth())/2, (getMeasuredHeight()-gsSeekBarBackground.getMeasuredHeight())/2+gsSeekBarWeight.getMeasuredHeight());
        }else{                 //水平滑动
            gsSeekBarWeight.layout(0,(getMeasuredHeight()-gsSeekBarWeight.getMeasuredHeight())/2,
                    gsSeekBarWeight.getMeasuredWidth(), getMeasuredHeight()-(getMeasuredHeight()-gsSeekBarWeight.getMeasuredHeight())/2);
        }
    }

    /**
     * Finds num's tick index by exact float match. With the default scale 10..-10 step 1 and 14px
     * per step, num 0 is index 10, so the weight sits 140px past the background's start; a value
     * not on the scale puts it at the start.
     */
    public void setSeekBarWeightXY(float num){      //设置滑块位置
        if(orientation==1){     //竖直滑动
            if(gsSeekBarBackground.getIndex(num)==-1){
                gsSeekBarWeight.setX((getMeasuredWidth()-gsSeekBarWeight.getMeasuredWidth())/2);
                gsSeekBarWeight.setY((getMeasuredHeight()-gsSeekBarBackground.getMeasuredHeight())/2);
            }else{
                gsSeekBarWeight.setX((getMeasuredWidth()-gsSeekBarWeight.getMeasuredWidth())/2);
                gsSeekBarWeight.setY((getMeasuredHeight()-gsSeekBarBackground.getMeasuredHeight())/2
                        +gsSeekBarBackground.getIndex(num)*gsSeekBarBackground.getStepPx());
            }
        }else{                 //水平滑动
            if(gsSeekBarBackground.getIndex(num)==-1){
                gsSeekBarWeight.setX((getMeasuredWidth()-gsSeekBarBackground.getMeasuredWidth())/2);
                gsSeekBarWeight.setY((getMeasuredHeight()-gsSeekBarWeight.getMeasuredHeight())/2);
            }else{
                gsSeekBarWeight.setX((getMeasuredWidth()-gsSeekBarBackground.getMeasuredWidth())/2
                        +gsSeekBarBackground.getIndex(num)*gsSeekBarBackground.getStepPx());
                gsSeekBarWeight.setY((getMeasuredHeight()-gsSeekBarWeight.getMeasuredHeight())/2);
            }
        }
        // The label shows the requested num even when it matched no tick.
        gsSeekBarWeight.setWeightText(num+ weightUnit);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){       //触摸事件监听
        // The action is not masked, so secondary-pointer events match none of the cases and are
        // ignored.
        int action = event.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                mLastLocation.set(event.getX(), event.getY());
                if(orientation==1){
                    // The hit band spans one weight height above and one below the weight, three
                    // heights in total, so the small knob is easier to grab; the horizontal branch
                    // widens X the same way.
                    if (event.getX()>=gsSeekBarWeight.getX()&&event.getX()<=gsSeekBarWeight.getX()+gsSeekBarWeight.getMeasuredWidth()&&event.getY()>=gsSeekBarWeight.getY()-gsSeekBarWeight.getMeasuredHeight()&&event.getY()<=gsSeekBarWeight.getY()+gsSeekBarWeight.getMeasuredHeight()*2){     //判断是否触摸在滑块上(扩大了滑块的点击区域)
                        isMoveWeight = true;
                        // Keeping the offset between the weight's edge and the finger stops the
                        // weight from jumping to the touch point when the drag starts.
                        touchDelLoc=gsSeekBarWeight.getY()-event.getY();
                    }else{
                        isMoveWeight = false;
                    }
                }else{
                    if (event.getX()>=gsSeekBarWeight.getX()-gsSeekBarWeight.getMeasuredWidth()&&event.getX()<=gsSeekBarWeight.getX()+gsSeekBarWeight.getMeasuredWidth()*2&&event.getY()>=gsSeekBarWeight.getY()&&event.getY()<=gsSeekBarWeight.getY()+gsSeekBarWeight.getMeasuredHeight()){     //判断是否触摸在滑块上(扩大了滑块的点击区域)
                        isMoveWeight = true;
                        touchDelLoc=gsSeekBarWeight.getX()-event.getX();
                    }else{
                        isMoveWeight = false;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                // Stops a scrolling parent from intercepting the gesture once the finger moves.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (isMoveWeight) {
                    if(orientation==1){
                        // Inside the limits the weight follows the finger; beyond them it is
                        // pinned to the nearest limit. In every case the value is re-snapped.
                        if (minHeightMove<=event.getY()+touchDelLoc && event.getY()+touchDelLoc<=maxHeightMove) {                                                                //正常位置
                            gsSeekBarWeight.setY(event.getY()+touchDelLoc);
                            setGsSeekBarWeight();
                        }else if(minHeightMove>event.getY()+touchDelLoc){
                            gsSeekBarWeight.setY(minHeightMove);
                            setGsSeekBarWeight();
                        }else if(maxHeightMove<event.getY()+touchDelLoc){
                            gsSeekBarWeight.setY(maxHeightMove);
                            setGsSeekBarWeight();
                        }
                    }else{
                        if (minWidthMove<=event.getX()+touchDelLoc && event.getX()+touchDelLoc<=maxWidthMove) {                                                               //正常使用
                            gsSeekBarWeight.setX(event.getX()+touchDelLoc);
                            setGsSeekBarWeight();
                        }else if(minWidthMove>event.getX()+touchDelLoc){
                            gsSeekBarWeight.setX(minWidthMove);
                            setGsSeekBarWeight();
                        }else if(minWidthMove<event.getX()+touchDelLoc){
                            gsSeekBarWeight.setX(maxWidthMove);
                            setGsSeekBarWeight();
                        }
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP:
                break;

        }
        // Returning true for every event keeps this view receiving the whole gesture, even when
        // the down missed the weight.
        return true;
    }

    public float getLastNum(){
        return lastNum;
    }

    /**
     * The weight itself stays where it was dragged; only the reported value is snapped to a tick.
     */
    private void setGsSeekBarWeight() {                //根据滑块位置取最近的刻度值(解决精度问题)
        if(orientation==1){     //竖直滑动
            // The index is the pixel distance from the background's start divided by stepPx,
            // rounded. For example, 147px at 14px per step gives 10.5, which rounds to 11, and on
            // the default scale that is value -1.
            int index=Math.round((gsSeekBarWeight.getY()+0 - gsSeekBarBackground.getY()) / gsSeekBarBackground.getStepPx());
            // Rounding at the far end can land one past the last tick, so the index is capped at
            // size-1.
            index=index>=gsSeekBarBackground.getLocationToNum().size()?gsSeekBarBackground.getLocationToNum().size()-1:index;
            float num=gsSeekBarBackground.getLocationToNum().get(index);
            gsSeekBarWeight.setWeightText(num + weightUnit);
            // The callback fires only when the value changes, and lastNum only advances while a
            // listener is set.
            if(lastNum!=num){                            //位置改变了
                if(gsSeekBarInterface!=null){
                    lastNum=num;
                    gsSeekBarInterface.changePosition(num);
                }
            }
        }else{                 //水平滑动
            int index=Math.round((gsSeekBarWeight.getX()+0 - gsSeekBarBackground.getX()) / gsSeekBarBackground.getStepPx());
            index=index>=gsSeekBarBackground.getLocationToNum().size()?gsSeekBarBackground.getLocationToNum().size()-1:index;
            float num=gsSeekBarBackground.getLocationToNum().get(index);
            gsSeekBarWeight.setWeightText(num + weightUnit);
            if(lastNum!=num){                            //位置改变了
                if(gsSeekBarInterface!=null){
                    lastNum=num;
                    gsSeekBarInterface.changePosition(num);
                }
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        Log.d("zyx", "seekbar draw");
    }

    public void setWeightBackgroud(int s) {
        gsSeekBarWeight.setBackgroundResource(s);
    }

    public void setBgBackground(int s){
        gsSeekBarBackground.setBackgroundResource(s);
    }

    public void setGsSeekBarInterface(GsSeekBarInterface gsSeekBarInterface){
        this.gsSeekBarInterface=gsSeekBarInterface;
    }

    public void setOrientation(int orientation){
        this.orientation=orientation;
    }
    /**
     * Values are in dp and are applied at the next measure.
     */
    public void setmPadding(int paddingLeft,int paddingTop,int paddingRight,int paddingBottom){
        this.paddingLeft=paddingLeft;
        this.paddingTop=paddingTop;
        this.paddingRight=paddingRight;
        this.paddingBottom=paddingBottom;
    }
    /**
     * Read on every onLayout, so it also decides where the weight returns after relayout.
     */
    public void setStartLocation(float startLocation){
        this.startLocation=startLocation;
    }
    /**
     * The two ends of the scale; if the first is larger, values run downward from it.
     */
    public void setInterval(float interval1,float interval2){
        gsSeekBarBackground.setInterval(interval1,interval2);
    }
    public void setSteps(float steps){
        gsSeekBarBackground.setSteps(steps);
    }
}
