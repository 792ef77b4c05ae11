package com.jalvaza.hpatient.module.home_daily.daily.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可关闭左右滑动的ViewPager
 */
public class AutoScrollViewPager extends ViewPager {

    private boolean viewPagerScroll = true;

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPagerScroll(boolean viewPagerScroll) {
        this.viewPagerScroll = viewPagerScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return viewPagerScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return viewPagerScroll && super.onTouchEvent(ev);
    }
}
