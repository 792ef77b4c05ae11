/*
 * Draws a vertical picker whose position is the float scrollY; the row on the center line is
 * scrollY divided by the row height, wrapped modulo the list size when loop is on and clamped
 * otherwise. A drag moves scrollY directly. Release hands a fling to the Scroller, with its end
 * snapped to a whole row, and computeScroll copies the Scroller back into scrollY each frame. Only
 * once the Scroller has stopped and no finger is down does computeScroll settle selected and call
 * the listener; select, used by setList and setDefault, moves silently.
 */
package lib.quasar.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: 显示 5 行, 中间一行为选中项; 可循环。
 * 只有用户滑动停下后才回调 OnWheelChangeListener, 代码设置选中不回调
 */
public final class WheelView extends View {

    private static final int VISIBLE = 5;

    private final List<String> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    /**
     * Fixed at 40 dp in pixels, e.g. 80 px at density 2; onMeasure asks for five of these.
     */
    private final float itemHeight;
    private VelocityTracker tracker;
    private boolean loop = true;
    private float scrollY; //已滚动距离, 选中项 = scrollY / itemHeight
    private float lastY;
    /**
     * Index set by the last select or finished scroll; getCurText reads it, so it must stay within
     * items whenever items is non-empty.
     */
    private int selected;
    private OnWheelChangeListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        itemHeight = 40 * getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        invalidate();
    }

    public void setList(List<String> list) {
        setList(list, 0);
    }

    /**
     * 设置数据并选中 index
     */
    public void setList(List<String> list, int index) {
        items.clear();
        // A null list leaves the wheel empty, and select then pins the selection to 0.
        if (list != null) items.addAll(list);
        select(index);
    }

    public List<String> getList() {
        // Hands out the internal list itself; changes made through it bypass select and
        // invalidate.
        return items;
    }

    /**
     * 选中文字相同的项, 没有时不变
     */
    public void setDefault(String text) {
        int index = items.indexOf(text);
        if (index != -1) select(index);
    }

    /**
     * 选中数值等于 number 的项(如日期 "05" 对应 5), 没有时不变
     */
    public void setDefault(int number) {
        for (int i = 0; i < items.size(); i++) {
            // The digits check keeps parseInt off non-numeric items; "05" and "5" both match 5.
            if (items.get(i).matches("\\d+") && Integer.parseInt(items.get(i)) == number) {
                select(i);
                return;
            }
        }
    }

    public int getSelectPosition() {
        return selected;
    }

    /**
     * 选中项的文字, 无数据时为 ""
     */
    public String getCurText() {
        return items.isEmpty() ? "" : items.get(selected);
    }

    private void select(int index) {
        // Stopping a running fling keeps computeScroll from overwriting the new position; it then
        // finds index equal to selected and stays silent.
        scroller.forceFinished(true);
        // Out-of-range indexes are clamped: with 3 items, 7 selects 2 and -1 selects 0.
        selected = items.isEmpty() ? 0 : Math.max(0, Math.min(items.size() - 1, index));
        scrollY = selected * itemHeight;
        invalidate();
    }

    //不循环时的滚动边界
    private float maxScroll() {
        return Math.max(0, items.size() - 1) * itemHeight;
    }

    private int indexAt(float scroll) {
        // Rounding picks the row nearest the center: 1.4 rows gives 1, 1.6 gives 2; in loop mode
        // -1 with 5 items maps to 4.
        int index = Math.round(scroll / itemHeight);
        if (items.isEmpty()) return 0;
        return loop ? Math.floorMod(index, items.size()) : Math.max(0, Math.min(items.size() - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height asks for five rows, e.g. 400 px at density 2, while resolveSize lets an exact or
        // smaller parent limit win.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * VISIBLE), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) return;
        float density = getResources().getDisplayMetrics().density;
        float centerY = getHeight() / 2f;
        // Starts one row above the top visible slot and draws VISIBLE + 3 rows, so partly scrolled
        // rows at both edges are painted.
        int first = (int) Math.floor(scrollY / itemHeight) - VISIBLE / 2 - 1;
        for (int k = first; k <= first + VISIBLE + 2; k++) {
            if (!loop && (k < 0 || k >= items.size())) continue;
            // Row k sits k row heights below the center, shifted up by scrollY, so the row at
            // scrollY / itemHeight lands on the center.
            float y = centerY + k * itemHeight - scrollY;
            float distance = Math.abs(y - centerY) / itemHeight;
            boolean center = distance < 0.5f;
            paint.setColor(center ? Color.BLACK : Color.GRAY);
            paint.setTextSize((center ? 18 : 15) * density);
            // Alpha fades with distance in rows: one row away gives about 170, and from 2.4 rows
            // on it stays at the 0.2 floor, 51.
            paint.setAlpha((int) (255 * Math.max(0.2f, 1 - distance / 3f)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting half of ascent plus descent centers the glyphs on y; floorMod maps
            // negative k in loop mode back into the list.
            canvas.drawText(items.get(Math.floorMod(k, items.size())), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2f, paint);
        }
        //选中区上下两条线
        paint.setColor(Color.parseColor("#e0e0e0"));
        paint.setAlpha(255);
        canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f + density, paint);
        canvas.drawRect(0, centerY + itemHeight / 2f - density, getWidth(), centerY + itemHeight / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) return false;
        if (tracker == null) tracker = VelocityTracker.obtain();
        tracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up raises scrollY, which brings later items toward the center.
                scrollY += lastY - event.getY();
                if (!loop) scrollY = Math.max(0, Math.min(maxScroll(), scrollY));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracker.computeCurrentVelocity(1000);
                int velocity = (int) tracker.getYVelocity();
                tracker.recycle();
                tracker = null;
                int min = loop ? Integer.MIN_VALUE / 2 : 0;
                int max = loop ? Integer.MAX_VALUE / 2 : (int) maxScroll();
                // Velocity is negated because a downward swipe, which is positive velocity, must
                // lower scrollY; loop mode allows a near-unbounded range.
                scroller.fling(0, (int) scrollY, 0, -velocity, 0, 0, min, max);
                //停在整行上
                int target = Math.round(scroller.getFinalY() / itemHeight) * (int) itemHeight;
                if (!loop) target = (int) Math.max(0, Math.min(maxScroll(), target));
                scroller.setFinalY(target);
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollY = scroller.getCurrY();
            invalidate();
            return;
        }
        if (tracker != null) return; //手指仍在拖动
        int index = indexAt(scrollY);
        // Removes any leftover fraction so the next drag starts from a whole row.
        scrollY = Math.round(scrollY / itemHeight) * itemHeight;
        if (index != selected) {
            selected = index;
            if (listener != null) listener.onWheelChange(index, items.get(index));
        }
    }

    /**
     * 滑动停下后选中项变化的回调
     */
    public interface OnWheelChangeListener {
        void onWheelChange(int position, String text);
    }
}
