/*
 * Builds the About version text and prepares the About WebView. setVersion makes two lines: the
 * app name in black, then the version string in gray. initWebSetting turns off JavaScript and file
 * access, makes the background transparent and then asks the view to load its page.
 */
package com.jalvaza.hpatient.module.mine_about;

import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvaza.hpatient.R;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.context.BaseApp;
import lib.quasar.util.SpannableUtil;

public class AboutPresenter implements BasePresenter {

    void setVersion(AboutView view, TextView textView) {
        // A missing view or text view skips the whole build.
        if (view == null || textView == null ) {
            return;
        }
        // SpannableUtil is used through static calls, so the append and newline calls build up the
        // text until build().
        SpannableUtil.append(BaseApp.getStrings(R.string.app_name),
                BaseApp.getColors(R.color.color_black));
        SpannableUtil.newline();
        // The version number is fixed in code as "2.1.18" and inserted into the mine_about_version
        // format string.
        SpannableUtil.append(BaseApp.getStrings(R.string.mine_about_version, "2.1.18"),
                BaseApp.getColors(R.color.color_font_gray60));
        view.setText(textView, SpannableUtil.build());
    }

    void initWebSetting(AboutView view, WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Called last, so loading starts only after these settings are applied.
        view.loadPage();
    }

    @Override
    public void recycler() {

    }
}
