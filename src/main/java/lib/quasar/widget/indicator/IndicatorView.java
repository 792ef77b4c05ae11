/*
 * Draws a row of dots centred in the view, the current page opaque white and the rest
 * half-transparent white. attach2ViewPage takes the page count from the caller and the current
 * page from the pager, then adds a page listener that updates current and redraws. Until a
 * positive count is given nothing is drawn.
 */
package lib.quasar.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 引导页圆点指示器: 跟随 ViewPager 的当前页
 */
public final class IndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int current;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 绑定 ViewPager 与页数
     */
    public void attach2ViewPage(ViewPager pager, int count) {
        // The count comes from the caller and is not read from the pager's adapter.
        this.count = count;
        this.current = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 0) return;
        float density = getResources().getDisplayMetrics().density;
        float radius = 4 * density, gap = 12 * density;
        // Leftmost centre so the dots' span is centred: 3 dots, gap 24 px, width 200 px gives 100
        // - 24 = 76, so centres at 76, 100 and 124.
        float start = getWidth() / 2f - gap * (count - 1) / 2f;
        for (int i = 0; i < count; i++) {
            // Alpha 0x80 is about half opacity.
            paint.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(start + gap * i, getHeight() / 2f, radius, paint);
        }
    }
}
