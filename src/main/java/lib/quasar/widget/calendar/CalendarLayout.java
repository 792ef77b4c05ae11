/*
 * Draws a month grid under a weekday header and turns touches into month paging or day selection.
 * showMonth is the single place that rebuilds the 42 cells in days, re-attaches marks from schemes
 * and redraws; year and month name the shown month, while selYear, selMonth and selDay hold the
 * chosen date independently. notifyChange reports the shown month with its real length to the
 * listener, flagged as a tap and/or as the first report after notifyDataSetChanged. onTouchEvent
 * splits an ACTION_UP into a swipe, which goes through the range-checked scrollTo, or a tap
 * hit-tested with the same cell geometry onDraw uses.
 */
package lib.quasar.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月历: 星期表头 + 6 行日期, 标出选中日、今天和 SchemeModel 给的标记;
 * 左右滑动或 scrollTo(year, month) 翻月, 点击日期回调 click = true
 */
public final class CalendarLayout extends View {

    /**
     * Columns start on Sunday, matching showMonth, which starts the grid on the Sunday of the
     * first week.
     */
    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int THEME = Color.parseColor("#1E88E5");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<CalendarModel> days = new ArrayList<>();
    private final List<CalendarModel.SchemeModel> schemes = new ArrayList<>();
    private final float density;
    private int year, month; //当前显示的年月
    private int selYear, selMonth, selDay; //选中的日期
    /**
     * Inclusive bounds compared as year * 12 + month keys; only scrollTo checks them.
     */
    private int minYear = 1900, minMonth = 1, maxYear = 2100, maxMonth = 12;
    /**
     * ACTION_UP uses these both for swipe distance and for the hit test, so a tap selects the cell
     * where the finger went down.
     */
    private float downX, downY;
    private OnCalendarChangeListener listener;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based; +1 gives the 1 to 12 months used everywhere in this class.
        showMonth(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
    }

