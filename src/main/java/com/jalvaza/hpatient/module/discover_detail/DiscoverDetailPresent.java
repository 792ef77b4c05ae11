/*
 * Detail page presenter; all behaviour comes from the shared web presenter.
 */
package com.jalvaza.hpatient.module.discover_detail;

import com.jalvaza.hpatient.module.discover.WebViewBasePresent;

public class DiscoverDetailPresent extends WebViewBasePresent {

}
