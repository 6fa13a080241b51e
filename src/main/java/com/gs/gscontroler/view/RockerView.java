/*
 * Draws a joystick made of a background circle and a knob bitmap; the knob follows the finger but
 * is held inside the background radius. While the joystick is touched, a 200 ms timer task turns
 * the knob's offset into a speed step and a direction and passes them to a RockerChangeListener.
 * Releasing recentres the knob and reports (0,0). Geometry is computed in a global layout listener
 * until the first draw. When shrinking is on, the view rests collapsed (shifted left and
 * half-scaled); a first touch expands it, and a Handler message collapses it again 5 s after the
 * last release.
 */
package com.gs.gscontroler.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.BounceInterpolator;

import com.gs.gscontroler.R;
import com.gs.gscontroler.home.GsRockerChangeListener;
import com.gs.gscontroler.util.Debug;
import com.gs.gscontroler.util.GsTimer;
import com.gs.gscontroler.util.MathUtils;
import com.gs.gscontroler.util.TimerUtil;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * 八方向摇杆，摇动时每隔200ms发送一次数据
 */
public class RockerView extends View {

    /**
     * Set by onDraw; after that, later layout passes keep the existing centre and radii instead of
     * recomputing them and collapsing the view again.
     */
    private boolean isOnDraw=false;//首次绘制之后不再在globallayout中重新计算位置

    private float mRockerBg_X;
    private float mRockerBg_Y;
    private float mRockerBg_R;
    private float mRockerBtn_X;
    private float mRockerBtn_Y;
    /**
     * True while expanded in shrink mode; set by the touch UP that follows an expanding DOWN,
     * cleared by the Handler when it collapses the view.
     */
    private boolean isShownInScreen=false;

    /**
     * The one-argument constructor leaves this false; the other constructors default it to true.
     */
    private boolean isCanShrink;

    private float mRockerBtn_R;
    private GsTimer moveTimer;
    private PointF mCenterPoint;

    private Bitmap mBmpRockerBg;
    private Bitmap mBmpRockerBtn;

