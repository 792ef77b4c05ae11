/*
 * Feeds a fixed list of five measurement pages to a pager through FragmentPagerAdapter. The page
 * fragments are built once when the adapter is created and are then handed back by position, so
 * each page keeps one instance for the life of the adapter.
 */
package com.jalvaza.hpatient.module.home_daily.daily.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalvaza.hpatient.module.home_daily.daily.fragment.BloodpressureFragment;
import com.jalvaza.hpatient.module.home_daily.daily.fragment.BloodsugarFragment;
import com.jalvaza.hpatient.module.home_daily.daily.fragment.HeartrateFragment;
import com.jalvaza.hpatient.module.home_daily.daily.fragment.KeybordListenerFragment;
import com.jalvaza.hpatient.module.home_daily.daily.fragment.TemperatureFragment;
import com.jalvaza.hpatient.module.home_daily.daily.fragment.UrinevolumeFragment;

public class HomeDailyAdapter extends FragmentPagerAdapter {

    /**
     * The array order is the page order: position 0 is temperature and position 4 is urine volume,
     * and getCount follows the array length.
     */
    private final KeybordListenerFragment[] mBaseFragment = new KeybordListenerFragment[]{
            new TemperatureFragment(),
            new BloodpressureFragment(),
            new BloodsugarFragment(),
            new HeartrateFragment(),
            new UrinevolumeFragment()
    };

    public HomeDailyAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The position is used directly as the index, so a position outside 0..4 throws
        // ArrayIndexOutOfBoundsException.
        return mBaseFragment[position];
    }

    @Override
    public int getCount() {
        return mBaseFragment.length;
    }

}
