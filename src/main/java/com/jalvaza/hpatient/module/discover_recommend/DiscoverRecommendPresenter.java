/*
 * WebView presenter for the recommend tab; recycler is overridden with an empty body, so the
 * inherited version never runs.
 */
package com.jalvaza.hpatient.module.discover_recommend;

import com.jalvaza.hpatient.module.discover.WebViewBasePresent;

public class DiscoverRecommendPresenter extends WebViewBasePresent {

    @Override
    public void recycler() {

    }
}
