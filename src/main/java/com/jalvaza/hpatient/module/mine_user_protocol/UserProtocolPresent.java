/*
 * Configures the protocol WebView. It turns off JavaScript and file access, makes the background
 * transparent, then asks the view to load its page, so loading always follows these settings.
 */
package com.jalvaza.hpatient.module.mine_user_protocol;

import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;

import lib.quasar.base.frame.BasePresenter;

public class UserProtocolPresent implements BasePresenter {

    @Override
    public void recycler() {

    }


    //设置WebView
    void initWebSetting(UserProtocolView view,WebView webView){
        //对WebView进行基础的设置
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        //设置属性
        webView.setBackgroundColor(Color.TRANSPARENT);
        view.loadPage();
    }


}
