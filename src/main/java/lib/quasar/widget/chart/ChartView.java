/*
 * A custom Android View draws a chart over a list of Entry items and hands all painting to an
 * IDraw object chosen by an integer mode. Data comes in through notifyDataSetChanged or addData.
 * The view keeps a window [dotBegin, dotEnd) into that list, and resteBoundaryValue anchors it at
 * the end of the list whenever the data or the wanted point count changes. Touch events feed a
 * gesture detector and a scale detector: pinches change the point count, single-finger drags shift
 * the window, and a long press turns on a crosshair at the touch point. The drawer is built only
 * in onSizeChanged, so a mode set after layout takes effect at the next size change.
 */
package lib.quasar.widget.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.quasar.widget.R;
import lib.quasar.widget.chart.draw.DrawAssay;
import lib.quasar.widget.chart.draw.DrawBMI;
import lib.quasar.widget.chart.draw.DrawBloodpressure;
import lib.quasar.widget.chart.draw.DrawBloodsugar;
import lib.quasar.widget.chart.draw.DrawHeartrate;
import lib.quasar.widget.chart.draw.DrawHeight;
import lib.quasar.widget.chart.draw.DrawListUrinevolume;
import lib.quasar.widget.chart.draw.DrawNull;
import lib.quasar.widget.chart.draw.DrawSleep;
import lib.quasar.widget.chart.draw.DrawSports;
import lib.quasar.widget.chart.draw.DrawTemperature;
import lib.quasar.widget.chart.draw.DrawTraffic;
import lib.quasar.widget.chart.draw.DrawUrinevolume;
import lib.quasar.widget.chart.draw.DrawWeight;
import lib.quasar.widget.chart.draw.IDraw;
import lib.quasar.widget.chart.entry.Entry;

public final class ChartView extends View {

    /**
     * Mode codes compared against model; the constructor reads one from the cv_model XML
     * attribute, and any value not matched in onSizeChanged falls back to DrawNull.
     */
    static public int DRAW_NULL = 0; // 空绘制
    static public int DRAW_TEMPERATURE = 1; // 体温绘制
    static public int DRAW_BLOODPRESSURE = 2; // 血压绘制
    static public int DRAW_URINEVOLUME = 3; // 尿量绘制
    static public int DRAW_BLOODGLUCOSE = 4; // 血糖绘制
    static public int DRAW_HEARTRATE = 5; // 脉搏绘制
    static public int DRAW_ASSAY = 6; // 检验结果绘制
    static public int DRAW_OTHER = 7; // 其他绘制
    static public int DRAW_HEIGHT = 8; // 身高绘制
    static public int DRAW_WEIGHT = 9; // 体重绘制
    static public int DRAW_BMI = 10; // 体质指数绘制
    static public int DRAW_SLEEP = 11; // 睡眠绘制
    static public int DRAW_SPORT = 12; // 运动绘制
    static public int DRAW_TRAFFIC = 13; // 流量绘制
    static public int DRAW_URINEVOLUME_LIST = 14; // 尿量列表绘制

    /**
     * 当没有数据可以显示时的提示 1
     */
    private final String mHintLoad;
    /**
     * 当没有数据可以显示时的提示 2
     */
    private String mHintText;
    /**
     * 当前的绘制模型
     */
    private int model = DRAW_NULL;

    /**
     * 手指触摸的XY坐标
     */
    private final float[] mTouch = new float[]{-1, -1};

    /**
     * Null until the first onSizeChanged, and onDraw skips drawing while it is null.
     */
    private IDraw mDraw = null;

    public String getDosName() {
        return dosName;
    }

    public void setDosName(String dosName) {
        this.dosName = dosName;
    }

    private String dosName = "";

    public double getStandardMax() {
        return standardMax;
    }

    public void setStandardMax(double standardMax) {
        this.standardMax = standardMax;
    }

    public double getStandardMin() {
        return standardMin;
    }

    public void setStandardMin(double standardMin) {
        this.standardMin = standardMin;
    }

    /**
     * Both default to -1; this class only stores them and never reads them in its own drawing
     * code.
     */
    private double standardMax = -1;//标准值最大值
    private double standardMin = -1;//标准值最小值
    private List<? extends Entry> mEntryList;

    /**
     * Field initializers run after the View super constructor, so getContext() already returns the
     * constructor's context here.
     */
    private final Vibrator mVibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

