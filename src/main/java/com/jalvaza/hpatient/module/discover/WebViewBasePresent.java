/*
 * Shared presenter for the web-based discover pages. initWebSetting must run first: it keeps the
 * view, enables JavaScript, registers the JavaScript bridge and loads the URL. Links to the same
 * host open in place, while others are handed to the system. When the page requests a file upload,
 * the chrome client stores WebView's callback and starts the chooser with request code 1000. The
 * host screen's onActivityResult later delivers the result through getUploadMessage and clears it
 * with setUploadMessage(null).
 */
package com.jalvaza.hpatient.module.discover;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.BaseView;
import lib.quasar.context.BaseApp;

public class WebViewBasePresent implements BasePresenter {
    /**
     * Holds at most one pending WebView upload callback; it is null when no chooser is open.
     */
    private ValueCallback<Uri[]> uploadMessage;
    private BaseJsInterface baseJsInterface;
    private BaseView view;
    private WebChromeClient webChromeClient = new WebChromeClient() {

        // For Android > 5.0
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // An earlier chooser still waiting gets a null answer first, so WebView is not left
            // holding a callback that is never called.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            uploadMessage = filePathCallback;

            Intent intent = fileChooserParams.createIntent();
            try {
                // The result comes back to the host's onActivityResult under request code 1000.
                view.goNextResult(intent, 1000);
            } catch (ActivityNotFoundException e) {
                // The callback is dropped on failure, and returning false tells WebView that no
                // chooser was shown.
                uploadMessage = null;
                Toast.makeText(BaseApp.getContext(), "Cannot Open File Chooser",
                        Toast.LENGTH_LONG).show();
                return false;
            }
            return true;
        }
    };

    /**
     * 配置 WebView 并加载地址
     *
     * @param webView
     * @param loadUrl
     */
    public void initWebSetting(BaseView view, WebView webView, String loadUrl) {
        this.view = view;
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge receives the current activity from BaseApp, not the view.
        baseJsInterface = new BaseJsInterface(BaseApp.getActivity(), view);
        webView.addJavascriptInterface(baseJsInterface, "AndroidWebView");// 绑定接口
        // The host is read once from the first URL; if that URL has no host, isSameHost is always
        // false and every link leaves the WebView.
        final String loadHost = Uri.parse(loadUrl).getHost();
        // 设置 WebView 使用自定义内链(如果不设置，点击链接 WebView 会自动打开系统浏览器)
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (isSameHost(loadHost, uri)) {
                    // Returning false lets the WebView load the link itself.
                    return false;
                }
                try {
                    // Other hosts and non-http(s) schemes go to whatever app handles ACTION_VIEW;
                    // if none exists, the link is silently ignored.
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    return true;
                }
                return true;
            }
        });
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(loadUrl);
    }

    private static boolean isSameHost(String host, Uri uri) {
        String scheme = uri.getScheme();
        return host != null
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && host.equalsIgnoreCase(uri.getHost());
    }

    @Override
    public void recycler() {

    }

    public ValueCallback<Uri[]> getUploadMessage() {
        return uploadMessage;
    }

    public void setUploadMessage(ValueCallback<Uri[]> uploadMessage) {
        this.uploadMessage = uploadMessage;
    }

    public BaseJsInterface getBaseJsInterface() {
        return baseJsInterface;
    }
}