    private Paint mPaint;
    /**
     * Bound to the looper of the thread that builds the view. Any message collapses an expanded
     * view to the state the layout listener sets up. onTouchEvent drops pending messages on every
     * event, so the 5 s timeout restarts with each touch.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(!isShownInScreen){
                return;
            }
            ViewPropertyAnimator.animate(RockerView.this).translationX(-mCenterPoint.x).scaleX(0.5f).scaleY(0.5f).rotation(0).setInterpolator(new BounceInterpolator()).setDuration(800).start();
            isShownInScreen=!isShownInScreen;
        }
    };
    //true表示8方向,false表示4方向
    private  boolean rockerMode_8=true;
    /**
     * Null in the layout editor, so previews create no listener; setRockerChangeListener can
     * replace it.
     */
    RockerChangeListener mRockerChangeListener=isInEditMode()?null:new GsRockerChangeListener();
    /**
     * 摇杆变化监听接口
     */
    public interface RockerChangeListener{
        /**
         * @param rockerX x轴的变化率
         * @param rockerY y轴的变化率
         */
        void report(double rockerX, double rockerY);
    }
    public RockerView(Context context) {
        super(context);
        initView();
    }

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs!=null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RockerView);
            // If the attribute is absent the value is true.
            isCanShrink=a.getBoolean(R.styleable.RockerView_isCanShrink,true);
            a.recycle();
        }
        initView();
    }

    public RockerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs!=null) {
            // Reads the same flag by raw attribute name in the app namespace instead of through
            // the styleable, also defaulting to true.
            isCanShrink=attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto","isCanShrink",true) ;
        }
        initView();
    }
    private void initView(){
        //设置画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        //获取两张图片
        mBmpRockerBg = BitmapFactory.decodeResource(getResources(),R.drawable.gaussian_rocker_background);
        mBmpRockerBtn = BitmapFactory.decodeResource(getResources(),R.drawable.gaussian_rocker_btn);

        // Geometry needs the final width and height, which are not yet known in the constructor.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isOnDraw){
                    return;
                }
                mCenterPoint=new PointF(getWidth()/2,getHeight()/2);
                Debug.d("RockerView2","rockerview onGlobalLayout");
                mRockerBg_X = mCenterPoint.x;
                mRockerBg_Y = mCenterPoint.y;
                mRockerBtn_X = mCenterPoint.x;
                mRockerBtn_Y = mCenterPoint.y;
                // Splits the view width between the two bitmaps in proportion to their pixel
                // widths, so the two diameters add up to the width: a width of 400 with a 300 px
                // background and a 100 px knob gives a ratio of 0.75, a background radius of 150
                // and a knob radius of 50.
                float secion=(float)mBmpRockerBg.getWidth()/((float)(mBmpRockerBg.getWidth()+mBmpRockerBtn.getWidth()));
                mRockerBg_R = getWidth()*secion/2;
                mRockerBtn_R = getWidth()*(1-secion)/2;
                // Starts collapsed: a translation of minus the centre x moves the view left by
                // half its own width.
                if(isCanShrink){
                    ViewHelper.setTranslationX(RockerView.this, -mCenterPoint.x);
                    ViewHelper.setScaleX(RockerView.this,0.5f);
                    ViewHelper.setScaleY(RockerView.this,0.5f);
                }
            }
        });

        initTimerTask();


    }





    //不调用super.onMeasure，宽高取给定尺寸的80%
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 取得控件宽和高的具体数值
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightsize =MeasureSpec.getSize(heightMeasureSpec);
        // Takes 80% of each spec size whatever the spec mode, so 500 by 300 becomes 400 by 240.
        int wedthnum= specSize*8/10;
        int heightnum=heightsize*8/10;

        setMeasuredDimension(wedthnum, heightnum);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        isOnDraw=true;
        Debug.d("RockerView","onDraw");
        mPaint.setColor(Color.BLACK);

        Rect rocker_bg_src = new Rect(0,0,mBmpRockerBg.getWidth(),mBmpRockerBg.getHeight());
        Rect rocker_btn_src = new Rect(0,0,mBmpRockerBtn.getWidth(),mBmpRockerBtn.getHeight());
        // Each destination square is 2×radius wide around the current centre, so each bitmap is
        // scaled to fit its circle.
        Rect rocker_bg_dst = new Rect((int)(mRockerBg_X - mRockerBg_R)
                                        ,(int)(mRockerBg_Y - mRockerBg_R)
                                        ,(int)(mRockerBg_X + mRockerBg_R)
                                        ,(int)(mRockerBg_Y + mRockerBg_R));
        Rect rocker_btn_dst = new Rect((int)(mRockerBtn_X - mRockerBtn_R)
                                        ,(int)(mRockerBtn_Y - mRockerBtn_R)
                                        ,(int)(mRockerBtn_X + mRockerBtn_R)
                                        ,(int)(mRockerBtn_Y + mRockerBtn_R));
        canvas.drawBitmap(mBmpRockerBg,rocker_bg_src,rocker_bg_dst,mPaint);
        // In four-direction mode only the background is drawn.
        if (rockerMode_8){
            canvas.drawBitmap(mBmpRockerBtn,rocker_btn_src,rocker_btn_dst,mPaint);
        }


    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mHandler.removeCallbacksAndMessages(null);
        // While collapsed, touches only expand the view: DOWN animates to full size with a full
        // turn, and UP marks the view expanded and schedules the 5 s collapse. This gesture
        // neither moves the knob nor starts reporting.
        if(!isShownInScreen&&isCanShrink){
            switch (event.getAction()){
                case MotionEvent.ACTION_UP:
                    isShownInScreen=!isShownInScreen;
                    mHandler.sendEmptyMessageDelayed(1,5000);
                    break;
                case MotionEvent.ACTION_DOWN:
                    ViewPropertyAnimator.animate(this).translationX(0).scaleX(1).scaleY(1).rotation(360).setInterpolator(null).setDuration(500).start();
                    break;
            }
            return true;
        }
        switch (event.getAction()){

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    // The reporting task is added on DOWN only; MOVE just updates the knob
                    // position that the task reads.
                    TimerUtil.getInstance().addTask(200,moveTimer);
                }
                // The redraw is posted, so it runs after the knob coordinates below have been
                // updated.
                postInvalidate();
                Debug.d("RockerView", "rockerview is move");
                //当触屏区域不在活动范围内
                if(Math.sqrt(Math.pow((mRockerBg_X - (int)event.getX()),2) + Math.pow((mRockerBg_Y - (int)event.getY()),2)) >= mRockerBg_R){
                    //得到摇杆与触屏点所形成的角度
                    double tempRad =  getRad(mRockerBg_X,mRockerBg_Y,event.getX(),event.getY());
                    //保证内部小圆点在摇杆的活动区域内
                    getXY(mRockerBg_X,mRockerBg_Y,mRockerBg_R,tempRad);
                }else{//如果小球中心点小于活动区域则随着用户触屏点移动即可
                    // Inside the circle the knob centre follows the finger, truncated to whole
                    // pixels.
                    mRockerBtn_X = (int)event.getX();
                    mRockerBtn_Y = (int)event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
//                手指离开屏幕时,摇杆恢复到最初的位置
                Debug.d("RockerView","rockerview is release");
                recoverRockerView();
                // The Handler ignores this message unless the view is expanded, so a view that
                // cannot shrink is unaffected.
                mHandler.sendEmptyMessageDelayed(1,5000);
                break;
            default:
                break;
        }

        return true;
    }

    //放开摇杆，让摇杆恢复到最初的状态
    public void recoverRockerView(){
        // Before the first layout there is no centre to reset to.
        if (mCenterPoint==null){
            return;
        }
        mRockerBtn_X = mCenterPoint.x;
        mRockerBtn_Y = mCenterPoint.y;
        // Unlike stopTimer, this tells the listener explicitly that motion has stopped.
        if(mRockerChangeListener!=null)mRockerChangeListener.report(0, 0);
        postInvalidate();
        TimerUtil.getInstance().removeTask(moveTimer);
    }
    //重置摇杆位置并停止定时任务，不通知监听
    public void stopTimer(){
        if (mCenterPoint==null){
            return;
        }
        mRockerBtn_X = mCenterPoint.x;
        mRockerBtn_Y = mCenterPoint.y;
        postInvalidate();
        TimerUtil.getInstance().removeTask(moveTimer);
    }

    private void initTimerTask(){
        moveTimer=new GsTimer(new GsTimer.GsTimerTask() {
            @Override
            public void timerTask() {
                if(mRockerChangeListener!=null){
                    // The radius is cut into three equal bands, and speedType is the band number
                    // by ceiling: with a radius of 150, a distance of 70 gives ceil(1.4)=2 and a
                    // speed of 0.25. A knob on the edge gives 3; case 4 also gets the top speed.
                    double averageLength=mRockerBg_R/3;
                    double length= MathUtils.getLength(mRockerBtn_X,mRockerBtn_Y,mCenterPoint.x,mCenterPoint.y);
                    Debug.d("RockerView2", "distance"+length);
                    Debug.d("RockerView2", "mRockerBtn_X:"+mRockerBtn_X);
                    Debug.d("RockerView2", "mRockerBtn_Y:"+mRockerBtn_Y);
                    Debug.d("RockerView2", "mCenterPoint.x:"+mCenterPoint.x);
                    Debug.d("RockerView2", "mCenterPoint.y:"+mCenterPoint.y);
                    // Knob at rest: nothing is sent, and recoverRockerView sends the zero report.
                    if (length==0){
                        return;
                    }
                    int speedType= (int) Math.ceil(length/averageLength);
                    Debug.d("RockerView", "averageLength"+averageLength);
                    Debug.d("RockerView", "speedType"+speedType);
                    float speed;
                    switch (speedType){
                        case 0:
                            speed=0.0f;
                            break;
                        case 1:
                            speed=0.15f;
                            break;
                        case 2:
                            speed=0.25f;
                            break;
                        case 3:
                        case 4:
                            speed=0.35f;
                            break;
                        default:
                            speed=0.0f;
                            break;
                    }
                    Debug.d("RockerView3", "speed"+speed);
                    // The sector limits come from the point on the circle that lies R/3 off an
                    // axis. Its angle, asin(1/3) or about 19.5°, bounds the right, top, left and
                    // bottom sectors to ±19.5° around each axis, which leaves 51° diagonal sectors
                    // between them.
                    double leftRight=Math.sqrt(mRockerBg_R*mRockerBg_R-averageLength*averageLength);
                    double toRightClickLimit= Math.atan2(averageLength,leftRight);
                    double toLeftClickLimit= Math.atan2(-averageLength,leftRight);
                    double toTopClickLimit=Math.atan2(leftRight,averageLength);
                    double toLeftTopClickLimit=Math.atan2(leftRight,-averageLength);
                    double toBottomAverageLength=Math.atan2(averageLength,-leftRight);
                    double toLeftottomAverageLength=Math.atan2(-averageLength,-leftRight);
                    double tobottomClickLimit=Math.atan2(-leftRight,averageLength);
                    double toLeftbottomClickLimit=Math.atan2(-leftRight,-averageLength);
                    // Uses mathematical orientation, with y flipped so that above the centre is
                    // positive: 0 is right, π/2 is up and ±π is left.
                    double clickAtan=Math.atan2(mCenterPoint.y-mRockerBtn_Y,mRockerBtn_X-mCenterPoint.x);
                    Debug.d("RockerView", "clickAtan" + clickAtan);
                    double moveX,moveY;
                    String stayAt;
                    // In the report, pushing right gives a negative x and pushing up gives a
                    // positive y.
                    if (clickAtan>=toLeftClickLimit&&clickAtan<=toRightClickLimit){// right
                        moveX=-speed;
                        moveY=0;
                        stayAt="right";
                    } else if (clickAtan>toRightClickLimit&&clickAtan<toTopClickLimit&&rockerMode_8){//right and top
                        moveX=-speed;
                        moveY=speed;
                        stayAt = "right and top";
                    } else if (clickAtan>=toTopClickLimit&&clickAtan<=toLeftTopClickLimit){//top
                        moveX =0;
                        moveY=speed;
                        stayAt="top";
                    } else if (clickAtan>toLeftTopClickLimit&&clickAtan<toBottomAverageLength&&rockerMode_8){//left and top
                        moveX=speed;
                        moveY=speed;
                        stayAt = "left and top";
                    } else if (clickAtan>=toBottomAverageLength||clickAtan<=toLeftottomAverageLength) { // left
                        //left behavior
                        moveX = speed;
                        // The left sector wraps across ±π, so its test uses OR.
                        moveY = 0;
                        stayAt = "left";
                    }else if (clickAtan>toLeftottomAverageLength&&clickAtan<toLeftbottomClickLimit&&rockerMode_8){//left and bottom
                        moveX=speed;
                        moveY=-speed;
                        stayAt = "left and down";
                    }else if (clickAtan>=toLeftbottomClickLimit&&clickAtan<=tobottomClickLimit){//bottom
                        moveX=0;
                        moveY=-speed;
                        stayAt="down";
                    }else if (clickAtan>tobottomClickLimit&&clickAtan<toLeftClickLimit&&rockerMode_8){//right and bottom
                        moveX=-speed;
                        moveY=-speed;
                        stayAt = "right and down";
                    }else{
                        moveX=0.0;
                        moveY=0.0;
                        stayAt = "position is wrong";
                    }
                    Debug.d("RockerView", "moveX:" + moveX + "," + "moveY:" + moveY);
                    Debug.d("RockerView", "i stay at:" + stayAt);
                    mRockerChangeListener.report(moveX, moveY);
                }
            }
        });
    }
    //根据触屏的位置，控制小球的具体活动位置
    public double getRad(float px1,float py1,float px2,float py2){
        //得到两点X的距离
        float x = px2 - px1;
        //得到两点Y的距离
        float y = py1 - py2;
        //算出斜边长
        float xie = (float)Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
        //得到这个角度的余弦值（通过三角函数中的定理 ：邻边/斜边=角度余弦值）
        float cosAngle = x / xie;
        //通过反余弦定理获取到其角度的弧度
        float rad = (float)Math.acos(cosAngle);
        //注意：当触屏的位置Y坐标<摇杆的Y坐标我们要取反值-0~-180
        if(py2 < py1){
            // acos alone gives 0..π; negating the angle when the touch is above the centre extends
            // the range to −π..π in screen coordinates. The method is only called at distance ≥
            // radius, so the hypotenuse is not zero.
            rad = -rad;
        }
        return rad;
    }

    //保证内部小圆点在摇杆的活动区域内
    public void getXY(float centerPointX, float centerPointY, float touchR, double rad) {
        // Places the knob on the circle of radius touchR at that angle; because screen y grows
        // downward, the negative angles from getRad land above the centre.
        mRockerBtn_X = (float) (centerPointX + touchR * Math.cos(rad));
        mRockerBtn_Y = (float) (centerPointY + touchR * Math.sin(rad));
    }
    public void setRockerChangeListener(RockerChangeListener mRockerChangeListener) {
        // Passing null stops all reports.
        this.mRockerChangeListener = mRockerChangeListener;
    }

    public void onPause() {

        Debug.d("RockerView","onPause");
        // Recentres the knob and stops reporting without telling the listener.
        stopTimer();
    }
}