    public void setOnCalendarChangeListener(OnCalendarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 可翻到的月份范围(含两端)
     */
    public void setRange(int minYear, int minMonth, int maxYear, int maxMonth) {
        this.minYear = minYear;
        this.minMonth = minMonth;
        this.maxYear = maxYear;
        this.maxMonth = maxMonth;
    }

    /**
     * 选中某天并显示其月份; 布局后回调一次 first = true
     */
    public void notifyDataSetChanged(int year, int month, int day) {
        selYear = year;
        selMonth = month;
        selDay = day;
        // Goes through showMonth, not scrollTo, so the range check and the immediate callback are
        // skipped.
        showMonth(year, month);
        // The posted callback reports day 1 with click false, not the selected day.
        post(() -> notifyChange(1, false, true));
    }

    /**
     * 翻到某月: month 可为 0 或 13(跨年), 超出范围时不动
     */
    public void scrollTo(int year, int month) {
        // floorDiv and floorMod fold overflow into the year: month 0 of 2024 gives year 2024 +
        // (-1) = 2023 and month floorMod(-1, 12) + 1 = 12; month 13 gives 2025 and 1.
        year += Math.floorDiv(month - 1, 12);
        month = Math.floorMod(month - 1, 12) + 1;
        // The key grows with the date, e.g. March 2024 is 24288 + 3 = 24291.
        int key = year * 12 + month;
        if (key < minYear * 12 + minMonth || key > maxYear * 12 + maxMonth) return;
        showMonth(year, month);
        notifyChange(1, false, false);
    }

    /**
     * 设置标记, 按 getKey() 的日期匹配到格子
     */
    public void setScheme(List<? extends CalendarModel.SchemeModel> list) {
        // The marks are copied into this list, so later changes to the caller's list need another
        // setScheme; null just clears all marks.
        schemes.clear();
        if (list != null) schemes.addAll(list);
        bindScheme();
        invalidate();
    }

    //生成 6 x 7 个格子, 从当月 1 号所在周的周日开始
    private void showMonth(int year, int month) {
        this.year = year;
        this.month = month;
        days.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // DAY_OF_WEEK runs 1 (Sunday) to 7, so this steps back to that week's Sunday; a 1st on
        // Wednesday (4) moves back 3 days, a 1st on Sunday stays.
        calendar.add(Calendar.DAY_OF_MONTH, 1 - calendar.get(Calendar.DAY_OF_WEEK));
        // Six rows of seven always fit: at most 6 leading days plus 31 is 37 cells.
        for (int i = 0; i < 42; i++) {
            int m = calendar.get(Calendar.MONTH) + 1;
            // Only the month is compared, so leading and trailing cells from the neighbour months
            // are flagged as not current.
            days.add(new CalendarModel(calendar.get(Calendar.YEAR), m, calendar.get(Calendar.DAY_OF_MONTH), m == month));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // New cells start without marks, so they must be bound again.
        bindScheme();
        invalidate();
    }

    private void bindScheme() {
        for (CalendarModel day : days) {
            day.scheme = null;
            for (CalendarModel.SchemeModel scheme : schemes) {
                // Prefix match: a key starting with "2024-03-05" marks that day; when several
                // marks match, the loop keeps the last one in the list.
                if (scheme.getKey() != null && scheme.getKey().startsWith(day.getKey())) day.scheme = scheme;
            }
        }
    }

    private int maxDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // Real length of the shown month, e.g. 28 or 29 for February.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void notifyChange(int day, boolean click, boolean first) {
        if (listener != null) listener.onCalendarChange(year, month, day, maxDay(), click, first);
    }

    private float cellHeight() {
        // One seventh of the width capped at 48 dp: square cells on narrow views, flatter ones on
        // wide views; onMeasure repeats this formula.
        return Math.min(getWidth() / 7f, 48 * density);
    }

    private float headHeight() {
        return 30 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Header plus six rows; width 700 px at density 2 gives min(100, 96) = 96, so 60 + 576 =
        // 636 px.
        int height = (int) (30 * density + 6 * Math.min(width / 7f, 48 * density));
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 7f, cellH = cellHeight(), head = headHeight();
        paint.setTextSize(13 * density);
        paint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEKS[i], cellW * (i + 0.5f), head * 0.65f, paint);
        }
        Calendar today = Calendar.getInstance();
        for (int i = 0; i < days.size(); i++) {
            CalendarModel day = days.get(i);
            // Cell i sits in column i % 7 and row i / 7; index 17 is row 2, column 3.
            float cx = cellW * (i % 7 + 0.5f), cy = head + cellH * (i / 7 + 0.5f);
            boolean selected = day.getYear() == selYear && day.getMonth() == selMonth && day.getDay() == selDay;
            boolean isToday = day.getYear() == today.get(Calendar.YEAR) && day.getMonth() == today.get(Calendar.MONTH) + 1
                    && day.getDay() == today.get(Calendar.DAY_OF_MONTH);
            // The selected date can also match a neighbour-month cell, but the circle is drawn
            // only in current-month cells.
            if (selected && day.isCurrentMonth()) {
                paint.setColor(THEME);
                canvas.drawCircle(cx, cy, Math.min(cellW, cellH) * 0.4f, paint);
            }
            paint.setTextSize(15 * density);
            // Priority: neighbour month grey, then selected white on the circle, then today in the
            // theme color, else black.
            paint.setColor(!day.isCurrentMonth() ? Color.LTGRAY : selected ? Color.WHITE : isToday ? THEME : Color.BLACK);
            // The 5 dp shift lowers the baseline so the digits sit near the cell centre.
            canvas.drawText(String.valueOf(day.getDay()), cx, cy + 5 * density, paint);
            CalendarModel.SchemeModel scheme = day.getScheme();
            if (scheme == null || !day.isCurrentMonth()) continue;
            if (scheme.isSignSymbol()) {
                paint.setColor(scheme.getSignSymbolColor());
                canvas.drawCircle(cx, cy + cellH * 0.3f, 2.5f * density, paint);
            }
            if (scheme.isSignText()) {
                // The mark text size is reset for the next cell by the 15 dp set above.
                paint.setTextSize(9 * density);
                paint.setColor(Color.parseColor("#ea5757"));
                canvas.drawText(scheme.getSignText(), cx + cellW * 0.3f, cy - cellH * 0.2f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Claiming ACTION_DOWN is what makes the matching ACTION_UP arrive here.
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                //横向滑动超过 1/4 宽度: 翻月
                if (Math.abs(dx) > getWidth() / 4f) {
                    // A rightward swipe (dx > 0) goes to the previous month; scrollTo normalises
                    // month 0 or 13 and enforces the range.
                    scrollTo(year, dx > 0 ? month - 1 : month + 1);
                    return true;
                }
                int column = (int) (downX / (getWidth() / 7f));
                int row = (int) ((downY - headHeight()) / cellHeight());
                // The downY check is needed because a negative row fraction such as -0.5 truncates
                // to 0; rows beyond 5 happen when the view is taller than the grid.
                if (downY < headHeight() || column > 6 || row > 5) return true;
                CalendarModel day = days.get(row * 7 + column);
                // Tapping a neighbour-month cell neither selects it nor pages.
                if (!day.isCurrentMonth()) return true;
                selYear = year;
                selMonth = month;
                selDay = day.getDay();
                invalidate();
                // Reports the tapped day with click true, and maxDay of the shown month.
                notifyChange(selDay, true, false);
                return true;
            default:
                return true;
        }
    }

    /**
     * 月份变化(click = false, day 为 1)或点击某天(click = true)的回调
     */
    public interface OnCalendarChangeListener {
        void onCalendarChange(int year, int month, int day, int maxDay, boolean click, boolean first);
    }
}