    /**
     * Shared by pinch-in and pinch-out and reset after each step or at a limit, so one step needs
     * the summed per-event factors to pass 10, i.e. about eleven scale events near 1.0.
     */
    private float scaleFactorCount = 0;

    /**
     * 双指缩放,累计缩放量后增减显示的点数
     */
    private final ScaleGestureDetector mSimpleOnScaleGestureListener = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // With no data, isMin would read a list that may be null, so the gesture is swallowed
            // before either branch runs.
            if (isEmpty()) {
                return true;
            }
            float scaleFactor = scaleGestureDetector.getScaleFactor();
            // 小于1.0缩小数据,增加dotCount
            if (scaleFactor < 1) {
                if (isMax()) {
                    // At the limit the count is cleared so no partial pinch carries over once
                    // zooming becomes possible again.
                    scaleFactorCount = 0;
                } else {
                    scaleFactorCount = scaleFactorCount + scaleFactor;

                    if (scaleFactorCount <= 10) {
                        return true;
                    }

                    // addDot also re-anchors the window at the end of the list, so zooming
                    // discards any earlier scroll position.
                    addDot();
                    scaleFactorCount = 0;
                    mVibrator.vibrate(10L);

                    // 触发绘制
                    postInvalidate();
                }
            } else if (scaleFactor > 1) {

                if (isMin()) {
                    scaleFactorCount = 0;
                } else {
                    scaleFactorCount = scaleFactorCount + scaleFactor;

                    if (scaleFactorCount <= 10) {
                        return true;
                    }

                    delDot();
                    scaleFactorCount = 0;
                    mVibrator.vibrate(10L);

                    // 触发绘制
                    postInvalidate();
                }
            }

