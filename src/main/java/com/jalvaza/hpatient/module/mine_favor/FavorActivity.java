/*
 * Sets up a list screen: the navigation bar's back action closes the screen, and the recycler is
 * handed to the presenter, which fills it.
 */
package com.jalvaza.hpatient.module.mine_favor;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.widget.menu.NavigationView;

public class FavorActivity extends BaseActivity<FavorPresenter> implements FavorView {

    @Override
    public int initView() {
        return R.layout.activity_favor;
    }

    @Override
    public void initDataLocal() {
        NavigationView menu = findViewById(R.id.mine_favor_menu);
        menu.setOnBackChangeListener(this::onBackPressed);

        RecyclerView recycler = findViewById(R.id.mine_favor_list);
        // The presenter owns the row data and builds the adapter and layout manager.
        getPresenter().initList(this, recycler);
    }

    @Override
    public void initDataNet() {

    }
}
