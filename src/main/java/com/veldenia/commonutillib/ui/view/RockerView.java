/*
 * Implements an on-screen joystick that measures itself as a square, draws only the thumb (the
 * ring comes from the view background), and turns touches into speed commands. onDraw fixes the
 * centre and area radius that onTouchEvent relies on. Each touch clamps the thumb inside the ring,
 * works out a 0–359 degree angle, maps it to one of four or eight sectors and passes an
 * angular/linear speed pair to the RockerChangeListener. The default listener sends a MoveBean
 * through RxWebSocket and feeds a debounce timer that setAutoSide uses to shrink the view to the
 * left edge after five quiet seconds. While a finger is down, a 200 ms interval re-sends the
 * latest angle, and lifting the finger sends zero speed.
 */
package com.veldenia.commonutillib.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.veldenia.commonutillib.R;
import com.veldenia.commonutillib.http.MoveBean;
import com.veldenia.commonutillib.http.RxWebSocket;
import com.veldenia.commonutillib.rx.RxBus;
import com.veldenia.commonutillib.rx.RxLife;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.concurrent.TimeUnit;

/**
 * 摇杆控件
 */
public class RockerView extends View {
    private final static String TAG = "RockerView";
    /**
     * Upper bound of the reported speed, reached when the thumb sits on the clamp circle; it is
     * static, so changing it affects every RockerView.
     */
    public static float maxSpeed = 0.4f;
    /**
     * Boundaries of the eight 45-degree sectors used by DIRECTION_8, each centred on a multiple of
     * 45 degrees. Because angle is always a whole number, it never lands exactly on a .5 boundary.
     */
    private static final double ANGLE_8D_OF_0P = 22.5;
    private static final double ANGLE_8D_OF_1P = 67.5;
    private static final double ANGLE_8D_OF_2P = 112.5;
    private static final double ANGLE_8D_OF_3P = 157.5;
    private static final double ANGLE_8D_OF_4P = 202.5;
    private static final double ANGLE_8D_OF_5P = 247.5;
    private static final double ANGLE_8D_OF_6P = 292.5;
    private static final double ANGLE_8D_OF_7P = 337.5;

    private static final double ANGLE_0 = 0.0;
    private static final double ANGLE_360 = 360.0;
    private Rect thumbSrc = new Rect();
    private Rect thumbDst = new Rect();

    /**
     * Boundaries of the four 90-degree sectors used by DIRECTION_4_ROTATE_45, centred on 0, 90,
     * 180 and 270 degrees.
     */
    private static final double ANGLE_ROTATE45_4D_OF_0P = 45.0;
    private static final double ANGLE_ROTATE45_4D_OF_1P = 135.0;
    private static final double ANGLE_ROTATE45_4D_OF_2P = 225.0;
    private static final double ANGLE_ROTATE45_4D_OF_3P = 315.0;

    /**
     * 区域背景 - 内容
     */
    private Bitmap mAreaBitmap;
    /**
     * 区域背景 - 颜色
     */
    private int mAreaColor;
    /**
     * 区域背景 - 画笔
     */
    private Paint mAreaBackgroundPaint;
    /**
     * 区域背景 - PIC
     */
    private static final int AREA_BACKGROUND_MODE_PIC = 0x00;
    /**
     * 区域背景 - COLOR
     */
    private static final int AREA_BACKGROUND_MODE_COLOR = 0x01;
    /**
     * 区域背景 - XML
     */
    private static final int AREA_BACKGROUND_MODE_XML = 0x02;
    /**
     * 区域背景 - DEFAULT
     */
    private static final int AREA_BACKGROUND_MODE_DEFAULT = 0x03;
    /**
     * 区域背景 - MODE
     */
    private int mAreaBackgroundMode = AREA_BACKGROUND_MODE_DEFAULT;

