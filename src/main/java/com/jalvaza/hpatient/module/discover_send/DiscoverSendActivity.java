/*
 * Hosts a posting page in a WebView loaded from DISCOVER_SEND with the stored user's patient id
 * and user_type=2. The title bar either leaves or asks the page's own script to submit. Files
 * picked for the page come back through onActivityResult to the presenter's pending upload
 * callback. sendSuccess closes the screen with result 1002.
 */
package com.jalvaza.hpatient.module.discover_send;

import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpParams;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.User;
import lib.quasar.widget.menu.NavigationView;

public class DiscoverSendActivity extends BaseActivity<DiscoverSendPresent> implements DiscoverSendView {

    private NavigationView menu;

    private WebView sendDiscoverWeb;

    @Override
    public void initDataLocal() {
        super.initDataLocal();
        sendDiscoverWeb = findViewById(R.id.send_discover_web);
        menu = findViewById(R.id.discover_send_title);
        menu.setOnNavigationChangeListener((type1, type2) -> {
            if (type1) {
                onBackPressed();
            } else if (type2) {
                // The second navigation action runs the page's JavaScript onSuccess function
                // instead of a native submit.
                sendDiscoverWeb.loadUrl("javascript:onSuccess()");
            }
        });
        User user = DBManager.getInstance().syncGetUserModel();
        getPresenter().initWebSetting(this, sendDiscoverWeb, HttpParams.DISCOVER_SEND + "?userid=" + user.getPatientid() + "&user_type=2");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            // Only request code 1000 is handled, and with no pending callback the result is
            // dropped.
            if (null == getPresenter().getUploadMessage()) return;
            // parseResult turns the chooser's result code and intent into file URIs, which may be
            // null when nothing was picked.
            getPresenter().getUploadMessage().onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            // Cleared after delivery so the same callback is not invoked a second time.
            getPresenter().setUploadMessage(null);
        }
    }

    @Override
    public void sendSuccess() {
        setResult(1002);
        finish();
    }

    @Override
    public int initView() {
        return R.layout.activity_discover_send;
    }
}
