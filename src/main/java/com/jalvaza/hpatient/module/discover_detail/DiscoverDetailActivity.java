/*
 * Full-screen web page for a discover item, opened by the JavaScript bridge with a relative URL in
 * "LOAD_URL". It uses the shared web presenter and completes file-chooser requests from its own
 * results. On back, it returns code 1004 if page script reported an edit, so the opening page can
 * reload.
 */
package com.jalvaza.hpatient.module.discover_detail;

import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaza.hpatient.R;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.context.BaseConstant;

public class DiscoverDetailActivity extends BaseActivity<DiscoverDetailPresent> implements DiscoverDetailView {

    private ImageView imgBack;
    private TextView detailTitle;
    private WebView detailWeb;
    private String loadUrl;

    @Override
    public void initDataLocal() {
        super.initDataLocal();
        imgBack = findViewById(R.id.detail_back);
        detailWeb = findViewById(R.id.detail_web);


        imgBack.setOnClickListener(view -> {
            onBackPressed();
        });

        // A relative path is expected, because it is appended directly to BaseConstant.API_URL; a
        // missing extra would append the text "null".
        loadUrl = getIntent().getStringExtra("LOAD_URL");
        getPresenter().initWebSetting(this, detailWeb, BaseConstant.API_URL + loadUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chooser's code 1000 is handled; if no callback is pending, the result is
        // ignored.
        if (requestCode == 1000) {
            if (getPresenter().getUploadMessage() == null)
                return;
            getPresenter().getUploadMessage().onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            getPresenter().setUploadMessage(null);
        }

    }

    @Override
    public void onBackPressed() {
        // The bridge exists only after initWebSetting has run in initDataLocal.
        if (getPresenter().getBaseJsInterface().isEdit()) {
            // 1004 is the result the community page matches with request 1003 before scheduling a
            // reload.
            setResult(1004);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int initView() {
        return R.layout.activity_discover_detail;
    }
}
