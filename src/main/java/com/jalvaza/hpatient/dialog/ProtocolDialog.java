/*
 * A centered dialog that shows the service protocol page from the app assets in a WebView, with
 * agree and disagree buttons. onCreate sets the layout and runs initData, which wires the buttons
 * and configures the WebView. show loads the page each time the dialog appears. Each button runs
 * its caller-set listener, or dismisses the dialog when none is set.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvaza.hpatient.R;

/**
 * 服务协议
 */
public class ProtocolDialog extends Dialog {
    private WebView protocolView;
    private TextView protocolAgree;
    private TextView protocolDisagree;

    private View.OnClickListener clickAgreeListener;
    private View.OnClickListener clickDisagreeListener;
    protected Activity activity;

    public ProtocolDialog(Activity activity) {
        super(activity, R.style.widgetDialogStyle);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initData runs, because initData finds its views by
        // id in it.
        setContentView(R.layout.dialog_protoco);
        initData();
    }

    protected void initData() {

        protocolView = (WebView) findViewById(R.id.protocol_view);
        protocolAgree = (TextView) findViewById(R.id.protocol_agree);
        protocolDisagree = (TextView) findViewById(R.id.protocol_disagree);

        getWindow().setGravity(Gravity.CENTER);

        protocolAgree.setOnClickListener(view -> {
            if (clickAgreeListener != null) {
                clickAgreeListener.onClick(view);
            } else {
                dismiss();
            }
        });

        protocolDisagree.setOnClickListener(view -> {
            if (clickDisagreeListener != null) {
                clickDisagreeListener.onClick(view);
            } else {
                dismiss();
            }
        });

        WebView protocolView = (WebView) findViewById(R.id.protocol_view);
        initWebSetting(protocolView);
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so the WebView exists by the time it is
        // looked up below. The page is reloaded on every show.
        super.show();
        WebView protocolView = (WebView) findViewById(R.id.protocol_view);
        protocolView.loadUrl("file:///android_asset/protocol.html");
    }

    private void initWebSetting(WebView protocolView) {
        WebSettings webSettings = protocolView.getSettings();
        webSettings.setJavaScriptEnabled(false);
        webSettings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowFileAccessFromFileURLs(false);
        }
        protocolView.setBackgroundColor(Color.TRANSPARENT);
    }

    public void setClickAgreeListener(View.OnClickListener clickAgreeListener) {
        this.clickAgreeListener = clickAgreeListener;
    }

    public void setClickDisagreeListener(View.OnClickListener clickDisagreeListener) {
        this.clickDisagreeListener = clickDisagreeListener;
    }
}
