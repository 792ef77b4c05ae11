/*
 * Supplies the four main tabs to the pager from a fixed array built together with the adapter.
 */
package com.jalvaza.hpatient.module.comm_main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalvaza.hpatient.module.discover.DiscoverFragment;
import com.jalvaza.hpatient.module.doctor.DoctorFragment;
import com.jalvaza.hpatient.module.home.HomeFragment;
import com.jalvaza.hpatient.module.mine.MineFragment;

/**
 * 主界面的四个页面：首页、医生、发现、我的
 */
public class MainAdapter extends FragmentPagerAdapter {

    private final Fragment[] fragments = new Fragment[]{
            new HomeFragment(), new DoctorFragment(), new DiscoverFragment(), new MineFragment()
    };

    public MainAdapter(FragmentManager fm) {
        // Only the visible tab reaches the resumed state; the other kept tabs stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt instance; a position outside 0 to 3 throws.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
