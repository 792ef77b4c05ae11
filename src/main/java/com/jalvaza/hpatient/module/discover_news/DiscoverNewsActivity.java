/*
 * Shows one web page in a WebView, loaded from BaseConstant.API_URL plus a relative path passed in
 * the LOAD_URL intent extra. The presenter sets up and loads the WebView. Both the title bar's
 * first navigation action and the back key finish with result code 1002.
 */
package com.jalvaza.hpatient.module.discover_news;

import android.webkit.WebView;

import com.jalvaza.hpatient.R;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.context.BaseConstant;
import lib.quasar.widget.menu.NavigationView;

public class DiscoverNewsActivity extends BaseActivity<DiscoverNewsPresent> implements DiscoverNewsView {

    private NavigationView menu;

    private WebView webView;

    private String loadUrl;

    @Override
    public void initDataLocal() {
        super.initDataLocal();
        webView = findViewById(R.id.news_discover_web);
        menu = findViewById(R.id.discover_news_title);
        menu.setOnNavigationChangeListener((type1, type2) -> {
            if (type1) {
                onBackPressed();
            }
        });
        // A missing extra gives null, and string concatenation turns it into the text "null" after
        // the base URL.
        loadUrl = getIntent().getStringExtra("LOAD_URL");
        getPresenter().initWebSetting(this, webView, BaseConstant.API_URL + loadUrl);
    }

    @Override
    public void onBackPressed() {
        // Back always reports 1002 to the caller instead of the default cancelled result.
        setResult(1002);
        finish();
    }

    @Override
    public int initView() {
        return R.layout.activity_discover_news;
    }
}
