/*
 * Presenter for the news page, which keeps WebViewBasePresent's WebView setup unchanged.
 */
package com.jalvaza.hpatient.module.discover_news;

import com.jalvaza.hpatient.module.discover.WebViewBasePresent;

public class DiscoverNewsPresent extends WebViewBasePresent {

}
