/*
 * Backs the case list screen: it holds the cases, fills them from the server, updates them after
 * an edit and asks the view to redraw. initList wraps mDatas in a multi-type adapter. caseList
 * replaces the whole list from a response, and refreshDate changes one entry or puts a new one
 * first; both then call view.refreshList. Each row lays out its hospital name and date, fills a
 * horizontal picture strip when the case has pictures, and opens the edit screen with the case
 * fields as extras. caculDate turns a range label into the dates that caseList sends.
 */
package com.jalvaza.hpatient.module.mine_case;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.bean.mine_case.MineCaseBean;
import com.jalvaza.hpatient.module.mine_case_edit.MineCaseEditActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.OnModelAcceptChangeListener;
import lib.quasar.camera.util.ScreenUtils;
import lib.quasar.context.BaseApp;
import lib.quasar.recycler.BaseCommonAdapter;
import lib.quasar.recycler.BaseCommonMultAdapter;
import lib.quasar.recycler.decoration.SpaceDecoration;
import lib.quasar.recycler.holder.RecyclerHolder;
import lib.quasar.recycler.manager.CrashLinearLayoutManager;
import lib.quasar.util.DimenUtil;
import lib.quasar.util.SpannableUtil;

import okhttp3.RequestBody;

public final class MineCasePresenter implements BasePresenter {

	/**
	 * Backing list of the row adapter built in initList. Only caseList and refreshDate change it,
	 * and each calls view.refreshList afterwards.
	 */
	private final ArrayList<MineCaseBean> mDatas = new ArrayList<>();

	@Override
	public void recycler() {

	}

