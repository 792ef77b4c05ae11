/*
 * Exposes Java methods to page JavaScript under the name the presenter registers,
 * "AndroidWebView". Most calls open a native screen for a given relative URL through the hosting
 * view, each with a request code that the community page later matches. One call records that the
 * page made an edit, and the detail screen reads that flag when the user backs out. Calls from
 * JavaScript arrive on a WebView thread, not necessarily the UI thread.
 */
package com.jalvaza.hpatient.module.discover;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.jalvaza.hpatient.module.discover_detail.DiscoverDetailActivity;
import com.jalvaza.hpatient.module.discover_news.DiscoverNewsActivity;
import com.jalvaza.hpatient.module.discover_send.DiscoverSendView;

import lib.quasar.base.frame.BaseView;
import lib.quasar.context.BaseApp;

public class BaseJsInterface {
    /**
     * The context passed in is stored here, but the methods shown build their intents from the
     * application context instead.
     */
    private Context mContext;
    private BaseView baseView;
    /**
     * Starts false and is only ever set to true by page script, never reset, so one edit marks the
     * whole life of this object.
     */
    private boolean isEdit = false;

    //构造方法
    BaseJsInterface(Context c, BaseView baseView) {
        mContext = c;
        this.baseView = baseView;
    }

    /**
     * 发贴跳转页面(线上安卓不要动)
     *
     * @param message
     */
    @JavascriptInterface
    public void issueSuccess(String message) {
        ((DiscoverSendView) baseView).sendSuccess();
    }

    /**
     * 进入页面(线上安卓不要动)
     *
     * @param url
     */
    @JavascriptInterface
    public void lookNewmsg(String url) {
        Intent intent = new Intent(BaseApp.getContext(), DiscoverNewsActivity.class);
        // The URL goes through the "LOAD_URL" extra; the detail screen prefixes it with the API
        // base URL, so pages pass a relative path.
        intent.putExtra("LOAD_URL", url);
        // Request code 1001 pairs with result 1002 in the community page, which then reloads.
        baseView.goNextResult(intent, 1001);
    }

    /**
     * 进入页面(线上安卓不要动)
     *
     * @param url
     */
    @JavascriptInterface
    public void lookHomepage(String url) {
        Intent intent = new Intent(BaseApp.getContext(), DiscoverDetailActivity.class);
        intent.putExtra("LOAD_URL", url);
        // Request code 1003 pairs with result 1004, which the detail screen returns when page
        // script reported an edit.
        baseView.goNextResult(intent, 1003);
    }

    /**
     * 进入详情页面
     *
     * @param url
     */
    @JavascriptInterface
    public void lookDetailspage(String url) {
        Intent intent = new Intent(BaseApp.getContext(), DiscoverDetailActivity.class);
        intent.putExtra("LOAD_URL", url);
        baseView.goNextResult(intent, 1003);
    }

    /**
     * 进入文章页面
     *
     * @param url
     */
    @JavascriptInterface
    public void lookArticlepage(String url) {
        Intent intent = new Intent(BaseApp.getContext(), DiscoverDetailActivity.class);
        intent.putExtra("LOAD_URL", url);
        baseView.goNextResult(intent, 1003);
    }

    /**
     * 有编辑操作
     */
    @JavascriptInterface
    public void editState() {
        isEdit = true;
    }

    public boolean isEdit() {
        return isEdit;
    }
}
