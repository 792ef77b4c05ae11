/*
 * Presenter for the web screen, with all behaviour inherited from WebViewBasePresent.
 */
package com.jalvaza.hpatient.module.comm_web;

import com.jalvaza.hpatient.module.discover.WebViewBasePresent;

public class WebPresenter extends WebViewBasePresent {
}
