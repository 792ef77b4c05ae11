/*
 * Hosts the discover tabs: a pager filled by the presenter, a tab menu bound to it, and a button
 * that opens the post screen. Activity results arriving here are passed on to the community page
 * so it can finish file choosing or schedule a reload.
 */
package com.jalvaza.hpatient.module.discover;

import android.content.Intent;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.module.discover_community.DiscoverCommunityFragment;
import com.jalvaza.hpatient.module.discover_send.DiscoverSendActivity;
import com.jalvaza.hpatient.widget.NoScrollViewPager;

import lib.quasar.base.frame.BaseFragment;
import lib.quasar.context.BaseApp;
import lib.quasar.widget.tab.TextTabLayout;

public class DiscoverFragment extends BaseFragment<DiscoverPresenter> implements DiscoverView {
    private TextTabLayout menu;
    private NoScrollViewPager pager;
    private ImageView discoverSend;

    @Override
    public void initDataLocal() {

        menu = getView().findViewById(R.id.fragment_discover_menu);
        pager = getView().findViewById(R.id.fragment_discover_pager);
        discoverSend = getView().findViewById(R.id.fragment_discover_send);
        // Swiping is turned off, so pages change only through the tab menu.
        pager.setScroll(false);
        discoverSend.setOnClickListener(view -> {
            Intent intent = new Intent(BaseApp.getContext(), DiscoverSendActivity.class);
            // Code 1001 is one of the request codes the community page checks for result 1002
            // before it reloads.
            goNextResult(intent, 1001);
        });

        // The presenter calls back into setPagerAdapter first, then setMenuPager, so the menu is
        // bound only after the pager has an adapter.
        getPresenter().initLayoutData(this, getChildFragmentManager());
    }

    @Override
    public void setPagerAdapter(PagerAdapter adapter) {
        // With only two pages, a limit of one keeps both pages alive while either is shown.
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(adapter);
    }

    @Override
    public void setMenuPager() {
        menu.setViewPager(pager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is sent to page 0; any failure here, such as a missing adapter or a cast
        // error, is swallowed and the result is dropped.
        try {
            ((DiscoverCommunityFragment) ((DiscoverAdapter) pager.getAdapter()).getItem(0)).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public int initView() {
        return R.layout.fragment_discover;
    }
}