    /**
     * 摇杆背景 - 内容
     */
    private Bitmap mRockerBitmap;
    /**
     * 摇杆背景 - 颜色
     */
    private int mRockerColor;
    /**
     * 摇杆背景 - 画笔
     */
    private Paint mRockerPaint;
    /**
     * 摇杆背景 - PIC
     */
    private static final int ROCKER_BACKGROUND_MODE_PIC = 0x04;
    /**
     * 摇杆背景 - COLOR
     */
    private static final int ROCKER_BACKGROUND_MODE_COLOR = 0x05;
    /**
     * 摇杆背景 - XML
     */
    private static final int ROCKER_BACKGROUND_MODE_XML = 0x06;
    /**
     * 摇杆背景 - DEFAULT
     */
    private static final int ROCKER_BACKGROUND_MODE_DEFAULT = 0x07;
    /**
     * 摇杆背景 - MODE
     */
    private int mRockerBackgroundMode = ROCKER_BACKGROUND_MODE_DEFAULT;


    /**
     * 摇杆半径
     */
    private int mRockerRadius;
    /**
     * 摇杆区域半径
     */
    private int mAreaRadius;
    /**
     * 摇杆坐标
     */
    private Point mRockerPosition;
    /**
     * 摇杆中心坐标
     */
    private Point mCenterPoint;
    /**
     * 角度
     */
    private double angle;

    /**
     * 默认大小
     */
    private static final int DEFAULT_SIZE = 400;
    /**
     * 默认摇杆半径
     */
    private static final int DEFAULT_ROCKER_RADIUS = 50;
    /**
     * 解析后的角度在哪个区间#上报当前方向#4-45度
     */
    private DirectionMode mDirectionMode = DirectionMode.DIRECTION_8;

    /**
     * DIRECTION_4_ROTATE_45 splits the circle into four sectors and DIRECTION_8 into eight;
     * callBack reads the mode on every report, so a change applies from the next report.
     */
    public enum DirectionMode {
        DIRECTION_4_ROTATE_45, DIRECTION_8
    }


    /**
     * 摇杆方向#这里简单的分为上下左右
     */
    public enum Direction {
        DIRECTION_LEFT,
        DIRECTION_RIGHT,
        DIRECTION_UP,
        DIRECTION_DOWN,
        DIRECTION_UP_LEFT,
        DIRECTION_UP_RIGHT,
        DIRECTION_DOWN_LEFT,
        DIRECTION_DOWN_RIGHT,
        DIRECTION_CENTER,
    }


    public RockerView(Context context) {
        this(context, null);
    }

