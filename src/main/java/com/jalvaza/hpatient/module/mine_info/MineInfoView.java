/*
 * Callbacks that MineInfoPresenter drives: it pushes the stored User, toasts and uploaded images
 * into them, and the show methods write a picked value into a given TextView.
 */
package com.jalvaza.hpatient.module.mine_info;

import android.widget.TextView;

import java.util.List;

import lib.quasar.base.frame.BaseView;
import lib.quasar.db.table.User;

public interface MineInfoView extends BaseView {
	void setInfo(User user);

	void showDate(TextView view, String date);

	void showLocal(TextView view, String local);

	void showHospital(TextView view, String local);

	void showRadio(TextView view,List<String> list,String local,boolean isCheck);
}
