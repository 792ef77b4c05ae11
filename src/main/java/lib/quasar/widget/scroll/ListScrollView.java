/*
 * Lets a ScrollView take over a drag from its children, such as a nested list, once the finger has
 * moved vertically past the system touch slop.
 */
package lib.quasar.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 内部有列表的ScrollView, 竖直滑动超过阈值时拦截事件
 */
public class ListScrollView extends ScrollView {
    private int downY;
    private int mTouchSlop;

    public ListScrollView(Context context) {
        this(context, null);
    }

    public ListScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw Y is in screen coordinates, so it stays comparable while this view scrolls.
                downY = (int) event.getRawY();  //根据按下位置设置
                break;
            case MotionEvent.ACTION_MOVE:
                // With a slop of 8, a down at 500 and a move to 509 give 9 > 8, so the gesture is
                // taken. Horizontal movement is not checked.
                if (Math.abs((int) event.getRawY() - downY) > mTouchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