    public RockerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * With no AttributeSet, initAttribute is skipped, so no bitmaps are loaded and both modes stay
     * DEFAULT; onDraw then paints the thumb as a red circle.
     */
    public RockerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            initAttribute(context, attrs);
        }
        mAreaBackgroundPaint = new Paint();
        mAreaBackgroundPaint.setAntiAlias(true);

        mRockerPaint = new Paint();
        mRockerPaint.setAntiAlias(true);

        mCenterPoint = new Point();
        mRockerPosition = new Point();

        // The layout editor preview skips this, so the preview does not touch the socket. The
        // getRobotStatus stream is kept subscribed until the view's destroy event from RxLife.
        if(!isInEditMode()){
            RxWebSocket.INSTANCE.getRobotStatus()
                    .compose(RxLife.with(this).bindOnDestroy())
                    .subscribe();
        }
    }

    /********************** 监听事件 ****************************/


    public interface OnAngleChangeListener {
        void onStart();

        void angle(double angle);

        void onFinish();
    }

    public interface OnShakeListener {
        void onStart();

        void direction(Direction direction);

        void onFinish();
    }

    public interface RockerChangeListener {
        void report(float angularSpeed, float linearSpeed);
    }

    private OnAngleChangeListener mOnAngleChangeListener;

    public void setOnAngleChangeListener(OnAngleChangeListener onAngleChangeListener) {
        mOnAngleChangeListener = onAngleChangeListener;
    }

    /**
     * Default listener that reuses one MoveBean, overwriting its speed on each report before
     * sending it. It is the only code shown that feeds countdownSubject, so a listener installed
     * through setRockerChangeListener stops setAutoSide from ever hiding the view again after its
     * first timeout.
     */
    private RockerChangeListener mRockerChangeListener = new RockerChangeListener() {


        MoveBean moveBean = MoveBean.create(0, 0);

        @Override
        public void report(float angularSpeed, float linearSpeed) {
            // Each report restarts the five-second debounce in setAutoSide, including the zero
            // report sent on release.
            countdownSubject.onNext(1L);

            MoveBean.MoveSpeed speed = moveBean.getSpeed();

            speed.setAngularSpeed(angularSpeed);
            speed.setLinearSpeed(linearSpeed);

            RxWebSocket.send(RxWebSocket.getRobotStatusUrl(), moveBean);
        }
    };

    public void setRockerChangeListener(RockerChangeListener rockerChangeListener) {
        mRockerChangeListener = rockerChangeListener;
    }

    /**
     * BehaviorSubject whose items only mark activity; their values are ignored by the debounce
     * consumer.
     */
    private final BehaviorSubject<Long> countdownSubject = BehaviorSubject.create();

    /**
     * setAutoSide：过5s 无操作，自动收起摇杆
     */
    private Disposable countDisposable;

    /**
     * Subscribes only when no countdown is active, so repeated calls do not stack timers.
     * startWith arms the timer right away, so the view hides five seconds after this call if
     * nothing is reported. The subscription stays alive, and each later five-second silence calls
     * side(true) again, which side ignores while the view is already hidden.
     */
    public void setAutoSide() {
        if(countDisposable == null || countDisposable.isDisposed()){
            countdownSubject
                    .startWith(System.currentTimeMillis())
                    .debounce(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLife.with(this).bindOnDestroy())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        countDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        side(true);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        }


    }


    private ObjectAnimator translationAnimator;
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;

    private AnimatorSet animatorSet;

    /**
     * Built lazily on the first side call. The from/to values given here are placeholders, because
     * side replaces them with a single target value each time.
     */
    private void initAnimations(){
        scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1, 0.5f);
        scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1, 0.5f);
        translationAnimator = ObjectAnimator.ofFloat(this,"translationX" , 0f);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationAnimator, scaleXAnimator, scaleYAnimator);
        animatorSet.setDuration(500);
    }

    /**
     * 收起摇杆，计算x坐标
     */
    private boolean isShow = true;
    /**
     * Returns early when the requested state already holds, so repeated calls from onTouchEvent or
     * the debounce do nothing.
     */
    private void side(boolean hide) {


        if(isShow && !hide || !isShow && hide){
            return;
        }

        if(animatorSet == null){
            initAnimations();
        }

        // 需要动画移动的位置 = 控件左侧的位置 - (隐藏显示的宽度) 左侧位置 = getRight()
        int desX = -getRight() + getWidth() / 2;
        // A single value makes each animator start from the property's current value, so showing
        // and hiding can reverse from wherever the view is.
        translationAnimator.setFloatValues(hide ? desX : 0f);
        scaleXAnimator.setFloatValues(hide ? .5f : 1f);
        scaleYAnimator.setFloatValues(hide ? .5f : 1f);

        // end() first snaps any running animation to its final values, so the new run starts from
        // a settled state rather than mid-flight.
        animatorSet.end();
        animatorSet.cancel();
        animatorSet.start();
        isShow = !hide;
    }

    /**
     * 解析xml
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    private void initAttribute(Context context, AttributeSet attrs) {
        // For each of the area and thumb drawables: a bitmap is used directly, a shape is
        // rasterised, a colour is stored, and any other drawable type falls back to DEFAULT mode.
        // A missing attribute loads the library's own images instead.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RockerView);
        // 得到区域背景
        Drawable areaBackground = typedArray.getDrawable(R.styleable.RockerView_rv_background);
        if (areaBackground != null) {
            // PIC背景
            if (areaBackground instanceof BitmapDrawable) {
                mAreaBitmap = ((BitmapDrawable) areaBackground).getBitmap();
                mAreaBackgroundMode = AREA_BACKGROUND_MODE_PIC;
                // XML背景
            } else if (areaBackground instanceof GradientDrawable) {
                mAreaBitmap = drawable2Bitmap(areaBackground);
                mAreaBackgroundMode = AREA_BACKGROUND_MODE_XML;
                // 颜色背景
            } else if (areaBackground instanceof ColorDrawable) {
                mAreaColor = ((ColorDrawable) areaBackground).getColor();
                mAreaBackgroundMode = AREA_BACKGROUND_MODE_COLOR;
                // 默认背景

            } else {
                mAreaBackgroundMode = AREA_BACKGROUND_MODE_DEFAULT;
            }
        } else {
            mAreaBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rocker_bkg);
            mAreaBackgroundMode = AREA_BACKGROUND_MODE_PIC;
        }
        // 得到摇杆背景
        Drawable rockerBackground = typedArray.getDrawable(R.styleable.RockerView_rv_thumb);
        if (rockerBackground != null) {
            // PIC背景
            if (rockerBackground instanceof BitmapDrawable) {
                mRockerBitmap = ((BitmapDrawable) rockerBackground).getBitmap();
                mRockerBackgroundMode = ROCKER_BACKGROUND_MODE_PIC;
                // thumbSrc covers the whole bitmap, so onDraw scales the full image into the thumb
                // square.
                thumbSrc = new Rect(0, 0, mRockerBitmap.getWidth(), mRockerBitmap.getHeight());
                // XML背景
            } else if (rockerBackground instanceof GradientDrawable) {
                mRockerBitmap = drawable2Bitmap(rockerBackground);
                mRockerBackgroundMode = ROCKER_BACKGROUND_MODE_XML;
                thumbSrc = new Rect(0, 0, mRockerBitmap.getWidth(), mRockerBitmap.getHeight());
                // 颜色背景
            } else if (rockerBackground instanceof ColorDrawable) {
                mRockerColor = ((ColorDrawable) rockerBackground).getColor();
                mRockerBackgroundMode = ROCKER_BACKGROUND_MODE_COLOR;
                // 默认背景

            } else {
                mRockerBackgroundMode = ROCKER_BACKGROUND_MODE_DEFAULT;
            }
        } else {
            mRockerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rocker_thumb);
            mRockerBackgroundMode = ROCKER_BACKGROUND_MODE_PIC;
            thumbSrc = new Rect(0, 0, mRockerBitmap.getWidth(), mRockerBitmap.getHeight());
        }
        // 得到摇杆半径
        mRockerRadius = typedArray.getDimensionPixelOffset(R.styleable.RockerView_rv_rockerRadius, DEFAULT_ROCKER_RADIUS);
        typedArray.recycle();
        // The ring is drawn as the view background regardless of which area drawable was parsed.
        this.setBackgroundResource(R.drawable.rocker_bkg);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 得到宽的测量模式
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // 宽的测量大小
        int wrapWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Any mode other than EXACTLY, including AT_MOST, gives the fixed 400 px size, and the
        // height always copies the width.
        int width = widthMode == MeasureSpec.EXACTLY ? wrapWidth : DEFAULT_SIZE;
        // Only the exact value 50 is replaced. For example, width 400 gives (int)(50 + 0.5) = 50
        // and width 800 gives 100. A radius already replaced, or a null-attrs radius of 0, is left
        // alone on later measures.
        if (mRockerRadius == DEFAULT_ROCKER_RADIUS) {
            mRockerRadius = (int) ((float) width / 8 + 0.5);
        }
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int viewWidth = this.getMeasuredWidth();
        int viewHeight = this.getMeasuredHeight();
        int centerWidth = viewWidth / 2;
        int centerHeight = viewHeight / 2;
        mCenterPoint.set(centerWidth, centerHeight);
        // Half of the shorter side; onMeasure always makes the sides equal, so this is half the
        // width.
        mAreaRadius = (viewWidth <= viewHeight) ? centerWidth : centerHeight;
        // The thumb starts as (0,0), which this test treats as not yet placed and moves to the
        // centre. Any later position with x or y equal to 0 is also snapped back to the centre.
        if (mRockerPosition.x == 0 || mRockerPosition.y == 0) {
            mRockerPosition.set(mCenterPoint.x, mCenterPoint.y);
        }
        if (ROCKER_BACKGROUND_MODE_PIC == mRockerBackgroundMode || ROCKER_BACKGROUND_MODE_XML == mRockerBackgroundMode) {
            thumbDst.set(mRockerPosition.x - mRockerRadius,
                    mRockerPosition.y - mRockerRadius,
                    mRockerPosition.x + mRockerRadius,
                    mRockerPosition.y + mRockerRadius);

            canvas.drawBitmap(mRockerBitmap, thumbSrc, thumbDst, mRockerPaint);

        } else if (ROCKER_BACKGROUND_MODE_COLOR == mRockerBackgroundMode) {
            mRockerPaint.setColor(mRockerColor);
            canvas.drawCircle(mRockerPosition.x, mRockerPosition.y, mRockerRadius, mRockerPaint);
        } else {
            mRockerPaint.setColor(Color.RED);
            canvas.drawCircle(mRockerPosition.x, mRockerPosition.y, mRockerRadius, mRockerPaint);
        }
    }

    /**
     * Half the view width, cached on the first distance query and never refreshed after a resize.
     */
    private int r;

    private boolean isInside(MotionEvent event) {
        return getDisance(event) <= r;
    }

    /**
     * Returns the truncated distance of the touch from (r, r), which equals the view centre
     * because the view is square.
     */
    private int getDisance(MotionEvent event) {
        if (r == 0) {
            r = getWidth() / 2;
        }
        /*
            点到坐标原点距离
            x²+y²=r²
         */
        float distance = (event.getX() - r) * (event.getX() - r) + (event.getY() - r) * (event.getY() - r);

        return (int) (Math.sqrt(distance));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch shows the view again if auto-hide shrank it.
        side(false);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture once the finger is down.
                getParent().requestDisallowInterceptTouchEvent(true);
                callBackStart();
            // ACTION_DOWN falls through on purpose, so the first touch point also moves the thumb
            // and reports an angle.
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                // 判断不在区域内移动的情况
                mRockerPosition = getRockerPositionPoint(mCenterPoint, new Point(((int) moveX), (int) moveY), mAreaRadius, mRockerRadius);
                // 改变摇杆位置
                moveRocker(mRockerPosition.x, mRockerPosition.y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //停止回调
                callBackFinish();
                // 摇杆恢复位置
                moveRocker(mCenterPoint.x, mCenterPoint.y);
                break;
        }

        RxBus.post(1008, "");
        // Returning true for every action keeps the later MOVE and UP events of the gesture coming
        // to this view.
        return true;
    }

    /**
     * 获取摇杆实际要显示的坐标（X,Y）
     *
     * @param centerPoint    中心坐标
     * @param touchPoint     触摸的坐标
     * @param regionRadius   摇杆区域半径
     * @param rockerRadius   摇杆半径
     */
    private Point getRockerPositionPoint(Point centerPoint, Point touchPoint, float regionRadius, float rockerRadius) {
        // 两点在X轴的距离
        float lenX = touchPoint.x - centerPoint.x;
        // 两点在Y轴距离
        float lenY = touchPoint.y - centerPoint.y;
        // 两点距离 = sqrt(x²+y²)
        float lenXY = (float) Math.sqrt(lenX * lenX + lenY * lenY);

        // 计算弧度
        // acos(x/r)
        //这里要判断一下，大于一半，角度取负就好
        double radian = Math.acos(lenX / lenXY) * (touchPoint.y < centerPoint.y ? -1 : 1);


        // Screen y grows downward, so the angle runs clockwise from the right: right 0, below 90,
        // left 180, above 270. A touch exactly on the centre gives 0/0 = NaN, and Math.round(NaN)
        // is 0, so angle becomes 0 with zero distance.
        angle = radian2Angle(radian);

        // Called before the new position is stored, so getSpeed here still uses the thumb position
        // from the previous event. The 200 ms repeats pick up the updated position.
        callBack(angle);

        //这个是做判断是否在区域内
        if (lenXY + rockerRadius <= regionRadius) {
            // 触摸位置在可活动区域内
            return touchPoint;
        } else {
            //触摸位置在可活动区域外
            return new Point((int) (centerPoint.x + (regionRadius - rockerRadius) * Math.cos(radian)),
                    (int) (centerPoint.y + (regionRadius - rockerRadius) * Math.sin(radian)));
        }
    }

    /**
     * 移动摇杆到指定位置
     *
     * @param positionX 指定位置X
     * @param positionY 指定位置Y
     */
    private void moveRocker(float positionX, float positionY) {
        mRockerPosition.set((int) positionX, (int) positionY);
        invalidate();
    }






    /**
     * 得到两点之间距离
     */
    public int getDistance(Point point1, Point point2) {
        float lenX = point1.x - point2.x;
        float lenY = point1.y - point2.y;
        return (int) Math.sqrt(lenX * lenX + lenY * lenY);
    }

    /**
     * 弧度转角度
     *
     * @param radian 弧度
     * @return 角度
     */
    private double radian2Angle(double radian) {
        // Rounds to whole degrees and moves negatives into range: -π/2 gives -90, then 270. The
        // input lies in [-π, π], so results span 0 to 359; -180 becomes 180.
        double tmp = Math.round(radian / Math.PI * 180);
        return tmp >= 0 ? tmp : 360 + tmp;
    }

    private Bitmap drawable2Bitmap(Drawable drawable) {

        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // Non-opaque drawables get ARGB_8888 so their transparency survives; opaque ones use the
        // smaller RGB_565. A drawable with no intrinsic size reports -1, and Bitmap.createBitmap
        // rejects that with IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        return bitmap;
    }

    private void callBackStart() {
        tempDirection = Direction.DIRECTION_CENTER;
        if (mOnAngleChangeListener != null) {
            mOnAngleChangeListener.onStart();
        }

        // Disposes any interval left from an earlier gesture, so only one repeater runs at a time.
        if (disposable != null) {
            disposable.dispose();
        }

        // Re-reports the current angle field every 200 ms while the finger is down, even if it
        // does not move. Interval ticks arrive on RxJava's computation scheduler, so these calls
        // to callBack and the listeners run off the main thread.
        disposable = Observable.interval(200, TimeUnit.MILLISECONDS
        )
                .compose(RxLife.with(this).bindOnDestroy())
                .subscribe(l -> callBack(angle));
    }

    /**
     * Scales linearly with the thumb's distance from the centre. For example, area radius 200 and
     * thumb radius 50 leave 150 px of travel, so a distance of 75 gives 0.4 × 75 / 150 = 0.2.
     * Before the first layout both radii are 0 and the division yields NaN or infinity.
     */
    private float getSpeed() {
        float distance = getDistance(mCenterPoint, mRockerPosition);
        float relativeDis = mAreaRadius - mRockerRadius;
        return maxSpeed * distance / relativeDis;
    }

    public void setmDirectionMode(DirectionMode mDirectionMode) {
        this.mDirectionMode = mDirectionMode;
    }

    /**
     * 遥杆生成指令-方向，角度，速率
     */
    private Disposable disposable;
    /**
     * 方向-转向角度
     */
    private void callBack(double angle) {
        if (mOnAngleChangeListener != null) {
            mOnAngleChangeListener.angle(angle);
        }

        // The speed is one non-negative magnitude; each sector only chooses which of the angular
        // and linear slots carry it and with which sign.
        float speed = getSpeed();
        switch (mDirectionMode) {
            case DIRECTION_4_ROTATE_45:

                // Tracing: right of centre (angle 0) reports angular -speed; below (90) reports
                // linear -speed; left (180) reports angular +speed; above (270) reports linear
                // +speed.
                if (ANGLE_0 <= angle && ANGLE_ROTATE45_4D_OF_0P > angle ||
                        ANGLE_ROTATE45_4D_OF_3P <= angle && ANGLE_360 > angle) {

                    // 向左
                    mRockerChangeListener.report(-speed, 0);
                } else if (ANGLE_ROTATE45_4D_OF_0P <= angle && ANGLE_ROTATE45_4D_OF_1P > angle) {

                    // 向上
                    mRockerChangeListener.report(0, -speed);
                } else if (ANGLE_ROTATE45_4D_OF_1P <= angle && ANGLE_ROTATE45_4D_OF_2P > angle) {

                    // 向右
                    mRockerChangeListener.report(speed, 0);
                } else if (ANGLE_ROTATE45_4D_OF_2P <= angle && ANGLE_ROTATE45_4D_OF_3P > angle) {

                    // 向下
                    mRockerChangeListener.report(0, speed);
                }
                break;

            case DIRECTION_8:
                // In eight-direction mode the axis sectors match the four-direction ones.
                // Diagonals set both values, for example angle 225 (up-left on screen) reports
                // (speed, speed) and angle 45 (down-right) reports (speed, -speed).
                if (ANGLE_8D_OF_7P <= angle && ANGLE_360 > angle
                        || ANGLE_0 <= angle && ANGLE_8D_OF_0P > angle) {
                    //向左
                    mRockerChangeListener.report(-speed, 0);
                } else if (ANGLE_8D_OF_0P <= angle && ANGLE_8D_OF_1P > angle) {
                    //左上
                    mRockerChangeListener.report(speed, -speed);
                } else if (ANGLE_8D_OF_1P <= angle && ANGLE_8D_OF_2P > angle) {
                    //向上
                    mRockerChangeListener.report(0, -speed);
                } else if (ANGLE_8D_OF_2P <= angle && ANGLE_8D_OF_3P > angle) {
                    //右上
                    mRockerChangeListener.report(-speed, -speed);
                } else if (ANGLE_8D_OF_3P <= angle && ANGLE_8D_OF_4P > angle) {
                    //向右
                    mRockerChangeListener.report(speed, 0);
                } else if (ANGLE_8D_OF_4P <= angle && ANGLE_8D_OF_5P > angle) {
                    //右下
                    mRockerChangeListener.report(speed, speed);
                } else if (ANGLE_8D_OF_5P <= angle && ANGLE_8D_OF_6P > angle) {
                    //向下
                    mRockerChangeListener.report(0, speed);
                } else if (ANGLE_8D_OF_6P <= angle && ANGLE_8D_OF_7P > angle) {
                    //左下
                    mRockerChangeListener.report(-speed, speed);
                }
                break;
        }
    }



    private void callBackFinish() {
        tempDirection = Direction.DIRECTION_CENTER;
        if (mOnAngleChangeListener != null) {
            mOnAngleChangeListener.onFinish();
        }

        // The interval is stopped before the zero report, so no later tick can resend a non-zero
        // speed after release.
        if (disposable != null) {
            disposable.dispose();
        }
        mRockerChangeListener.report(0, 0);
    }



    private Direction tempDirection = Direction.DIRECTION_CENTER;
}
