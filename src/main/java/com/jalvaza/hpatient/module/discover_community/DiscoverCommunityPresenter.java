/*
 * Community page presenter; all behaviour comes from the shared web presenter.
 */
package com.jalvaza.hpatient.module.discover_community;

import com.jalvaza.hpatient.module.discover.WebViewBasePresent;

public class DiscoverCommunityPresenter extends WebViewBasePresent {

}
