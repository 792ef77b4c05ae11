/*
 * Screen contract for the case list: on top of BaseView it can show a search history and open a
 * photo viewer.
 */
package com.jalvaza.hpatient.module.mine_case;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import lib.quasar.base.frame.BaseView;
import lib.quasar.widget.photo.PhotoModel;

public interface MineCaseView extends BaseView {

	void showSearch(TextView history);

	void showPhoto(int position, List<? extends PhotoModel> list, List<? extends PhotoModel> photoLittleList, List<ImageView> imageViews);
}
