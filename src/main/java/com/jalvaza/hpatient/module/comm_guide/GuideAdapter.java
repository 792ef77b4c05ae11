/*
 * Supplies the guide pager with one center-cropped image page per drawable in a fixed list of
 * four.
 */
package com.jalvaza.hpatient.module.comm_guide;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.jalvaza.hpatient.R;

final class GuideAdapter extends PagerAdapter {
    /**
     * The length of this array sets getCount, and the pager's position indexes it directly, so
     * positions run from 0 to 3.
     */
    private final int[] imageList = new int[]{
            R.drawable.ic_comm_guide1
            , R.drawable.ic_comm_guide2
            , R.drawable.ic_comm_guide3
            , R.drawable.ic_comm_guide4
    };

    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(imageList[position]);
        // The view adds itself to the container and is returned as the page key, which
        // isViewFromObject then matches by identity.
        container.addView(imageView);
        return imageView;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    public int getCount() {
        return imageList.length;
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
