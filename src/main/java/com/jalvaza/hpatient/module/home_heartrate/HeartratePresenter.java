/*
 * Loads one day's heart-rate readings from the server into a shared list, shows them in a chart
 * and a recycler list, and saves additions, edits and deletions. The list mDatas backs the adapter
 * built in initList, so the data methods change it and then ask the view to redraw the chart and
 * refresh the list. Edits are applied to mDatas before the save request and undone in the failure
 * callback. Every save sends the whole day's readings together with a warning flag computed from
 * them.
 */
package com.jalvaza.hpatient.module.home_heartrate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.bean.home_heartrate.HeartrateItemBean;
import com.jalvaza.hpatient.bean.home_inspection.CalendarHTBean;
import com.jalvaza.hpatient.dialog.CalendarDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.OnModelAcceptChangeListener;
import lib.quasar.base.frame.OnModelChangeListener;
import lib.quasar.context.BaseApp;
import lib.quasar.recycler.BaseCommonAdapter;
import lib.quasar.recycler.holder.RecyclerHolder;
import lib.quasar.recycler.manager.CrashLinearLayoutManager;
import lib.quasar.util.DimenUtil;
import lib.quasar.widget.chart.ChartView;

import okhttp3.RequestBody;

public class HeartratePresenter implements BasePresenter {

	/**
	 * Readings for the shown day, re-sorted newest first after loads and additions; the adapter,
	 * the chart and every save request all read this same list.
	 */
	private final LinkedList<HeartrateItemBean> mDatas = new LinkedList<>();

	@Override
	public void recycler() {
	}

	/**
	 * Fills only the fields that are non-null, taking the text from getCalendar and
	 * getMinuteLittle.
	 */
	void initTime(HeartrateView view, TextView tv_data, TextView tv_time) {
		if (tv_data != null) {
			view.setText(tv_data, getCalendar());
		}
		if (tv_time != null) {
			view.setText(tv_time, getMinuteLittle());
		}
	}