	/**
	 * With a null view or recycler nothing is set up, and the screen then has no adapter or empty
	 * view.
	 */
	final void initList(final MineCaseView view, final RecyclerView recyclerView) {
		if (recyclerView == null || view == null) {
			return;
		}
		BaseCommonMultAdapter<MineCaseBean> adapter = new BaseCommonMultAdapter<MineCaseBean>(mDatas) {
			@Override
			protected void onMult() {
				// Two row types, keyed 0 and 1, each with its own layout.
				addMult(0, R.layout.activity_mine_case_type_list);
				addMult(1, R.layout.activity_mine_case_type_text);
			}

			@Override
			protected void onNext(RecyclerHolder holder, final MineCaseBean bean, final int position) {
				// Both texts are measured with a 16.5dp paint to decide whether they fit side by
				// side on one line.
				Paint textPaint = new Paint();
				textPaint.setTextSize(DimenUtil.dp2px(16.5f));
				int hospitalWidth = (int) textPaint.measureText(bean.getHospital_name());
				int dateWidth = (int) new Paint() {{
					setTextSize(DimenUtil.dp2px(16.5f));
				}}.measureText(bean.getDates());
				// Hospital name and date don't fit on one line: show both stacked in the hospital text
				if (ScreenUtils.getScreenWidth(holder.itemView.getContext()) - hospitalWidth < dateWidth + DimenUtil.dp2px(20) + DimenUtil.dp2px(14)) {
					// Stacked case, for example: screen 1080px, hospital 800px, date 250px and
					// 34dp = 102px at 3x density gives 1080 − 800 = 280 < 352. The date label is
					// emptied and the date goes under the name.
					view.setText(holder, R.id.mine_case_date, "");
					// The name is built in the theme colour, then a line break, then the date in
					// black, and build() returns the combined text.
					SpannableUtil.append(bean.getHospital_name(), ContextCompat.getColor(BaseApp.getContext(), R.color.color_bg_theme));
					SpannableUtil.newline();
					SpannableUtil.append(bean.getDates(), ContextCompat.getColor(BaseApp.getContext(), R.color.color_black));
					TextView hiospital = (TextView) holder.getView(R.id.mine_case_hispital);
					LinearLayout.LayoutParams hiopsParams = (LinearLayout.LayoutParams) hiospital.getLayoutParams();
					// The same params object is changed here and applied again in the post below,
					// so width and height go through together.
					hiopsParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
					view.setText(holder, R.id.mine_case_hispital, SpannableUtil.build());

					// post runs after the text is laid out, so getLayout() has a line count. Three
					// lines set 70dp, two set 50dp, and any other count keeps the current height.
					hiospital.post(() -> {
						if (hiospital.getLayout().getLineCount() == 3) {
							hiopsParams.height = DimenUtil.dp2px(70);
						} else if (hiospital.getLayout().getLineCount() == 2) {
							hiopsParams.height = DimenUtil.dp2px(50);
						}
						hiospital.setLayoutParams(hiopsParams);
					});
				} else {
					// Side-by-side case: each text goes to its own label.
					view.setText(holder, R.id.mine_case_hispital, bean.getHospital_name());
					view.setText(holder, R.id.mine_case_date, bean.getDates());
				}

				view.setText(holder, R.id.mine_case_name, bean.getMedical_title());
				view.setText(holder, R.id.mine_case_info, bean.getJson_content());
				// Only cases with pictures fill the strip. Other rows leave it as it is.
				if (bean.isPicture()) {
					RecyclerView recycler = (RecyclerView) holder.getView(R.id.mine_case_list);
					List<MineCaseBean.MinePictureBean> list = bean.getList();
					// The tag is set on every bind, before the adapter check, so the tap handler
					// made on the first bind reads this row's case and not the first one.
					recycler.setTag(R.id.mine_case_list, bean);
					// The first bind of this holder builds the strip. Later binds of a recycled
					// holder reuse the adapter and replace its data with this case's pictures.
					if (recycler.getAdapter() == null) {
						initPicture(view, recycler, list, position);
					} else {
						((BaseCommonAdapter) recycler.getAdapter()).clearInsertData(list);
					}
				}
				// The extra keys here match MineCaseEditActivity's CASE_* constants.
				// MineCaseActivity.REQUEST_CODE identifies this edit result to the caller.
				holder.setOnClickListener(R.id.mine_case_edit, v -> {
					// The intent is built at tap time from the bean's current values, so edits
					// already applied by refreshDate are carried over.
					Intent intent = new Intent(BaseApp.getContext(), MineCaseEditActivity.class);
					intent.putExtra("CASE_ID", bean.getId());
					intent.putExtra("CASE_NAME", bean.getHospital_name());
					intent.putExtra("CASE_DATE", bean.getDates());
					intent.putExtra("CASE_TITLE", bean.getMedical_title());
					intent.putExtra("CASE_INSPECTION", bean.getJson_content());
					// Picture paths are sent from json_pic, while the strip itself shows
					// getList().
					intent.putStringArrayListExtra("CASE_PICTURE", bean.getJson_pic());
					view.goNextResult(intent, MineCaseActivity.REQUEST_CODE);
				});
			}
		};
		// Inflated with no parent, so the XML root's layout params are dropped. They are set by
		// hand to fill the list.
		View nulView = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.layout_case_null, null);
		nulView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
		// The adapter shows this view when mDatas is empty.
		adapter.setNullView(nulView);
		view.setRecycler(recyclerView, adapter, new CrashLinearLayoutManager(BaseApp.getContext()));
	}

	/**
	 * Maps a range label to a start date counted back from today, formatted as yyyy-MM-dd. For
	 * example, on 2024-03-31 "一月" gives 2024-02-29 because Calendar clamps the day. "全部" lists
	 * every case, as on opening; an unknown label sends no request. The nowDay and last parameters
	 * are not used.
	 */
	final void caculDate(MineCaseView view, RecyclerView recyclerView, String date, String nowDay, String last) {
		if ("一周".equals(date)) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			// Calendar.add carries across month and year ends. For example, 2024-03-03 minus 7
			// days is 2024-02-25.
			calendar.add(Calendar.DATE, -7);
			Date weekDate = calendar.getTime();
			@SuppressLint("SimpleDateFormat") String name = new SimpleDateFormat("yyyy-MM-dd").format(weekDate);
			// caseList receives today as nowDay and the earlier date as last. So begin_date is
			// today and end_date is the start of the range.
			caseList(view, recyclerView, getDate(), name);

		} else if ("两周".equals(date)) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			calendar.add(Calendar.DATE, -14);
			Date weekDate = calendar.getTime();
			@SuppressLint("SimpleDateFormat") String name = new SimpleDateFormat("yyyy-MM-dd").format(weekDate);
			caseList(view, recyclerView, getDate(), name);

		} else if ("一月".equals(date)) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			calendar.add(Calendar.MONTH, -1);
			Date monthDate = calendar.getTime();
			@SuppressLint("SimpleDateFormat") String name = new SimpleDateFormat("yyyy-MM-dd").format(monthDate);
			caseList(view, recyclerView, getDate(), name);

		} else if ("三月".equals(date)) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			calendar.add(Calendar.MONTH, -3);
			Date monthDate = calendar.getTime();
			@SuppressLint("SimpleDateFormat") String name = new SimpleDateFormat("yyyy-MM-dd").format(monthDate);
			caseList(view, recyclerView, getDate(), name);

		} else if ("半年".equals(date)) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			calendar.add(Calendar.MONTH, -6);
			Date monthDate = calendar.getTime();
			@SuppressLint("SimpleDateFormat") String name = new SimpleDateFormat("yyyy-MM-dd").format(monthDate);
			caseList(view, recyclerView, getDate(), name);

		} else if ("全部".equals(date)) {
			// With both dates null, caseList sends today as begin_date and 1970-01-01 00:00:00 as
			// end_date.
			caseList(view, recyclerView, null, null);
		}
	}

	/**
	 * Posts begin_date and end_date to the case list service. An empty or null date falls back to
	 * today for the beginning, or to 1970-01-01 00:00:00 for the end.
	 */
	final void caseList(final MineCaseView view, final RecyclerView recyclerView, String nowDay, String last) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("begin_date", TextUtils.isEmpty(nowDay) ? getDate() : getDate(nowDay));
		params.put("end_date", TextUtils.isEmpty(last) ? "1970-01-01 00:00:00" : getDate(last));
		RequestBody body = createParams(params, "00010017");
		request(HttpClient.getSingleHolder().getHttpService().mineCaseList(body), new OnModelAcceptChangeListener<List<MineCaseBean>>() {
			@Override
			public void modelSucc(List<MineCaseBean> data, String msg) {
				// A null response leaves the shown cases unchanged.
				if (data == null) {
					return;
				}
				// The response replaces the list; it is not appended.
				mDatas.clear();
				mDatas.addAll(data);
				view.refreshList(recyclerView);
			}
		});
	}

	/**
	 * Applies the result of the edit screen locally without a new request. A real id updates that
	 * case in place, and -1 adds a new case.
	 */
	final void refreshDate(final MineCaseView view, final RecyclerView recyclerView, ArrayList<String> list, int id, String title, String name, String time, String content) {
		// -1 is the id the edit screen uses for a new case.
		if (id != -1) {
			for (MineCaseBean bean : mDatas) {
				if (bean.getId() == id) {
					bean.setJson_pic(list);
					bean.setId(id);
					bean.setJson_content(content);
					bean.setMedical_title(title);
					bean.setHospital_name(name);
					bean.setMedical_history_date(time);
					// Only the first case with a matching id is updated. If no case matches, the
					// list is left unchanged but still redrawn.
					break;
				}
			}
		} else {
			MineCaseBean bean = new MineCaseBean();
			bean.setJson_pic(list);
			// The new case keeps id -1 until the list is loaded again from the server.
			bean.setId(id);
			bean.setJson_content(content);
			bean.setMedical_title(title);
			bean.setHospital_name(name);
			bean.setMedical_history_date(time);
			// Inserted at index 0 so the new case shows at the top.
			mDatas.add(0, bean);
		}
		view.refreshList(recyclerView);
	}

	/**
	 * Sets up the horizontal thumbnail strip for one case, with 10dp spacing between items. A tap
	 * reads the case from the strip's tag, which every bind sets, not from index.
	 */
	private void initPicture(final MineCaseView view, final RecyclerView recycler, final List<MineCaseBean.MinePictureBean> list, final int index) {
		if (recycler == null || view == null) {
			return;
		}
		BaseCommonAdapter mAdapter = new BaseCommonAdapter<MineCaseBean.MinePictureBean>(list, R.layout.activity_mine_case_type_list_picture) {
			@Override
			protected void onNext(RecyclerHolder holder, MineCaseBean.MinePictureBean bean, final int position) {
				ImageView imageView = (ImageView) holder.getView(R.id.mine_case_type_list_picture);
				final String url = bean.getUrl();
				view.setImage(imageView, url, R.drawable.default_empty);
				imageView.setOnClickListener(v -> {
					MineCaseBean current = (MineCaseBean) recycler.getTag(R.id.mine_case_list);
					// The tapped ImageView is added once for each json_pic entry, so the viewer
					// gets as many views as the case has picture paths.
					LinkedList<ImageView> views = new LinkedList<>();
					for (int i = 0; i < current.getJson_pic().size(); i++) {
						views.add(imageView);
					}
					// position is the tapped thumbnail's index, and the case's picture list is
					// passed as both list arguments.
					view.showPhoto(position, current.getList(), current.getList(), views);
				});
			}
		};
		CrashLinearLayoutManager manager = new CrashLinearLayoutManager(BaseApp.getContext());
		SpaceDecoration decoration = new SpaceDecoration(DimenUtil.dp2px(10), 0);
		// Horizontal orientation is set before setRecycler hands the manager to the recycler.
		manager.setOrientation(RecyclerView.HORIZONTAL);
		view.setRecycler(recycler, mAdapter, manager, decoration);
	}

}
