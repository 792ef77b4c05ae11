/*
 * About screen. It shows the app name and version, a bundled HTML page in a WebView, and links to
 * the user agreement and contact screens. The presenter configures the WebView and then calls
 * loadPage back, so the page loads only after those settings are in place. No network data is
 * loaded.
 */
package com.jalvaza.hpatient.module.mine_about;

import android.webkit.WebView;
import android.widget.TextView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.module.connect_us.ConnectUsActivity;
import com.jalvaza.hpatient.module.mine_user_protocol.UserProtocolActivity;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.widget.menu.NavigationView;

public class AboutActivity extends BaseActivity<AboutPresenter> implements AboutView {

    @Override
    public int initView() {
        return R.layout.activity_mine_about;
    }

    @Override
    public void initDataLocal() {
        ((NavigationView) findViewById(R.id.mine_about_menu)).setOnBackChangeListener(() -> onBackPressed());
        TextView vr = findViewById(R.id.mine_about_version);
        getPresenter().setVersion(this, vr);
        WebView mark = findViewById(R.id.mine_about_message);
        getPresenter().initWebSetting(this, mark);
        findViewById(R.id.mine_about_agreement).setOnClickListener(v -> goNext(UserProtocolActivity.class));
        findViewById(R.id.connect_us).setOnClickListener(v -> goNext(ConnectUsActivity.class));
    }

    @Override
    public void loadPage() {
        // The WebView is looked up again here rather than kept in a field.
        WebView mark = findViewById(R.id.mine_about_message);
        mark.loadUrl("file:///android_asset/about_us_patient.html");
    }

    @Override
    public void initDataNet() {
    }
}
