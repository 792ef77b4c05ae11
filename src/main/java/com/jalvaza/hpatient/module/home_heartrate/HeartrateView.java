/*
 * Screen contract for HeartratePresenter: supplies the date, time and heart-rate input, and shows
 * pickers, edit and delete prompts and the bottom line.
 */
package com.jalvaza.hpatient.module.home_heartrate;

import android.widget.TextView;

import lib.quasar.base.frame.BaseView;

public interface HeartrateView extends BaseView {

	void clearInput();

	String getDate();

	String getTime();

	void showTime();

	void showCalendar(TextView view, int type);

	String getHeartrate();

	void showInput(String label, int position);

	void showDelete(final int position);

	void changeBottomLine(boolean isShow);
}
