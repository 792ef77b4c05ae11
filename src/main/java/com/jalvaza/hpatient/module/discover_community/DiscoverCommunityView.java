/*
 * Marker view type for the community page, with no methods of its own.
 */
package com.jalvaza.hpatient.module.discover_community;

import lib.quasar.base.frame.BaseView;

public interface DiscoverCommunityView extends BaseView {
}
