/*
 * Supplies the two tabs of the discover screen, community at position 0 and recommended
 * information at position 1, with matching titles.
 */
package com.jalvaza.hpatient.module.discover;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.module.discover_community.DiscoverCommunityFragment;
import com.jalvaza.hpatient.module.discover_recommend.DiscoverRecommendFragment;

import lib.quasar.base.frame.BaseFragment;
import lib.quasar.context.BaseApp;

public class DiscoverAdapter extends FragmentPagerAdapter {
    /**
     * Index order is relied on elsewhere: DiscoverFragment casts item 0 to the community page.
     */
    private final BaseFragment[] mBaseFragment = {
            new DiscoverCommunityFragment(),
            new DiscoverRecommendFragment()
    };

    public DiscoverAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return mBaseFragment[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // Swaps in the fragment the manager actually attached, which may be a restored instance
        // rather than the one built here, so later getItem calls reach the live page.
        mBaseFragment[position] = (BaseFragment) item;
        return item;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 0 gets the recommended-information title.
        return BaseApp.getContext().getResources().getString(position == 0 ? R.string.title_community : R.string.title_recommend_information);
    }

    @Override
    public int getCount() {
        // Fixed count; it must match the array length or getItem would go out of bounds.
        return 2;
    }
}
