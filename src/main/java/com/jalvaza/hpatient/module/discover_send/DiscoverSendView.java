/*
 * Send page view contract that adds sendSuccess, which the activity implements by finishing with
 * result 1002.
 */
package com.jalvaza.hpatient.module.discover_send;

import lib.quasar.base.frame.BaseView;

public interface DiscoverSendView extends BaseView {
    void sendSuccess();
}
