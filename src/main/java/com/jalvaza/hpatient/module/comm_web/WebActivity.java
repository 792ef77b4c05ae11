/*
 * Shows a web page on a screen with a back button, a title and a WebView. The URL and title come
 * from the launching Intent under WEB_URL and WEB_TITLE, and WebView setup is handed to the
 * presenter.
 */
package com.jalvaza.hpatient.module.comm_web;

import android.webkit.WebView;
import android.widget.TextView;

import com.jalvaza.hpatient.R;

import lib.quasar.base.frame.BaseActivity;

public class WebActivity extends BaseActivity<WebPresenter> implements WebCustomerView {
    public static final String WEB_URL="WEB_URL";
    public static final String WEB_TITLE="WEB_TITLE";
    @Override
    public int initView() {
        return R.layout.activity_comm_web;
    }

    @Override
    public void initDataNet() {
        String url=getIntent().getStringExtra(WEB_URL);
        String title=getIntent().getStringExtra(WEB_TITLE);
        findViewById(R.id.backImg).setOnClickListener(v->{
            onBackPressed();
        });
        ((TextView)findViewById(R.id.title_text)).setText(title);
        // The URL is passed through unchecked, so it is null if the caller did not put a WEB_URL
        // extra.
        getPresenter().initWebSetting(this,(WebView) findViewById(R.id.web_view), url);
    }
}
