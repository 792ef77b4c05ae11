/*
 * Presenter for the send page, using WebViewBasePresent's WebView setup and upload callback as
 * they are.
 */
package com.jalvaza.hpatient.module.discover_send;

import com.jalvaza.hpatient.module.discover.WebViewBasePresent;

public class DiscoverSendPresent extends WebViewBasePresent {

}
