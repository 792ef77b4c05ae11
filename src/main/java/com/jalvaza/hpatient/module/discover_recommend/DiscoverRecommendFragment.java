/*
 * Hosts a recommendation WebView whose URL carries the stored user's patient id and user_type=2.
 * The presenter sets up and loads the page once in initDataLocal. onResume reloads it each time
 * the fragment comes back to the foreground.
 */
package com.jalvaza.hpatient.module.discover_recommend;

import android.webkit.WebView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpParams;

import lib.quasar.base.frame.BaseFragment;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.User;

public class DiscoverRecommendFragment extends BaseFragment<DiscoverRecommendPresenter> implements DiscoverRecommendView {


    @Override
    public void initDataLocal() {
        User user = DBManager.getInstance().syncGetUserModel();
        // Example: patient id 15 gives DISCOVER_RECOMMEND + "?userid=15&user_type=2".
        getPresenter().initWebSetting(this, getView().findViewById(R.id.fragment_discover_recommend_web), HttpParams.DISCOVER_RECOMMEND + "?userid=" + user.getPatientid() + "&user_type=2");
    }

    @Override
    public void initDataNet() {

    }

    @Override
    public void onResume() {
        super.onResume();
        ((WebView) getView().findViewById(R.id.fragment_discover_recommend_web)).reload();
    }

    @Override
    public int initView() {
        return R.layout.fragment_discover_recommend;
    }


}
