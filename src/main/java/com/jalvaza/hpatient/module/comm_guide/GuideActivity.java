/*
 * Shows a paged guide of images and, from its last page, sends the user on to login after
 * recording that the guide has been seen. The presenter's initAdapter calls back into
 * setImageAdapter, which wires the pager and its indicator together. Each page change then
 * recolors the bar and swaps which of the next button and the indicator is visible.
 */
package com.jalvaza.hpatient.module.comm_guide;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.module.comm_login.LoginActivity;

import lib.quasar.base.bar.BarManger;
import lib.quasar.base.frame.BaseActivity;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.User;
import lib.quasar.widget.indicator.IndicatorView;

public class GuideActivity extends BaseActivity<GuidePresenter> implements GuideView {
    @Override
    public int initView() {
        return R.layout.activity_comm_guide;
    }

    @Override
    public void initDataLocal() {
        // The next button is made visible only on page index 3 by onPageSelected. Tapping it loads
        // the stored user, clears its guide flag and saves it back before opening login, then
        // leaves this screen through onBackPressed.
        findViewById(R.id.activity_comm_guide_next).setOnClickListener(v -> {
            User user = DBManager.getInstance().syncGetUserModel();
            user.setGuide(false);
            DBManager.getInstance().setUserModel(user);
            goNext(LoginActivity.class);
            this.onBackPressed();
        });
        GuidePresenter guidePresenter = getPresenter();
        // Without a presenter the pager is never given an adapter and stays empty.
        if (guidePresenter == null) return;
        guidePresenter.initAdapter(this);
    }

    @Override
    public void initDataNet() {
    }

    @Override
    public void setImageAdapter(PagerAdapter adapter) {
        ViewPager viewPager = findViewById(R.id.activity_comm_guide_pager);
        // Both the pager and the indicator are required; if either is missing, no adapter is set
        // and no listener is added.
        if (viewPager == null) return;
        IndicatorView indicatorView = findViewById(R.id.activity_comm_guide_indicator);
        if (indicatorView == null) return;
        // The indicator gets the page count up front, which is 4 for the guide adapter.
        indicatorView.attach2ViewPage(viewPager, adapter.getCount());
        // A limit of 4 lets every page of the four-image adapter stay alive once created, rather
        // than being torn down while swiping.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int color;
                // Indexes 0 to 3 each get their own color, and any higher index reuses the last
                // one.
                switch (position){
                    case 0:
                        color = Color.parseColor("#13ad67");
                        break;
                    case 1:
                        color = Color.parseColor("#ff9e21");
                        break;
                    case 2:
                        color = Color.parseColor("#1296db");
                        break;
                    case 3:
                        color = Color.parseColor("#ea5757");
                        break;
                    default:
                        color = Color.parseColor("#ea5757");
                        break;
                }
                BarManger.setColor(GuideActivity.this, color);
                TextView textView = GuideActivity.this.findViewById(R.id.activity_comm_guide_next);
                if (textView != null) {
                    // Index 3 is the last page of the four-image adapter, so the next button shows
                    // and the indicator hides there; every other page does the reverse.
                    textView.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
                }
                IndicatorView indicatorView = GuideActivity.this.findViewById(R.id.activity_comm_guide_indicator);
                if (indicatorView != null) {
                    indicatorView.setVisibility(position == 3 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