	/**
	 * Builds an adapter over mDatas itself rather than a copy, so a later refreshList shows
	 * whatever the data methods have put into the list.
	 */
	void initList(final HeartrateView view, RecyclerView recycler, final boolean customization) {
		if (view != null && recycler != null) {
			BaseCommonAdapter<HeartrateItemBean> adapter = new BaseCommonAdapter<HeartrateItemBean>(mDatas, R.layout.activity_home_heartrate_type_child) {
				@Override
				protected void onNext(RecyclerHolder holder, final HeartrateItemBean bean, final int position) {
					// The flag passed to getLogtime is inverted, so customization mode gets the
					// other time format.
					view.setText(holder, R.id.home_heartrate_child_time, bean.getLogtime(!customization));
					view.setText(holder, R.id.home_heartrate_child_input, bean.getRecord_value());
					view.setText(holder, R.id.home_heartrate_child_state, bean.getState());
					view.setTextColor(holder, R.id.home_heartrate_child_state, bean.getColor());
					// Tap-to-edit and long-press-to-delete are only wired outside customization
					// mode; the position given to showInput and showDelete is later used as an
					// index into mDatas.
					if (!customization) {
						holder.setOnClickListener(R.id.home_heartrate_child_input, v -> view.showInput(bean.getRecord_value(), position));
						holder.setOnLongClickListener(v -> {
							view.showDelete(position);
							return true;
						}, new int[]{R.id.home_heartrate_child_input, R.id.home_heartrate_child_time, R.id.home_heartrate_child_state});
					}
				}
			};
			// The header row is full width and fixed at 32dp high.
			RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dp2px(32));
			View head = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.activity_home_heartrate_type_head, null);
			head.setLayoutParams(layoutParams);
			adapter.addHead(head);
			view.setRecycler(recycler, adapter, new CrashLinearLayoutManager(BaseApp.getContext()));
		}
	}

	/**
	 * Asks the server which days between beginDay and endDay of the given month have heart-rate
	 * records and marks them on the dialog's calendar.
	 */
	final void schemelList(final CalendarDialog dialog, String year, String month, String beginDay, String endDay) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("begin_date", BaseApp.getResource().getString(R.string.date_calendar, year, month, beginDay));
		map.put("end_date", BaseApp.getResource().getString(R.string.date_calendar, year, month, endDay));
		map.put("daily_itemname", "json_heartrate");
		// The second argument is a fixed code passed to createParams; each kind of request below
		// uses its own code.
		RequestBody body = createParams(map, "00030009");
		request(HttpClient.getSingleHolder().getHttpService().schemeHTList(body), new OnModelAcceptChangeListener<List<CalendarHTBean>>() {
			@Override
			public void modelSucc(List<CalendarHTBean> calendarHTBeans, String s) {
				dialog.getCalendarView().setScheme(calendarHTBeans);
			}
		});
	}

	/**
	 * Reloads mDatas for the date shown in tv_data; customization mode uses the multi-record
	 * endpoint and a list of day maps, otherwise a single day map is read.
	 */
	void heartrateList(final HeartrateView view, final ChartView chart, final RecyclerView recycler, final TextView tv_data, final boolean customization) {
		if (view != null && chart != null && recycler != null && tv_data != null) {
			String data = tv_data.getText().toString().trim();
			// A blank date field shows a toast and sends no request.
			if (TextUtils.isEmpty(data)) {
				view.toast("时间格式不正确");
				return;
			}
			HashMap<String, Object> map = new HashMap<>();
			map.put("record_date", getDate(data));
			map.put("daily_itemname", "json_heartrate");
			if (customization) {
				// Customization mode adds a "num" of 100 to the request.
				map.put("num", "100");
				RequestBody body = createParams(map, "00030003");
				request(HttpClient.getSingleHolder().getHttpService().heartrateListMulit(body), new OnModelAcceptChangeListener<List<HashMap<String, ArrayList<HeartrateItemBean>>>>() {
					@Override
					public void modelStart() {
						// Clearing at start keeps readings from a previously shown day out of the
						// new result.
						mDatas.clear();
					}

					@Override
					public void modelSucc(List<HashMap<String, ArrayList<HeartrateItemBean>>> hashMaps, String s) {
						// A null or empty response is handled as a failure, which draws the
						// empty-chart placeholder.
						if (hashMaps == null || hashMaps.size() == 0) {
							modelFail();
							checkData(view);
							return;
						}
						for (HashMap<String, ArrayList<HeartrateItemBean>> hashMap : hashMaps) {
							if (hashMap != null && hashMap.size() != 0) {
								Collection<ArrayList<HeartrateItemBean>> collection = hashMap.values();
								if (collection != null && collection.size() != 0) {
									for (ArrayList<HeartrateItemBean> list : collection) {
										// A map whose only list is null or empty, or whose only
										// list holds just a null bean, contributes nothing.
										if (collection.size() == 1 && (list == null || list.size() == 0)) {
											continue;
										}
										for (HeartrateItemBean bean : list) {
											if (collection.size() == 1 && list.size() == 1 && bean == null) {
												continue;
											}
											mDatas.add(bean);
										}
									}
									// Sorts descending by record_datetime as text, so for
									// same-format strings "10:30" comes before "09:15" and the
									// newest reading sits at index 0.
									Collections.sort(mDatas, (o1, o2) -> o2.getRecord_datetime().compareToIgnoreCase(o1.getRecord_datetime()));
									checkData(view);
								}
							}
						}
					}

					@Override
					public void modelFail() {
						view.setChartNull(chart, R.string.chart_null);
					}

					@Override
					public void modelComplete() {
						// Chooses between the chart and the placeholder from the final contents of
						// mDatas, whichever success or failure path ran.
						if (mDatas != null && mDatas.size() != 0) {
							view.setChart(chart, mDatas);
						} else {
							view.setChartNull(chart, R.string.chart_null);
						}
						view.refreshList(recycler);
						checkData(view);
					}
				});
			} else {
				RequestBody body = createParams(map, "00030002");
				request(HttpClient.getSingleHolder().getHttpService().heartrateList(body), new OnModelAcceptChangeListener<HashMap<String, ArrayList<HeartrateItemBean>>>() {
					@Override
					public void modelStart() {
						mDatas.clear();
					}

					@Override
					public void modelSucc(HashMap<String, ArrayList<HeartrateItemBean>> hashMap, String s) {
						if (hashMap == null) {
							modelFail();
							return;
						}
						Collection<ArrayList<HeartrateItemBean>> collection = hashMap.values();
						if (collection != null && collection.size() != 0) {
							for (ArrayList<HeartrateItemBean> list : collection) {
								// In single-day mode an empty result fails at once, leaving mDatas
								// empty so modelComplete also shows the placeholder.
								if (collection.size() == 1 && (list == null || list.size() == 0)) {
									modelFail();
									return;
								}
								for (HeartrateItemBean bean : list) {
									if (collection.size() == 1 && list.size() == 1 && bean == null) {
										modelFail();
										return;
									}
									mDatas.add(bean);
								}
							}
							Collections.sort(mDatas, (o1, o2) -> o2.getRecord_datetime().compareToIgnoreCase(o1.getRecord_datetime()));
							checkData(view);
						} else {
							modelFail();
						}
					}

					@Override
					public void modelFail() {
						view.setChartNull(chart, R.string.chart_null);
						checkData(view);
					}

					@Override
					public void modelComplete() {
						if (mDatas != null && mDatas.size() != 0) {
							view.setChart(chart, mDatas);
						} else {
							view.setChartNull(chart, R.string.chart_null);
						}
						view.refreshList(recycler);
						checkData(view);
					}
				});
			}
		}
	}

	/**
	 * Validates the date, time and value, adds the new reading to mDatas, groups all readings by
	 * key and sends the whole set in one save request.
	 */
	void saveHeartrate(final HeartrateView view, final ChartView chart, final RecyclerView recycler, final EditText edit) {
		if (view != null && chart != null && recycler != null && edit != null) {
			String date = view.getDate();
			if (TextUtils.isEmpty(date)) {
				view.toast(R.string.home_temperature_waining2);
				return;
			}
			String time = view.getTime();
			if (TextUtils.isEmpty(time)) {
				view.toast(R.string.home_temperature_waining2);
				return;
			}
			final String input = view.getHeartrate();
			if (TextUtils.isEmpty(input)) {
				view.toast(R.string.home_bloodpressure_waining1);
				edit.getText().clear();
				return;
			}
			int value = Integer.parseInt(input);
			// Both bounds are inclusive: 40 and 200 are accepted, 39 or 201 clear the field and
			// show a warning.
			if (value < 40 || value > 200) {
				view.toast(R.string.home_bloodpressure_waining1);
				edit.getText().clear();
				return;
			}
			HashMap<String, List<HeartrateItemBean>> map = new HashMap<>();
			List<HeartrateItemBean> list = new ArrayList<>();
			final HeartrateItemBean bean = new HeartrateItemBean();
			bean.setRecord_datetime(getDate(date, time));
			bean.setRecord_value(input);
			bean.setRecord_dose(BaseApp.getResource().getString(R.string.home_heartrate_unit));
			// The bean goes into mDatas before the request, so the server receives the full set
			// including the new reading. It is removed again if the save fails.
			mDatas.addFirst(bean);
			// The list under the day's key starts empty; each reading is then grouped under its
			// own getKey, so readings whose key equals getDate(date) fill this list.
			map.put(getDate(date), list);
			String healthSign = "0";
			for (HeartrateItemBean obj : mDatas) {
				// The flag becomes "1" as soon as any reading reports a warning and stays "1";
				// with no warnings it stays "0".
				if ("0".equals(healthSign) && obj.isWarning()) {
					healthSign = "1";
				}
				String key = obj.getKey();
				if (map.containsKey(key)) {
					map.get(key).add(obj);
				} else {
					List<HeartrateItemBean> _list = new ArrayList<>();
					_list.add(obj);
					map.put(key, _list);
				}
			}
			// Restores newest-first order, since addFirst only puts the new reading at the front
			// regardless of its time.
			Collections.sort(mDatas, (o1, o2) -> o2.getRecord_datetime().compareToIgnoreCase(o1.getRecord_datetime()));
			HashMap<String, Object> params = new HashMap<>();
			params.put("record_date", getDate(date));
			params.put("datas", map);
			params.put("daily_itemname", "json_heartrate");
			params.put("ht_warn_sign", healthSign);
			RequestBody body = createParams(params, "00030001");
			request(HttpClient.getSingleHolder().getHttpService().saveHeartrate(body), new OnModelChangeListener() {
				@Override
				public void modelFail() {
					// Removes the same object added before the request, so mDatas again matches
					// the server.
					mDatas.remove(bean);
					view.toast("添加心率失败");
					checkData(view);
				}

				@Override
				public void modelSucc() {
					edit.getText().clear();
					edit.clearFocus();
					view.setChart(chart, mDatas);
					view.refreshList(recycler);
					view.toast("添加心率成功");
					checkData(view);
				}

				@Override
				public void modelComplete() {
					view.clearInput();
					checkData(view);
				}
			});
		}
	}

	/**
	 * Replaces the value of the reading at position, sends the whole day to the server and
	 * restores the old value if the save fails.
	 */
	void modefyHeartrate(final HeartrateView view, final ChartView chart, final RecyclerView recycler, String input, int position) {
		if (view != null && chart != null && recycler != null) {
			if (TextUtils.isEmpty(input)) {
				view.toast(R.string.home_bloodpressure_waining1);
				return;
			}
			int value = Integer.parseInt(input);
			if (value < 40 || value > 200) {
				view.toast(R.string.home_bloodpressure_waining1);
				return;
			}
			// position indexes mDatas directly, so it must be a valid index into that list.
			final HeartrateItemBean bean = mDatas.get(position);
			final String oldInput = bean.getRecord_value();
			// The reading is changed in place before the request so the flag loop and the payload
			// already see the new value; oldInput is kept for the rollback.
			bean.setRecord_value(input);
			String healthSign = "0";
			for (HeartrateItemBean obj : mDatas) {
				if ("0".equals(healthSign) && obj.isWarning()) {
					healthSign = "1";
				}
			}
			HashMap<String, Object> katetMap = new HashMap<>();
			// The full mDatas is sent under the day's key.
			katetMap.put(getDate(view.getDate()), mDatas);
			HashMap<String, Object> params = new HashMap<>();
			params.put("record_date", getDate(view.getDate()));
			params.put("datas", katetMap);
			params.put("daily_itemname", "json_heartrate");
			params.put("ht_warn_sign", healthSign);
			RequestBody body = createParams(params, "00030001");
			request(HttpClient.getSingleHolder().getHttpService().saveHeartrate(body), new OnModelChangeListener() {
				@Override
				public void modelSucc() {
					view.setChart(chart, mDatas);
					view.refreshList(recycler);
					view.toast("修改心率成功");
					checkData(view);
				}

				@Override
				public void modelFail() {
					bean.setRecord_value(oldInput);
					view.toast("修改心率失败");
					checkData(view);
				}
			});
		}
	}

	/**
	 * Removes the reading at position, sends what is left and puts it back at the same index if
	 * the save fails.
	 */
	void deleteHeartrate(final HeartrateView view, final ChartView chart, final RecyclerView recycler, final int position) {
		if (view != null && chart != null && recycler != null) {
			final HeartrateItemBean deleteBean = mDatas.get(position);
			mDatas.remove(position);
			String healthSign = "0";
			for (HeartrateItemBean obj : mDatas) {
				if ("0".equals(healthSign) && obj.isWarning()) {
					healthSign = "1";
				}
			}
			HashMap<String, Object> katetMap = new HashMap<>();
			katetMap.put(getDate(view.getDate()), mDatas);
			HashMap<String, Object> params = new HashMap<>();
			params.put("record_date", getDate(view.getDate()));
			// When the last reading is deleted, "datas" is sent as an empty string instead of an
			// empty map.
			if (mDatas.size() == 0) {
				params.put("datas", "");
			} else {
				params.put("datas", katetMap);
			}
			params.put("daily_itemname", "json_heartrate");
			params.put("ht_warn_sign", healthSign);
			RequestBody body = createParams(params, "00030001");
			request(HttpClient.getSingleHolder().getHttpService().saveHeartrate(body), new OnModelChangeListener() {
				@Override
				public void modelSucc() {
					view.setChart(chart, mDatas);
					view.refreshList(recycler);
					view.toast("删除心率成功");
					checkData(view);
				}

				@Override
				public void modelFail() {
					// Reinserting at the original index restores the list order the view was
					// showing.
					mDatas.add(position, deleteBean);
					view.toast("删除心率失败");
					checkData(view);
				}
			});
		}
	}

	/**
	 * Classifies a typed value: 59.9 or less is slow, 60 to 100 is normal with the theme color,
	 * anything else is fast; for example "72" gives normal and "45" gives slow.
	 */
	void caluState(HeartrateView view, TextView tv_state, String input) {
		String state;
		int color;
		Context context = BaseApp.getContext();
		try {
			float value = Float.parseFloat(input);
			if (value <= 59.9f) {
				state = "心率过缓";
				color = context.getResources().getColor(R.color.color_bg_peach);
			} else if (value >= 60.0f && value <= 100.0f) {
				state = "正常";
				color = context.getResources().getColor(R.color.color_bg_theme);
			} else {
				state = "心率过速";
				color = context.getResources().getColor(R.color.color_bg_peach);
			}
		} catch (Exception e) {
			e.printStackTrace();
			state = "异常数值";
			color = context.getResources().getColor(R.color.color_bg_peach);
		}
		view.setText(tv_state, state);
		view.setTextColor(tv_state, color);
	}

	/**
	 * Returns null when no item position is given (-1) or there are no readings; otherwise it
	 * carries the position and the newest reading's value.
	 */
	Intent getResult(HeartrateView view, int position) {
		if (position != -1 && mDatas.size() != 0) {
			Intent intent = new Intent();
			intent.putExtra("POSITION", position);
			// Index 0 is the newest reading after sorting; its value is truncated, so "72.6"
			// becomes 72 and is sent as "72".
			intent.putExtra("INPUT", String.valueOf(Float.valueOf(mDatas.get(0).getValue()).intValue()));
			return intent;
		}
		return null;
	}

	/**
	 * Shows the bottom line only while mDatas holds at least one reading.
	 */
	private void checkData(HeartrateView view) {
		if (mDatas.size() > 0) {
			view.changeBottomLine(true);
		} else {
			view.changeBottomLine(false);
		}
	}
}
