/*
 * Shows a looping image carousel: a ViewPager fills the frame, a row of dot views sits at its
 * bottom, and a self-reposting Runnable advances the pager every DELAY ms. notifyDataSetChanged
 * rebuilds pages, dots and adapter from the URL list and starts the pager near Integer.MAX_VALUE /
 * 2; onPageSelected and selectDot map any pager position back to a banner by modulo. Image loading
 * is left to the listener's onBannerCreate, called for each page when it is created or when a
 * listener is set later. Attach and detach restart and stop auto-play.
 */
package lib.quasar.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: 无限循环的 ViewPager, 自动翻页, 底部圆点指示
 */
public final class BannerLayout extends FrameLayout {

    private static final long DELAY = 3000; //自动翻页间隔

    /**
     * Holds one entry per URL in list order; dot i and click index i refer to the same entry.
     */
    private final ArrayList<BannerBean> banners = new ArrayList<>();
    private final ViewPager pager;
    private final LinearLayout dots;
    private OnBannerImageChangeListener listener;

    /**
     * Reposts itself after every run, so a single post keeps the loop alive until removeCallbacks;
     * with one banner it only waits.
     */
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (banners.size() > 1) pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            postDelayed(this, DELAY);
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // Lifts the dot row 8dp above the bottom edge.
        params.bottomMargin = dp(8);
        addView(dots, params);
        //翻页速度由 BannerScroller 控制
        try {
            // Replaces ViewPager's private scroller by reflection so page changes use
            // BannerScroller with a decelerating curve; if the field cannot be set, the default
            // scroller stays.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(pager, new BannerScroller(context, new DecelerateInterpolator(), 800));
        } catch (Exception ignored) {
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions can far exceed the banner count; selectDot reduces them by modulo.
                selectDot(position);
            }
        });
    }

    /**
     * 刷新图片地址
     */
    public void notifyDataSetChanged(List<String> urls) {
        // Auto-play stops before the list changes and is restarted only when the new list has
        // banners.
        removeCallbacks(autoPlay);
        banners.clear();
        dots.removeAllViews();
        if (urls != null) {
            for (int i = 0; i < urls.size(); i++) {
                // The captured index is the banner's position in urls, which onBannerCilck
                // receives.
                final int index = i;
                ImageView image = new ImageView(getContext());
                image.setOnClickListener(v -> {
                    if (listener != null) listener.onBannerCilck(index);
                });
                BannerBean bean = new BannerBean(image, urls.get(i));
                banners.add(bean);
                // A listener already set loads each image as it is created; one set later is
                // caught up by setOnBannerChangeListener.
                if (listener != null) listener.onBannerCreate(image, bean.getBannerUrl());
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
                lp.setMargins(dp(3), 0, dp(3), 0);
                dots.addView(dot, lp);
            }
        }
        // A new adapter is set even for an empty list, so old pages are dropped.
        pager.setAdapter(new BannerAdapter(banners));
        if (banners.isEmpty()) return;
        //从中间开始, 两个方向都能滑动
        int middle = Integer.MAX_VALUE / 2;
        // e.g. with 4 banners, middle is 1073741823 and 1073741823 % 4 = 3, so the pager starts at
        // 1073741820, which maps to banner 0 with pages to swipe on both sides.
        pager.setCurrentItem(middle - middle % banners.size(), false);
        // Highlights the dot for the starting position.
        selectDot(pager.getCurrentItem());
        postDelayed(autoPlay, DELAY);
    }

    /**
     * 设置监听, 已有的图片立即交给 onBannerCreate 加载
     */
    public void setOnBannerChangeListener(OnBannerImageChangeListener listener) {
        this.listener = listener;
        // Clearing the listener only stops callbacks; images already loaded stay.
        if (listener == null) return;
        for (BannerBean bean : banners) {
            listener.onBannerCreate(bean.getBannerImg(), bean.getBannerUrl());
        }
    }

    private void selectDot(int position) {
        if (banners.isEmpty()) return;
        // e.g. position 1073741825 with 4 banners highlights dot 1.
        int current = position % banners.size();
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // The current banner's dot is opaque white and the others are half-transparent white;
            // a new oval drawable is made for each dot on every change.
            shape.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            dots.getChildAt(i).setBackground(shape);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a re-attach from running two auto-play loops at once.
        removeCallbacks(autoPlay);
        if (!banners.isEmpty()) postDelayed(autoPlay, DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Otherwise the Runnable would keep reposting itself and paging while the view is
        // detached.
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 图片创建(加载)与点击回调
     */
    public interface OnBannerImageChangeListener {

        /**
         * Receives each banner's image view and its URL so the image can be loaded into it.
         */
        void onBannerCreate(ImageView mImageView, String mStr);

        /**
         * Receives the clicked banner's index in the URL list.
         */
        void onBannerCilck(int id);
    }
}
