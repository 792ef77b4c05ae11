/*
 * Pager adapter for an endlessly looping banner: it reports Integer.MAX_VALUE pages and maps each
 * position onto the list by modulo, reusing the same banner views.
 */
package lib.quasar.widget.banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

final class BannerAdapter extends PagerAdapter {

    private ArrayList<BannerBean> views;

    public BannerAdapter(ArrayList<BannerBean> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (views.size() > 0) {
            // With 3 banners, position 7 maps to index 1.
            position = position % views.size();
            View img = views.get(position).getBannerImg();
            // The same view serves many positions, so it is detached from this container before
            // being added again. A view that already has a parent cannot be added.
            if (container.equals(img.getParent()))
                container.removeView(img);
            container.addView(img);
            return img;
        } else return null;

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // 页面循环复用，这里不移除
    }


}
