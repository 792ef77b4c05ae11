/*
 * Wraps SlidingPaneLayout with a flag that, when cleared, turns away move events both when
 * deciding whether to intercept a child's touches and when handling its own. This means a drag
 * cannot open or close the pane. Down, up and cancel events still reach the base class, so it
 * still sees where each gesture starts and ends.
 */
package lib.quasar.widget.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.MotionEventCompat;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

/**
 * 支持滑动开关的SlidingPaneLayout
 */
public class SwitchSlidingPaneLayout extends SlidingPaneLayout {

    /**
     * 是否可以滑动
     */
    private boolean paneEnable = true;

    public SwitchSlidingPaneLayout(Context context) {
        this(context, null);
    }

    public SwitchSlidingPaneLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchSlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param paneEnable the paneEnable to set
     */
    public void setPaneEnable(boolean paneEnable) {
        // Takes effect from the next move event; touches already under way are not reset.
        this.paneEnable = paneEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false for a move keeps the base class from starting or continuing a drag from
        // it.
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_MOVE && !paneEnable) {
            return false;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_MOVE && !paneEnable) {
            return false;
        }

        return super.onTouchEvent(event);
    }
}
