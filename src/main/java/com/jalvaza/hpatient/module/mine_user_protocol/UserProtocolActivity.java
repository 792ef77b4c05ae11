/*
 * Shows a bundled protocol page in a WebView. initDataLocal wires the toolbar back button to
 * onBackPressed, then hands the WebView to the presenter. The presenter applies the settings and
 * calls back loadPage, so the asset HTML is always loaded after the WebView is configured.
 */
package com.jalvaza.hpatient.module.mine_user_protocol;

import android.webkit.WebView;

import com.jalvaza.hpatient.R;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.widget.menu.NavigationView;

/**
 * <p>
 * 类描述:函数说明：依赖一个WebView控件，解析Assets下的html文件内容
 */
public class UserProtocolActivity extends BaseActivity<UserProtocolPresent> implements UserProtocolView {

    @Override
    public void initDataLocal() {
        super.initDataLocal();
        NavigationView navigationView = (NavigationView) findViewById(R.id.user_protocol_toolbar);
        navigationView.setOnBackChangeListener(new NavigationView.OnBackChangeListener() {
            @Override
            public void onBack() {
                onBackPressed();
            }
        });
        WebView webView = (WebView) findViewById(R.id.user_protocol_web);
        //设置WebView
        getPresenter().initWebSetting(this,webView);

    }

    @Override
    public void loadPage() {
        // The WebView is looked up again by id instead of being kept in a field, so this is the
        // same view the presenter configured.
        WebView webView = (WebView) findViewById(R.id.user_protocol_web);
        webView.loadUrl("file:///android_asset/protocol.html");
    }

    @Override
    public int initView() {
        return R.layout.activity_user_protocol;
    }
}
