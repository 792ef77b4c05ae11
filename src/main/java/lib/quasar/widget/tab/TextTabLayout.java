/*
 * Builds one equal-width TextView tab per page of a ViewPager's adapter and keeps the tab
 * highlight in step with the pager. A tab click moves the pager, and the pager's page-selected
 * callback then calls select. select recolors and bolds the chosen tab and stores its index in
 * current. dispatchDraw reads current after the children are drawn and paints a short underline
 * centered under that tab. No highlight or underline appears until setViewPager has run.
 */
package lib.quasar.widget.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 文字标签栏: 标题取自 ViewPager 适配器的 getPageTitle, 点击切页, 当前页加粗变色并画下划线
 */
public final class TextTabLayout extends LinearLayout {

    private static final int COLOR_SELECT = Color.parseColor("#1E88E5");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int current;

    public TextTabLayout(Context context) {
        this(context, null);
    }

    public TextTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        // The underline paint is set once here; selection only changes the tab text colors, never
        // this paint.
        paint.setColor(COLOR_SELECT);
    }

    /**
     * 按适配器的页标题生成标签, 与 ViewPager 双向联动
     */
    public void setViewPager(final ViewPager pager) {
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // With no adapter the strip stays empty and no page listener is registered.
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(16);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            // Zero width with weight 1 splits the row evenly among the tabs, whatever their title
            // lengths.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(i == position ? COLOR_SELECT : COLOR_NORMAL);
            tab.getPaint().setFakeBoldText(i == position);
            tab.invalidate();
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Before setViewPager, or with an empty adapter, current is 0 and there are no children,
        // so nothing is underlined.
        if (current >= getChildCount()) return;
        View tab = getChildAt(current);
        float density = getResources().getDisplayMetrics().density;
        // At density 2, half is 24 px, so the bar is 48 px wide and, from the next line, 6 px tall
        // and flush with the bottom edge.
        float center = tab.getLeft() + tab.getWidth() / 2f, half = 12 * density;
        canvas.drawRect(center - half, getHeight() - 3 * density, center + half, getHeight(), paint);
    }
}