            return true;
        }
    });

    /**
     * Shared by both drag directions, so switching direction mid-drag keeps what was gathered;
     * reset only after a one-entry shift.
     */
    private float distanceXCount = 0;

    /**
     * x显示十字虚线，如果往数据两个边滑动多显示一个
     */
    private final GestureDetector mSimpleOnGestureListener = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

        @Override
        public void onLongPress(MotionEvent event) {
            // Crosshair state lives in mTouch: (-1, -1) means off, and onTouchEvent clears it on
            // up or cancel.
            mVibrator.vibrate(25L);
            // Storing a touch point other than -1 turns on the crosshair; finger moves only update
            // it once this has happened.
            mTouch[0] = event.getX();
            mTouch[1] = event.getY();
            // Keeps a scrolling parent from taking the following move events while the crosshair
            // follows the finger.
            getParent().requestDisallowInterceptTouchEvent(true);
            postInvalidate();
        }

        /**
         * 拖动数据
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // Two-finger scroll events belong to the pinch, so only one-pointer drags shift the
            // window.
            if (e1.getPointerCount() == 1 && e2.getPointerCount() == 1) {
                // 左滑
                if (distanceX > 0) {
                    // Positive distanceX means the finger moved left; 200 px gathered move the
                    // window one entry toward the end of the list, unless canMoveToRight reports
                    // the right edge.
                    distanceXCount += distanceX;
                    Log.d("MotionEventTAG", "onScroll: 右滑 distanceX  " + distanceX);
                    // 加上屏幕距离超过200
                    if (distanceXCount > 200 && !canMoveToRight()) {
                        // 向右偏移1
                        moveRight();
                        distanceXCount = 0;
                        postInvalidate();
                    }
                }

                // 右滑
                if (distanceX < 0) {
                    // distanceX is negative here, so subtracting it adds the dragged length; the
                    // window moves toward index 0 unless canMoveToLeft reports dotBegin is 0.
                    distanceXCount -= distanceX;
                    Log.d("MotionEventTAG", "onScroll: 左滑 distanceX  " + distanceX);
                    // 加上屏幕距离超过200
                    if (distanceXCount > 200 && !canMoveToLeft()) {
                        // 向左偏移1
                        moveLeft();
                        distanceXCount = 0;
                        postInvalidate();
                    }
                }
            }

            // Returning false leaves the event unconsumed for the detector; onTouchEvent still
            // returns true for the stream.
            return false;
        }

        /**
         * 快速滑动
         *
         * @param e1 第一次按下的事件
         * @param e2 触发滚动的事件
         * @param velocityX 沿 x 轴的速度
         * @param velocityY 沿 y 轴的速度
         * @return boolean
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only swipes longer than 200 px count; horizontal ones are only logged, vertical ones
            // return true.
            float x1 = e1.getX();//滑动前X几何
            float x2 = e2.getX();//滑动后X几何
            float y1 = e1.getY();//滑动前Y几何
            float y2 = e2.getY();//滑动后Y几何
            // 左滑速度
            if (x1 - x2 > 200 && Math.abs(velocityX) > 0) {
                Log.d("MotionEventTAG", "onFling: 左滑" + velocityX);
            } else if (x2 - x1 > 200 && Math.abs(velocityX) > 0) {
                Log.d("MotionEventTAG", "onFling: 右滑" + velocityX);
            } else if (y1 - y2 > 200 && Math.abs(velocityY) > 0) {
                return true;
            } else if (y2 - y1 > 200 && Math.abs(velocityY) > 0) {
                return true;
            }
            return false;
        }

        //双击
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        //点击触屏事件，这个事件用于区别双击事件，如果检测到双击事件的话onSingleTapConfirmed不会执行，也就是说onSingleTapConfirmed不是在你点击的时候立即执行
        //官方说明：Notified when a single-tap occurs.Unlike {@link OnGestureListener#onSingleTapUp(MotionEvent)}, this will only be called after the detector is confident that the user's first tap is not followed by a second tap leading to a double-tap gesture.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return true;
        }
    });

    public int getDotCountReal() {
        // Width of the current window; it can be below dotCount when the list is shorter than
        // dotCount.
        return dotEnd - dotBegin;
    }

    /**
     * dotBegin is inclusive and dotEnd exclusive: with 20 entries and dotCount 7,
     * resteBoundaryValue gives dotBegin 13 and dotEnd 20.
     */
    private int dotCount = 7, dotBegin, dotEnd;

    /**
     * 一屏最多显示的点数
     */
    private int maxCount = 10;
    /**
     * Lower pinch limit checked by isMin, just as maxCount bounds isMax.
     */
    private int minCount = 7;

    public int getMaxCount() {
        return maxCount;
    }

    public int getSegmentY() {
        return segmentY;
    }

    /**
     * y轴要分几次绘制
     */
    private int segmentY = 5;

    /**
     * 增加显示的点数,缩小数据间距
     */
    public void addDot() {
        // No bound check here; the pinch handler checks isMax first, and any other caller must do
        // the same.
        dotCount++;
        resteBoundaryValue();
    }

    /**
     * 减少显示的点数,放大数据间距
     */
    public void delDot() {
        dotCount--;
        resteBoundaryValue();
    }

    /**
     * 左移一位<--显示较旧的数据
     */
    public void moveLeft() {
        // Unchecked; onScroll calls this only when dotBegin is not 0, so the window never starts
        // below index 0 through gestures.
        dotBegin--;
        dotEnd--;
    }

    /**
     * 右移一位-->显示较新的数据
     */
    public void moveRight() {
        // Unchecked; onScroll calls this only when canMoveToRight is false, i.e. dotEnd is below
        // the list size.
        dotBegin++;
        dotEnd++;
    }

    /**
     * 是否达到最大缩放
     */
    public boolean isMax() {

        if (isEmpty()) {
            return true;
        }

        // If the whole list already fits in dotCount points, adding points would show nothing new.
        if (mEntryList.size() <= dotCount) {
            return true;
        }

        // Compares the real window width, not dotCount; e.g. with 30 entries and dotCount 10, the
        // width is 10 and zooming out stops.
        int fixDot = dotEnd - dotBegin;
        if (maxCount == fixDot) {
            return true;
        }
        return false;
    }

    /**
     * 是否达到最小缩放
     */
    public boolean isMin() {
        boolean equalityB = minCount == dotEnd - dotBegin;
        // With a null list this is false and only the width check decides, but the pinch handler
        // never reaches this with no data.
        boolean empty = mEntryList != null && mEntryList.size() <= minCount;
        return equalityB || empty;
    }

    public int getDotCountDefault() {
        return dotCount;
    }

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // mHintText starts as the load hint until setHintText replaces it.
        mHintLoad = getResources().getString(R.string.chart_load);
        mHintText = mHintLoad;

        TypedArray ta = null;
        try {
            // Missing attributes leave model at DRAW_NULL; a failure while reading is printed and
            // the TypedArray is still recycled in finally.
            ta = getContext().obtainStyledAttributes(attrs, R.styleable.ChartView);
            // 显示模式
            model = ta.getInt(R.styleable.ChartView_cv_model, DRAW_NULL);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != ta) {
                ta.recycle();
            }
        }
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        final int mPaddingLeft = getPaddingLeft();
        final int mPaddingTop = getPaddingTop();
        final int mPaddingRight = getPaddingRight();
        final int mPaddingBottom = getPaddingBottom();

        final int contentRight = w - mPaddingRight;
        final int contentBottom = h - mPaddingBottom;

        // Drawable size inside padding; the center point is relative to that area, not to the
        // view's origin.
        final int mChartW = contentRight - mPaddingLeft;
        final int mChartH = contentBottom - mPaddingTop;

        final float chartCenterX = mChartW / 2f;
        final float chartCenterY = mChartH / 2f;

        // Axis margins in pixels from dp2px, e.g. 40 dp at density 3 gives 120 px.
        float mAxisXTopPadding = dp2px(40);
        float mAxisYLeftPadding = dp2px(20);

        float mAxisXright = dp2px(20);
        float mAxisYBottomPadding = dp2px(40);

        /**
         * 上右下左间距
         * 上
         */
        float trbl_top = dp2px(0);
        float trbl_right = dp2px(0);
        float trbl_bottom = dp2px(0);
        float trbl_left = dp2px(0);
        // A new drawer is made on every size change, so state kept inside the old one is dropped.
        if (model == DRAW_ASSAY) {
            mDraw = new DrawAssay();
        } else if (model == DRAW_TEMPERATURE) {
            mDraw = new DrawTemperature();
        } else if (model == DRAW_BLOODPRESSURE) {
            mDraw = new DrawBloodpressure();
        } else if (model == DRAW_URINEVOLUME) {
            mDraw = new DrawUrinevolume();
        } else if (model == DRAW_HEARTRATE) {
            mDraw = new DrawHeartrate();
        } else if (model == DRAW_BLOODGLUCOSE) {
            mDraw = new DrawBloodsugar();
        } else if (model == DRAW_HEIGHT) {
            mDraw = new DrawHeight();
        } else if (model == DRAW_WEIGHT) {
            mDraw = new DrawWeight();
        } else if (model == DRAW_BMI) {
            mDraw = new DrawBMI();
        } else if (model == DRAW_SLEEP) {
            mDraw = new DrawSleep();
        } else if (model == DRAW_SPORT) {
            mDraw = new DrawSports();
        } else if (model == DRAW_TRAFFIC) {
            mDraw = new DrawTraffic();
        } else if (model == DRAW_URINEVOLUME_LIST) {
            mDraw = new DrawListUrinevolume();
        } else {
            mDraw = new DrawNull();
        }

        mDraw.onDrawInit(mPaddingLeft, mPaddingTop, contentRight, contentBottom, mAxisXTopPadding, mAxisYLeftPadding, mAxisXright, mAxisYBottomPadding, trbl_top, trbl_right, trbl_bottom, trbl_left, mChartW, mChartH, chartCenterX, chartCenterY, model);
    }

    @Override
    protected final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        if (mDraw == null) {
            return;
        }

        // The empty branch shows mHintText; the data branch gets the crosshair point, which is
        // (-1, -1) when the crosshair is off.
        if (mEntryList == null || mEntryList.size() == 0) {
            mDraw.onDrawNull(getContext().getApplicationContext(), this, canvas, mHintText, model);
        } else {
            mDraw.onDrawData(getContext().getApplicationContext(), this, canvas, mTouch[0], mTouch[1], model);
        }
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        // Urine-volume mode consumes every event without feeding either detector, so it has no
        // zoom, drag or crosshair.
        if (model == DRAW_URINEVOLUME) {
            //尿量类型不可双击放大
            return true;
        }
        // Both detectors must see every event before the switch below clears mTouch on up, or
        // their gesture state falls out of sync.
        mSimpleOnGestureListener.onTouchEvent(event);
        mSimpleOnScaleGestureListener.onTouchEvent(event);

        switch (event.getAction()) {

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Ending the touch turns the crosshair off, redrawing only if it was on.
                if (mTouch[0] != -1 || mTouch[1] != -1) {
                    mTouch[0] = -1;
                    mTouch[1] = -1;
                    postInvalidate();
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                //手指移动的事件,十字虚线跟随移动
                if (mTouch[0] != -1 && mTouch[1] != -1) {
                    mTouch[0] = event.getX();
                    mTouch[1] = event.getY();
                    postInvalidate();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected final void onDetachedFromWindow() {
        // 清除数据,释放内存
        resetData();
        // resetData runs before the superclass detach, so the data is dropped even if the view is
        // reused later.
        super.onDetachedFromWindow();
    }

    /**
     * 设置当没有图表数据时候的提示,请求数据/重新加载数据等
     */
    public final void setHintText(final String text) {
        // The new text shows only while the list is empty; notifyDataSetChanged resets it to the
        // load hint.
        mHintText = text;
        postInvalidate();
    }

    /**
     * 设置模型
     */
    public final void setModel(final int model) {
        // Does not swap mDraw or redraw; the new drawer is created at the next onSizeChanged.
        this.model = model;
    }

    // ---------------------------------------getter/setter---------------------------------------

    /**
     * 清空EntryList
     */
    public final void clearList() {
        // Unlike resetData, this leaves dotBegin and dotEnd unchanged, so the getters report the
        // old window until data is added again.
        mEntryList = null;
    }

    /**
     * 是否为无数据
     */
    public boolean isEmpty() {
        return mEntryList == null || mEntryList.size() == 0;
    }

    public void resteBoundaryValue() {
        if (isEmpty()) {
            // Zero width on empty data makes getDotCountReal return 0.
            dotEnd = dotBegin = 0;
        } else {
            // 右边界,始终显示最新数据,所以是总长度
            if (mEntryList.size() <= dotCount) {
                dotEnd = mEntryList.size();
                dotBegin = 0;
            } else {
                dotBegin = (dotEnd = mEntryList.size()) - dotCount;
            }
        }
    }

    /**
     * 获取列表
     */
    public final List<? extends Entry> getEntryList() {
        return mEntryList;
    }

    /**
     * 清除数据,回收内存
     */
    public final void resetData() {
        // Early return on an empty list also skips resteBoundaryValue, leaving the window as it
        // was.
        if (mEntryList == null || mEntryList.isEmpty()) {
            return;
        }
        // 释放内存
        mEntryList = null;
        resteBoundaryValue();
    }

    /**
     * 添加一组数据
     */
    public final void addData(final List<? extends Entry> entryList) {
        // 添加数据
        mEntryList = entryList;
        resteBoundaryValue();
    }

    /**
     * 是否已到达左边界(<---),到达返回true
     */
    public final boolean canMoveToLeft() {
        // Returns true when the window is at the left edge, i.e. moving left is not possible.
        return dotBegin == 0;
    }

    /**
     * 是否已到达右边界(--->),到达或数据不足一屏时返回true
     */
    public final boolean canMoveToRight() {
        if (isEmpty()) {
            return true;
        }
        // A list that fits in one screen has nothing hidden, so it counts as already at the right
        // edge.
        if (mEntryList.size() <= dotCount) {
            return true;
        }
        return dotEnd == mEntryList.size();
    }

    /**
     * 当前页最后一条元素的position
     */
    public final int getDotEnd() {
        return dotEnd;
    }

    /**
     * 当前页第一条元素的position
     */
    public final int getDotBegin() {
        return dotBegin;
    }

    /**
     * 设置绘制的notifyDataSetChanged操作
     */
    public final void notifyDataSetChanged(final List<? extends Entry> setData) {

        // A null list is ignored, so to show the empty hint use clearList or resetData instead.
        if (setData == null) {
            return;
        }

        mHintText = mHintLoad;

        // 复制后倒序
        final List<Entry> entryList = new ArrayList<>();
        entryList.addAll(setData);

        Collections.reverse(entryList);

        addData(entryList);

        postInvalidate();
    }

    // ---------------------------------------其他---------------------------------------

    /**
     * dp转px
     */
    private float dp2px(float dp) {
        // Multiplies by the screen density; at density 2.0, 20 dp gives 40 px.
        float density = getContext().getResources().getDisplayMetrics().density;
        return density * dp;
    }

    public void setDotCount(int dotCount) {
        // Does not re-anchor the window; the new count applies at the next addData, pinch step or
        // other resteBoundaryValue call.
        this.dotCount = dotCount;
    }
}
