/*
 * Shows a fixed web page inside the app, under a menu bar whose back control acts like the system
 * back key. The page's address is hard-coded; the presenter type is reused from the about screen.
 */
package com.jalvaza.hpatient.module.connect_us;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.module.mine_about.AboutPresenter;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.widget.menu.NavigationView;

public class ConnectUsActivity extends BaseActivity<AboutPresenter> {

    @Override
    public void initDataLocal() {
        NavigationView navigationView = findViewById(R.id.mine_about_menu);
        navigationView.setOnBackChangeListener(() -> onBackPressed());
        WebView webView = findViewById(R.id.web_view);
        // The cache is bypassed, so the page is fetched from the network on every visit rather
        // than served from an earlier copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl("http://www.patient-portal.example/connect/aboutus.html");
    }

    @Override
    public int initView() {
        return R.layout.activity_connect_us;
    }
}
