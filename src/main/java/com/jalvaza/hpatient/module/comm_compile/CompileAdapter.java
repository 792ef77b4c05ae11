/*
 * Feeds the two form-step fragments to the profile pager and lets the presenter ask whether a
 * step's fields are empty.
 */
package com.jalvaza.hpatient.module.comm_compile;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalvaza.hpatient.module.comm_compile_step1.CompileStep1Fragment;
import com.jalvaza.hpatient.module.comm_compile_step2.CompileStep2Fragment;

/**
 * Holds the two form steps, tracking the fragment instances the pager actually attaches.
 */
public class CompileAdapter extends FragmentPagerAdapter {
    private CompileStep1Fragment step1;
    private CompileStep2Fragment step2;

    public CompileAdapter(FragmentManager fm) {
        super(fm);
        // These new instances are used only if the FragmentManager has no saved fragment for a
        // page; otherwise super.instantiateItem returns the existing one.
        step1 = new CompileStep1Fragment();
        step2 = new CompileStep2Fragment();
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? step1 : step2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Storing what the pager actually attaches keeps isNull and the presenter's getItem(1)
        // pointing at the fragments on screen, even after the fragment manager restores them.
        Object item = super.instantiateItem(container, position);
        if (position == 0) {
            step1 = (CompileStep1Fragment) item;
        } else {
            step2 = (CompileStep2Fragment) item;
        }
        return item;
    }

    /**
     * 检测某一页的数据是否为空
     * @param position 页码
     * @return 为空,返回<b>true</b>, 否则返回<b>false</b>
     */
    public boolean isNull(int position){
        if(position == 0){
            // Any position other than 0 is answered by step two.
            return step1.isNull();
        }

        return step2.isNull();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
