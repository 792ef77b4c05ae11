/*
 * Drives a lab-report screen: it loads one day's record from the server and keeps the rows and
 * photos that the view's two lists display. It applies the user's adds, edits and deletions to
 * those rows in memory, and sends saves, photo uploads and photo deletions back to the server.
 * initList has to run first, because it builds the adapter and its head view, and the later steps
 * find the date label, hints and photo strip through that head. Every load refills mDatas and
 * mPhoto and takes snapshots in oldDatas and oldPhoto, which the comparison methods use to tell
 * whether anything changed. After a load, mPhoto holds an add-tile placeholder at index 0, and
 * each request body removes it before sending.
 */
package com.jalvaza.hpatient.module.home_inspection;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.bean.comm_album.AlbumPhotoBean;
import com.jalvaza.hpatient.bean.home_inspection.CalendarBean;
import com.jalvaza.hpatient.bean.home_inspection.DialyMedicineBean;
import com.jalvaza.hpatient.bean.home_inspection.InspectionBean;
import com.jalvaza.hpatient.dialog.CalendarDialog;
import com.jalvaza.hpatient.dialog.CommitInspectionSuccessHintDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.OnModelAcceptChangeListener;
import lib.quasar.base.frame.OnModelChangeListener;
import lib.quasar.compress.CompressManager;
import lib.quasar.compress.OnCompressChangeListener;
import lib.quasar.context.BaseApp;
import lib.quasar.db.manager.DBManager;
import lib.quasar.recycler.BaseCommonAdapter;
import lib.quasar.recycler.BaseCommonMultAdapter;
import lib.quasar.recycler.decoration.SpaceDecoration;
import lib.quasar.recycler.holder.RecyclerHolder;
import lib.quasar.recycler.manager.CrashLinearLayoutManager;
import lib.quasar.util.CardUtil;
import lib.quasar.util.DimenUtil;
import lib.quasar.util.ImageUtil;
import lib.quasar.util.LogUtil;
import lib.quasar.util.ToastUtil;
import lib.quasar.widget.chart.paint.StockPaint;
import lib.quasar.widget.edit.AlterEditText;
import lib.quasar.widget.photo.PhotoLayout;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 我的-化验单
 */
public class HomeInspectionPresenter implements BasePresenter {

    /**
     * Doctors from the last load that returned any. A load with an empty or absent doctor list
     * keeps the previous entries, and getDoctorList hands out this same list.
     */
    private final ArrayList<InspectionBean.DoctorBean> mDoctor = new ArrayList<>();
    /**
     * Backing list of the photo strip adapter. After a load, index 0 is a placeholder bean
     * standing for the add tile, and the real photos follow it.
     */
    private final ArrayList<AlbumPhotoBean> mPhoto = new ArrayList<>();
    /**
     * Snapshot of mPhoto taken at load time. It shares the same placeholder object at index 0, and
     * comparisonPhoto compares against it.
     */
    private ArrayList<AlbumPhotoBean> oldPhoto = new ArrayList<>();
    /**
     * Backing list of the main adapter: group header rows (type 0) followed by their item rows
     * (type 2). The head view sits before them, so code that rebinds a row uses index + 1.
     */
    private final ArrayList<InspectionBean.ItemBean> mDatas = new ArrayList<>();
    /**
     * Clones of each loaded row, so in-place edits to mDatas do not reach them.
     * comparisonInspactionData compares against these.
     */
    private final ArrayList<InspectionBean.ItemBean> oldDatas = new ArrayList<>();
    /**
     * Last server response. getSignImgType reads it to pick the header tag.
     */
    private InspectionBean inspectionBean;
    /**
     * The main list, kept from initList so that saveInspectionPic can read the shown date without
     * being handed the list.
     */
    private RecyclerView recyclerView;

    @Override
    public void recycler() {

    }

    /**
     * 初始化列表
     */
    void initList(HomeInspectionView view, RecyclerView recyclerView) {

        // Builds the main adapter over mDatas with its head and foot views and hands it to the
        // view. With a null argument nothing is set up, and the later head lookups then find
        // nothing to update.
        if (view == null || recyclerView == null) {
            return;
        }

        this.recyclerView = recyclerView;
        BaseCommonMultAdapter<InspectionBean.ItemBean> mAdapter = new BaseCommonMultAdapter<InspectionBean.ItemBean>(mDatas) {
            @Override
            protected void onRoll(RecyclerView recyclerView, int newState, int dx, int dy, int firstPos, int lastPos) {
                super.onRoll(recyclerView, newState, dx, dy, firstPos, lastPos);

                // Clamps lastPos so the loop never reads past mDatas, whatever range the scroll
                // callback reports.
                int MAX = mDatas.size();

                lastPos = Math.min(lastPos, MAX);

                // On each scroll callback, checks the visible numeric item rows and stops at the
                // first one whose value fails isLessthanMins. Header rows, isUrine rows and stable
                // rows are skipped because they do not take numbers.
                for (int index = firstPos; index < lastPos; index++) {

                    InspectionBean.ItemBean item = mDatas.get(index);

                    if (item.getMultType() != 2 || item.isUrine() || item.isStable()) {
                        continue;
                    }

                    if (!item.isLessthanMins()) {
                        continue;
                    }


                    // The bad value is cleared and the user is told which item it is, so the same
                    // row is not reported again on the next scroll unless a new bad value is
                    // typed.
                    view.toast("\u8bf7\u8f93\u5165\u6b63\u786e\u7ed3\u679c\uff1a" + item.getItem_name());
                    item.setItem_value("");
                    // A synthetic ACTION_CANCEL ends the touch gesture in progress, so the list
                    // stops moving away from the row that was just cleared.
                    recyclerView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                    // index + 1 turns the data index into the adapter row, because the head view
                    // takes row 0, and only that row is rebound. The break reports one item per
                    // callback.
                    recyclerView.getAdapter().notifyItemChanged(index + 1);
                    break;
                }
            }

            @Override
            protected void onMult() {
                // Type 0 is a group header and type 2 an editable item row. Type 1 gets a layout,
                // but onNext binds nothing for it.
                addMult(0, R.layout.activity_home_inspection_type_menu);


                addMult(1, R.layout.activity_home_inspection_type_null);
                addMult(2, R.layout.activity_home_inspection_type_normal);
            }

            @Override
            protected void onNext(RecyclerHolder holder, InspectionBean.ItemBean item, int position) {

                switch (item.getMultType()) {

                    case 0:

                        // The first row has no divider above it, while every later header shows
                        // the top line and its spacer.
                        if (position == 0) {
                            holder.setVisible(R.id.item_top_line, View.GONE);
                            holder.setVisible(R.id.item_top_write, View.GONE);
                        } else {
                            holder.setVisible(R.id.item_top_line, View.VISIBLE);
                            holder.setVisible(R.id.item_top_write, View.VISIBLE);

                        }
                        view.setText(holder, R.id.inspection_menu, item.getInspection_name());

                        // A group whose name contains this fixed text gets no add button.
                        // Long-click deletion in the group with exactly that name also has its own
                        // minimum-count rule.
                        if (item.getInspection_name().contains("\u8840\u836f\u6d53\u5ea6")) {
                            holder.setVisible(R.id.inspection_menu_add, View.GONE);
                        } else {
                            holder.setVisible(R.id.inspection_menu_add, View.VISIBLE);
                        }

                        // position is the data index captured at bind time. It goes to the add
                        // dialog together with the group name and groupid.
                        holder.setOnClickListener(R.id.inspection_menu_add, v -> {
                            view.showAdd(position, item.getInspection_name(), item.getGroupid());
                        });

                        // The fold and expand buttons exclude each other: an open group shows fold
                        // and a closed one shows expand.
                        if (item.isOpen()) {
                            holder.setVisible(R.id.activity_home_report_child_type5_fold, View.VISIBLE);
                            holder.setVisible(R.id.activity_home_report_child_type5_all, View.GONE);
                        } else {
                            holder.setVisible(R.id.activity_home_report_child_type5_fold, View.GONE);
                            holder.setVisible(R.id.activity_home_report_child_type5_all, View.VISIBLE);
                        }

                        holder.setOnClickListener(R.id.activity_home_report_child_type5_all, v -> {
                            item.setOpen(true);
                            String parentName = item.getInspection_name();
                            if (TextUtils.isEmpty(parentName)) {
                                return;
                            }
                            // 将父类下的子项全部展开
                            for (int i = position + 1; i < mDatas.size(); i++) {
                                InspectionBean.ItemBean childItem = mDatas.get(i);
                                String name = childItem.getInspection_name();
                                if (!parentName.equals(name)) {
                                    break;
                                }
                                String badge = childItem.getAttribute();
                                if ("0".equals(badge)) {
                                    childItem.setAttribute("3");
                                }
                                if ("4".equals(badge)) {
                                    childItem.setAttribute("2");
                                }
                            }

                            view.refreshList(recyclerView);
                        });

                        holder.setOnClickListener(R.id.activity_home_report_child_type5_fold, ve -> {
                            item.setOpen(false);
                            String parentName = item.getInspection_name();
                            if (TextUtils.isEmpty(parentName)) {
                                return;
                            }
                            // 父子关闭
                            for (int i = position + 1; i < mDatas.size(); i++) {
                                InspectionBean.ItemBean childItem = mDatas.get(i);
                                String name = childItem.getInspection_name();
                                if (!parentName.equals(name)) {
                                    break;
                                }

                                String badge = childItem.getAttribute();
                                if (!"3".equals(badge)) {
                                    continue;
                                }
                                childItem.setAttribute("0");
                            }
                            view.refreshList(recyclerView);
                        });

                        break;

                    case 2:


                        // The unit field writes each change straight into dose_name, so edits live
                        // only in the row object until a save sends mDatas.
                        AlterEditText mUnit = holder.getView(R.id.inspection_unit);
                        mUnit.setModelText(item.getDose_name());
                        mUnit.setOnInputChangeListener((text, change, bean) -> {
                            item.setDose_name(text);
                        });
                        view.setText(holder, R.id.inspection_name, item.getItem_name());
                        view.setTextColor(holder, R.id.inspection_name, item.getNameColor());
                        view.setText(holder, R.id.inspection_simple, item.getStandard_value());
                        view.setText(holder, R.id.inspection_unit, item.getDose_name());

                        AlterEditText mValue = holder.getView(R.id.inspection_value);

                        // A null value shows a dash, while an empty string shows an empty field.
                        if (item.getItem_value() == null) {
                            mValue.setModelText("-");
                        } else {
                            mValue.setModelText(item.getItem_value());
                        }


                        // Stable rows are read-only: no cursor, no focus, every limit set to -1
                        // and the input listener removed. Removing the listener keeps a listener
                        // left over from the reused holder's earlier row from writing into this
                        // item. A tap opens the qualitative picker for this position instead.
                        if (item.isStable()) {
                            mValue.setInputType(InputType.TYPE_NULL);
                            mValue.setCursorVisible(false);
                            mValue.setFocusable(false);
                            mValue.setFocusableInTouchMode(false);
                            mValue.setMaxInput(-1);
                            mValue.setMaxWarning(-1);
                            mValue.setMinWarning(-1);
                            mValue.setOnInputChangeListener(null);
                            mValue.setOnClickListener(v -> {
                                view.showQualitative(position);
                            });
                            view.setText(mValue, item.getItem_value());

                            // With no reference range the value is drawn green; otherwise the
                            // row's own color decides.
                            if (TextUtils.isEmpty(item.getStandard_value())) {
                                view.setTextColor(mValue, StockPaint.GREEN);
                            } else {
                                view.setTextColor(mValue, item.getNormalColor());
                            }
                        } else {


                            // Editable rows must restore focus and cursor, because this holder may
                            // have been bound to a stable row before.
                            mValue.setCursorVisible(true);
                            mValue.setFocusable(true);
                            mValue.setFocusableInTouchMode(true);

                            // isUrine rows take free text with the Hanzi filter set to 4 and no
                            // numeric limits. Every change is stored, whatever the callback's
                            // third argument says.
                            if (item.isUrine()) {
                                mValue.setInputType(InputType.TYPE_CLASS_TEXT);
                                mValue.setHanziFilter(4);
                                mValue.setMaxInput(-1);
                                mValue.setMaxWarning(-1);
                                mValue.setMinWarning(-1);
                                mValue.setOnClickListener(null);
                                mValue.setOnInputChangeListener((text, change, bl) -> {
                                    item.setItem_value(text);
                                });
                                view.setText(mValue, item.getItem_value());

                                if (TextUtils.isEmpty(item.getStandard_value())) {
                                    view.setTextColor(mValue, StockPaint.GREEN);
                                } else {
                                    view.setTextColor(mValue, item.getNormalColor());
                                }
                            } else {
                                // Numeric rows use the phone keypad and a number filter that takes
                                // getDotLength() and 7. The maximum input and both warning bounds
                                // come from the item.
                                mValue.setInputType(InputType.TYPE_CLASS_PHONE);
                                mValue.setNumberFilter(item.getDotLength(), 7);
                                mValue.setMaxInput(item.getInputMax());
                                mValue.setMaxWarning(item.getWarningMax());
                                mValue.setMinWarning(item.getWarningMin());
                                mValue.setOnClickListener(null);
                                // A change that arrives with the flag set is ignored, so
                                // item_value keeps its last accepted text.
                                mValue.setOnInputChangeListener((text, change, bl) -> {
                                    if (bl) {
                                        return;
                                    }
                                    item.setItem_value(text);
                                });
                                view.setText(mValue, item.getItem_value());

                                // Numeric rows are colored by getInputColor, while stable and
                                // isUrine rows use getNormalColor.
                                if (TextUtils.isEmpty(item.getStandard_value())) {
                                    view.setTextColor(mValue, StockPaint.GREEN);
                                } else {
                                    view.setTextColor(mValue, item.getInputColor());
                                }
                            }
                        }

                        // Tapping one of two fixed item names does nothing. Any other name opens
                        // the single-item view with its name, unit and range.
                        holder.setOnClickListener(R.id.inspection_name, v -> {
                            if (item.getItem_name().equals("\u5c3f\u6db2\u989c\u8272") || item.getItem_name().equals("\u5c3f\u6db2\u6e05\u6670\u5ea6")) {
                            } else {
                                view.goSingle(item.getItem_name(), item.getDose_name(), item.getStandard_value());
                            }
                        });

                        holder.setOnClickListener(R.id.inspection_simple, v -> {
                            String str = item.getStandard_value();
                            if (TextUtils.isEmpty(str)) {
                                view.showInput(position, "", "");
                                return;
                            }
                            // The range is split on "-" to prefill the dialog, so "3.5-5.5" gives
                            // "3.5" and "5.5". Any other shape opens the dialog with empty fields;
                            // that includes a bound with its own minus sign such as "-1-2", which
                            // splits into three parts.
                            String[] strs = str.split("-");
                            if (strs.length != 2) {
                                view.showInput(position, "", "");
                                return;
                            }
                            view.showInput(position, strs[0], strs[1]);
                        });

                        // A long press on any of the four listed fields asks to delete the row,
                        // and isSystemVisable rows are refused. In the specially named group the
                        // row needs more than one sibling with attribute "2" under the same
                        // belongto, so the group keeps at least one. Returning true consumes the
                        // press.
                        holder.setOnLongClickListener((v) -> {
                            if (!item.isSystemVisable()) {
                                if ("\u8840\u836f\u6d53\u5ea6".equals(item.getInspection_name())) {
                                    if (inspactionChildNum(item) > 1) {
                                        view.deleteModel(position, item.getItem_name().toString());
                                    } else {
                                        ToastUtil.showCenterToast("\u8840\u6db2\u6d53\u5ea6\u6700\u5c11\u8981\u6709\u4e00\u4e2a\u5b50\u9879");
                                    }


                                } else {
                                    view.deleteModel(position, item.getItem_name().toString());
                                }
                            } else {
                                ToastUtil.showCenterToast("\u7cfb\u7edf\u9879\u4e0d\u53ef\u4ee5\u5220\u9664");
                            }
                            return true;
                        }, R.id.inspection_name, R.id.inspection_value, R.id.inspection_simple,
                                R.id.inspection_unit);
                        break;
                }
            }
        };


        // The head holds the date label, the photo strip, the previous/next buttons and the hint
        // views. setEvent, setSuggest, setDiagnose and setTimestap find these later through the
        // adapter.
        View mHead = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.activity_home_inspection_type_head, null);
        mHead.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        mAdapter.addHead(mHead);

        TextView mDate = mHead.findViewById(R.id.home_inspection_time);
        // getTime reads this label back and drops its first three characters, so the text written
        // here must start with a three-character prefix.
        mDate.setText(getCalendar());

        RecyclerView mPicture = mHead.findViewById(R.id.home_inspection_picture);
        initPhoto(mPicture, view);

        // Previous and next both load relative to the shown date, and the two flags pick the
        // request code in inspectionList.
        mHead.findViewById(R.id.home_inspection_preview).setOnClickListener(v -> {
            inspectionList(view, recyclerView, false, true);
        });

        mHead.findViewById(R.id.home_inspection_next).setOnClickListener(v -> {
            inspectionList(view, recyclerView, true, false);
        });

        mHead.findViewById(R.id.home_inspection_time).setOnClickListener(v -> {
            view.showCalendar();
        });


        // The foot is 70dp tall. Its button asks for an add with position -1, which addInspection
        // treats as creating a new group.
        View mFoot = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.activity_home_inspection_type_foot, null);
        mFoot.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DimenUtil.dp2px(70)));
        mAdapter.addFoot(mFoot);

        mFoot.findViewById(R.id.home_inspection_type_foot).setOnClickListener(v -> {
            view.showAdd(-1, "", "");
        });

        mAdapter.setNullView(BaseApp.getContext(), R.layout.layout_recycler_loading);

        view.setRecycler(recyclerView, mAdapter, new CrashLinearLayoutManager(BaseApp.getContext()));
    }

    /**
     * 化验单列表数据
     *
     * @param isNext 是否获取后一次的数据
     */
    void inspectionList(final HomeInspectionView view, final RecyclerView recycler, boolean isNext, boolean ispre) {

        // Loads the record for the shown date when neither flag is set, the record before it with
        // ispre, or the one after it with isNext. When both flags are true the previous-record
        // code wins. No request is made when the label holds no date.
        if (view == null || recycler == null) {
            return;
        }


        String time = getTime(view, recycler);

        if (TextUtils.isEmpty(time)) {
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        // The label text passes through getDate(time) before it is sent, and event_flag is fixed
        // at 1.
        map.put("inspection_date", getDate(time));
        map.put("event_flag", 1);

        RequestBody data;
        // Three request codes: one for the shown day, one for the previous record and one for the
        // next.
        if (!isNext && !ispre) {
            data = createParams(map, "00040008");
        } else {
            if (ispre) {
                data = createParams(map, "00040002");
            } else {
                data = createParams(map, "00040003");
            }

        }

        request(HttpClient.getSingleHolder().getHttpService().assayList(data), new OnModelAcceptChangeListener<InspectionBean>() {


            @Override
            public void modelSucc(InspectionBean model, String msg) {

                if (model == null) {
                    return;
                }
                // Kept for getSignImgType, which setTimestap calls a few lines down.
                inspectionBean = model;
                boolean isSameDay;

                // The record counts as the same day only when both dates are non-empty and equal.
                // An empty date on either side never matches.
                String askInspectionDate = model.getInspection_date();
                final String serviceDate = model.getAsk_record_date();
                if (!TextUtils.isEmpty(askInspectionDate) && !TextUtils.isEmpty(serviceDate) && askInspectionDate.equals(serviceDate)) {
                    isSameDay = true;
                } else {
                    isSameDay = false;
                }

                // A previous/next answer whose dates differ is reported as having no data, but the
                // rest of the response is still applied.
                if (!isSameDay && (isNext || ispre)) {
                    if (isNext) {
                        view.toast("\u540e\u4e00\u6b21, \u65e0\u6570\u636e");
                    } else {
                        if (ispre) {
                            view.toast("\u524d\u4e00\u6b21, \u65e0\u6570\u636e");
                        }
                    }
                }
                // The label then shows the record's own date. When that date is empty, setTime
                // falls back to getDate().
                setTime(view, recycler, serviceDate);

                final List<InspectionBean.DoctorBean> list = model.getJson_doctor();
                // An empty doctor list keeps the doctors from the earlier load rather than
                // clearing them.
                if (list != null && list.size() > 0) {
                    mDoctor.clear();
                    mDoctor.addAll(list);
                }

                List<InspectionBean.SuggestBean> sggest = model.getJson_inspection_advise();
                // Advice is shown only for a same-day record; otherwise the suggestion view is
                // hidden.
                if (!isSameDay) {
                    sggest = null;
                }
                setSuggest(view, recycler, sggest);

                setTimestap(view, recycler, getSignImgType(view));


                List<InspectionBean.EventBean> event = model.getJson_event();
                setEvent(view, recycler, event, false);

                List<InspectionBean.DiagnoseBean> diagnose = model.getJson_inspection_diagnose();
                setDiagnose(view, recycler, diagnose);

                // 设置化验图片
                mPhoto.clear();
                // Both photo lists are rebuilt from scratch. Server entries already marked as the
                // add tile are dropped, so exactly one placeholder ends up at index 0.
                oldPhoto.clear();
                List<AlbumPhotoBean> pic = model.getJson_inspection_picture();
                if (pic != null && !pic.isEmpty()) {
                    for (AlbumPhotoBean photo : pic) {
                        if (photo.isAdd()) {
                            continue;
                        }
                        oldPhoto.add(photo);
                        mPhoto.add(photo);
                    }
                }
                // The placeholder keeps the drawable's resource id as text in its picture field.
                // The same object goes into both lists, so comparisonPhoto finds index 0 equal.
                AlbumPhotoBean addBean = new AlbumPhotoBean();
                addBean.setPicture(String.valueOf(R.drawable.ic_album_add));
                mPhoto.add(0, addBean);
                oldPhoto.add(0, addBean);
                refreshPhoto(view, recycler);

                // 设置化验单数据
                List<InspectionBean.ItemBean> list1 = model.getJson_inspection_data();

                // Rows are cleared before the empty check, so a record with no data leaves both
                // lists empty.
                mDatas.clear();
                oldDatas.clear();
                if (list1 == null || list1.isEmpty()) {
                    return;
                }

                for (int i = 0; i < list1.size(); i++) {
                    InspectionBean.ItemBean bean = list1.get(i);

                    // If the returned record is not for the requested day, the items are kept as a
                    // template but their values are blanked, so another day's results are not
                    // shown as this day's. A previous/next with no record answers the shown day's own.
                    if (!isSameDay && !isNext && !ispre) {
                        bean.setItem_value("");
                    }
                    // Every group loads folded, whatever open state the server sent.
                    bean.setOpen(false);
                    mDatas.add(bean);
                    // Each row is cloned so oldDatas keeps its load-time values while mDatas is
                    // edited in place. A row that cannot be cloned gets no snapshot, the two sizes
                    // then differ, and comparisonInspactionData reports a change.
                    try {
                        oldDatas.add((InspectionBean.ItemBean) bean.clone());
                    } catch (CloneNotSupportedException e) {
                    }
                }
            }

            @Override
            public void modelComplete() {

                // Refreshing here rather than in modelSucc also covers modelSucc's early returns.
                view.refreshList(recycler);
            }
        });

    }

    /**
     * Sends the current photo list for the shown date, without the index-0 placeholder, together
     * with the patient id from the local user record. uploadPhoto calls this after each successful
     * upload, and its success callback does nothing.
     */
    public void saveInspectionPic(HomeInspectionView view) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("patientid", DBManager.getInstance().syncGetUserModel().getPatientid());
        map.put("inspection_date", getTime(view, recyclerView));

        ArrayList<AlbumPhotoBean> demo = new ArrayList<>(mPhoto);
        demo.remove(0);
        map.put("json_inspection_picture", demo);

        RequestBody data = createParams(map, "00040023");
        request(HttpClient.getSingleHolder().getHttpService().saveInspectionPic(data), new OnModelAcceptChangeListener<Object>() {
            @Override
            public void modelSucc(Object model, String msg) {
            }
        });
    }

    /**
     * 初始化照片列表
     */

    private void initPhoto(RecyclerView recyclerView, final HomeInspectionView view) {
        // Builds the horizontal photo strip over mPhoto with 10dp spacing. Positions here count
        // the placeholder at index 0.
        if (recyclerView == null || view == null) {
            return;
        }
        BaseCommonAdapter<AlbumPhotoBean> mAdapter = new BaseCommonAdapter<AlbumPhotoBean>(mPhoto, R.layout.activity_home_inspection_type_picture) {
            @Override
            protected void onNext(RecyclerHolder holder, AlbumPhotoBean item, int position) {
                ImageView image = holder.getView(R.id.activity_home_report_head_child_image);
                // The add tile is drawn from the drawable. Real photos load their small URL, with
                // default_empty as the fallback image.
                if (item.isAdd()) {
                    view.setImage(image, R.drawable.ic_album_add);
                } else {
                    view.setImage(image, item.getUrlLittle(), R.drawable.default_empty);
                }
                image.setOnClickListener(v -> {
                    // Tapping the add tile opens the album with the live mPhoto list. Tapping a
                    // photo that has no picture path does nothing.
                    if (item.isAdd()) {
                        view.goAlbum(HomeInspectionPresenter.this.mPhoto);
                        return;
                    }
                    if (TextUtils.isEmpty(item.getPicture())) {
                        return;
                    }
                    // The viewer gets one entry per real photo, all of them the same ImageView.
                    // With three photos plus the placeholder, mPhoto.size() is 4 and the loop adds
                    // the tapped image three times.
                    LinkedList<ImageView> imageViews = new LinkedList<>();
                    for (int index = 1; index < HomeInspectionPresenter.this.mPhoto.size(); index++) {
                        imageViews.add(image);
                    }
                    view.showPhoto(position, HomeInspectionPresenter.this.mPhoto, HomeInspectionPresenter.this.mPhoto, imageViews);
                });
            }
        };

        CrashLinearLayoutManager manager = new CrashLinearLayoutManager(BaseApp.getContext());
        SpaceDecoration decoration = new SpaceDecoration(DimenUtil.dp2px(10), 0);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        view.setRecycler(recyclerView, mAdapter, manager, decoration);
    }

    /**
     * 保存化验单
     */
    final void saveInspection(HomeInspectionView view, final RecyclerView recyclerView, List<InspectionBean.DoctorBean> scheme) {

        // Validates, trims and renumbers every row in place, then sends the whole record with
        // doctors and photos. Without a shown date it shows a toast and sends nothing.
        if (view == null || recyclerView == null) {
            return;
        }

        String date = getTime(view, recyclerView);
        if (TextUtils.isEmpty(date)) {
            view.toast("\u5316\u9a8c\u5355\u53d1\u751f\u9519\u8bef");
            return;
        }

        String warnSign = "0";

        int sortid = 0;
        for (int index = 0; index < mDatas.size(); index++) {
            InspectionBean.ItemBean item = mDatas.get(index);
            // Only numeric rows are range-checked. The first one that fails isLessthanMins is
            // cleared, its row is rebound and the save is abandoned. Rows before it have already
            // been renumbered and had their attributes reset by earlier passes.
            if (item.isStable() || item.isUrine()) {


            } else {
                if (item.isLessthanMins()) {
                    view.toast("\u8bf7\u8f93\u5165\u6b63\u786e\u7ed3\u679c\uff1a" + item.getItem_name());
                    item.setItem_value("");
                    recyclerView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                    recyclerView.getAdapter().notifyItemChanged(index + 1);
                    return;
                }
            }

            // A trailing dot left from typing is trimmed, so "12." is sent as "12". isBig, stable
            // and isUrine rows are left as typed.
            if (item.isBig() || item.isStable() || item.isUrine()) {

            } else {
                String value = item.getItem_value();
                if (!TextUtils.isEmpty(value) && value.endsWith(".")) {
                    item.setItem_value(value.substring(0, value.length() - 1));
                }
            }
            // Sort ids are rewritten in list order starting at 1, so three rows become "1", "2"
            // and "3" whatever sortid addInspection gave them.
            sortid += 1;
            item.setSortid(String.valueOf(sortid));


            // Attribute "3" is saved as "0", the same change that folding a group makes.
            if ("3".equals(item.getAttribute())) {
                item.setAttribute("0");
            }

            // 判断是否超出参考值项
            if ("0".equals(warnSign) && item.isWarnings()) {
                // Once warnSign is "1" it stays, so warn_sign is "1" when at least one row reports
                // isWarnings.
                warnSign = "1";
            }


        }

        // The live mDatas list is sent, header rows included, along with a fixed editor_type of 2
        // and an empty doctorid.
        HashMap<String, Object> map = new HashMap<>();
        map.put("inspection_date", date);
        map.put("json_inspection_data", mDatas);

        map.put("patientid", getPatientId());
        map.put("patient_name", getPatientName());
        map.put("doctorid", "");
        map.put("editor_type", 2);
        map.put("warn_sign", warnSign);

        HashMap<String, Object> doctor = new HashMap<>();
        for (int index = 0; index < scheme.size(); index++) {
            // Each chosen doctor becomes a key of "d" plus its id, mapped to the real name; id 15
            // gives the key "d15". A repeated id keeps the last name. scheme must not be null.
            doctor.put("d" + scheme.get(index).getDoctorid(), scheme.get(index).getReal_name());
        }
        map.put("json_inspection_doctors", doctor);

        List<AlbumPhotoBean> pic = new LinkedList<>();
        pic.addAll(mPhoto);
        // The photo list is sent without the index-0 placeholder, which needs mPhoto to be
        // non-empty, as it is after any load.
        pic.remove(0);
        map.put("json_inspection_picture", pic);

        RequestBody data = createParams(map, "00040007");

        request(HttpClient.getSingleHolder().getHttpService().saveAssayRecord(data), new OnModelAcceptChangeListener<Object>() {
            @Override
            public void modelStart() {
                view.beginLoading();
            }

            @Override
            public void modelFail() {
                ToastUtil.showCenterToast("\u4fdd\u5b58\u5316\u9a8c\u5355\u5931\u8d25");
            }

            @Override
            public void modelSucc(Object model, String msg) {
                // Two response messages make the view show a prompt instead, type 2 for one and
                // type 1 for the other, and the record is not reloaded.
                if ("00040018".equals(msg)) {
                    view.showMedicincOrRecord(2);
                    return;
                }

                if ("00040019".equals(msg)) {
                    view.showMedicincOrRecord(1);
                    return;
                }

                // On a plain success the shown day is reloaded, which also refreshes the
                // snapshots, so the screen counts as unchanged.
                inspectionList(view, recyclerView, false, false);
                ToastUtil.showCenterToast("\u4fdd\u5b58\u5316\u9a8c\u5355\u6210\u529f");

                if (scheme.size() > 0) {
                    // The success dialog appears only when doctors were chosen. It casts the view
                    // to HomeInspectionActivity, so the view must be that activity.
                    CommitInspectionSuccessHintDialog dialog = new CommitInspectionSuccessHintDialog((HomeInspectionActivity) view);
                    dialog.show();
                }
            }

            @Override
            public void modelComplete() {
                // The completion callback closes the loading state opened in modelStart and
                // redraws the list.
                view.closeLoading();
                view.refreshList(recyclerView);
            }
        });
    }

    /**
     * 显示事件
     */

    final void setEvent(HomeInspectionView view, RecyclerView recyclerView, List<InspectionBean.EventBean> event, boolean flag) {
        // Like setSuggest and setDiagnose, this works only when the adapter is a BaseCommonAdapter
        // with a head. The view is hidden for a null or empty list; otherwise it shows the first
        // event's hint, and a tap opens all the events.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || !(adapter instanceof BaseCommonAdapter)) {
            return;
        }
        final View head = ((BaseCommonAdapter) adapter).getHead();
        final TextView eventView = head.findViewById(R.id.home_inspection_event);
        if (eventView == null) {
            return;
        }

        int visibility = (event == null || event.isEmpty() ? View.GONE : View.VISIBLE);

        eventView.setVisibility(visibility);

        if (event == null || event.isEmpty()) {
            return;
        }

        final String hint = event.get(0).getHints();
        eventView.setText(hint);
        String title = "\u4e8b\u4ef6\u8be6\u60c5";
        eventView.setOnClickListener(v -> {
            view.showEvent(title, event);
        });
    }

    /**
     * 显示建议
     */

    final void setSuggest(HomeInspectionView view, RecyclerView recyclerView, List<InspectionBean.SuggestBean> advise) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || !(adapter instanceof BaseCommonAdapter)) {
            return;
        }
        final View head = ((BaseCommonAdapter) adapter).getHead();
        final TextView suggest = head.findViewById(R.id.home_inspection_suggest);
        if (suggest == null) {
            return;
        }

        // visible is true when there is nothing to show, and the view is then hidden.
        boolean visible = (advise == null || advise.isEmpty());

        suggest.setVisibility((visible) ? View.GONE : View.VISIBLE);

        if ((advise == null || advise.isEmpty())) {
            return;
        }

        final String hint = advise.get(0).getHints();
        suggest.setText(hint);

        suggest.setOnClickListener(v -> {
            // Suggestions open as list type 1, while setDiagnose opens the same dialog with type
            // 2.
            view.showList(advise, 1);
        });
    }

    /**
     * 根据当日诊断与建议标记显示标签
     */

    final void setTimestap(HomeInspectionView view, RecyclerView recyclerView, int type) {
        // type comes from getSignImgType. 0 hides the tag, 1 shows the dignose drawable, 2 the
        // suggest drawable and 3 the all drawable; any other value leaves the tag as it was.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || !(adapter instanceof BaseCommonAdapter)) {
            return;
        }
        final View head = ((BaseCommonAdapter) adapter).getHead();
        final ImageView mTag = head.findViewById(R.id.home_inspection_tag);
        if (mTag == null) {
            return;
        }

        switch (type) {

            case 0:
                mTag.setVisibility(View.GONE);
                break;

            case 1:
                mTag.setVisibility(View.VISIBLE);
                mTag.setImageResource(R.drawable.ic_inspection_dignose_sign);
                break;

            case 2:
                mTag.setVisibility(View.VISIBLE);
                mTag.setImageResource(R.drawable.ic_inspection_suggest_sign);
                break;
            case 3:
                mTag.setVisibility(View.VISIBLE);
                mTag.setImageResource(R.drawable.ic_inspection_all_sign);
                break;
        }

    }


    /**
     * 显示诊断
     */

    final void setDiagnose(HomeInspectionView view, RecyclerView recyclerView, List<InspectionBean.DiagnoseBean> dignose) {
        // Same pattern as setEvent: hidden when the list is empty, otherwise the first diagnosis
        // hint is shown and a tap opens the full list as type 2.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || !(adapter instanceof BaseCommonAdapter)) {
            return;
        }
        final View head = ((BaseCommonAdapter) adapter).getHead();
        final TextView diagnose = head.findViewById(R.id.home_inspection_diagnose);
        if (diagnose == null) {
            return;
        }

        int visibility = (dignose == null || dignose.isEmpty() ? View.GONE : View.VISIBLE);

        diagnose.setVisibility(visibility);

        if (dignose == null || dignose.isEmpty()) {
            return;
        }

        final String hint = dignose.get(0).getHints();
        diagnose.setText(hint);

        diagnose.setOnClickListener(v -> {
            view.showList(dignose, 2);
        });
    }


    /**
     * Returns the live list, not a copy, so a caller sees the changes later loads make.
     */
    List<InspectionBean.DoctorBean> getDoctorList() {
        return mDoctor;
    }

    /**
     * 选择并编辑修改, 拍照之后,都会刷新
     */
    private final void refreshPhoto(HomeInspectionView view, RecyclerView recyclerView) {
        // Rebinds the whole strip and scrolls to its last tile, so a newly added photo comes into
        // view. The strip is found through the main list's head.
        if (view == null || recyclerView == null) {
            return;
        }
        RecyclerView picture = (RecyclerView) view.getHead(recyclerView, R.id.home_inspection_picture);
        if (picture == null) {
            return;
        }
        RecyclerView.Adapter adapter = picture.getAdapter();
        adapter.notifyDataSetChanged();
        picture.smoothScrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * 设置显示日期
     *
     * @param date String
     */
    final void setTime(HomeInspectionView view, RecyclerView recyclerView, String date) {
        // Writes the three-character label prefix plus the date into the head's date view, and
        // getTime strips that prefix again. An empty date uses getDate() instead.
        if (recyclerView == null) {
            return;
        }
        String last = "\u65e5\u671f\uff1a";
        final String calendar;
        if (TextUtils.isEmpty(date)) {
            calendar = last + getDate();
        } else {
            calendar = last + date;
        }

        TextView time = (TextView) view.getHead(recyclerView, R.id.home_inspection_time);

        if (time == null) {
            return;
        }
        time.setText(calendar);
    }

    /**
     * 获取当前显示时间
     */
    public String getTime(final HomeInspectionView view, final RecyclerView recyclerView) {

        // Reads the date back by dropping the first three characters, the prefix setTime writes,
        // so a label of the prefix plus "X" returns "X". The head view and its date view must
        // exist when this is called.
        String last = ((TextView) view.getHead(recyclerView, R.id.home_inspection_time)).getText().toString();

        return last.substring(3, last.length());
    }

    /**
     * 添加化验单项
     *
     * @param menu       一级菜单名称
     * @param inspection 二级化验单名称
     * @param value      化验结果
     * @param lowData    正常参考值最小值
     * @param upData     正常参考值最大值
     * @param unit       单位
     */
    void addInspection(HomeInspectionView view, final RecyclerView recyclerView, int position, String belongto, String menu, String inspection, String value, String lowData, String upData, String unit) {

        // 数据校验完整性
        if (TextUtils.isEmpty(menu) || TextUtils.isEmpty(inspection)) {
            view.toast("\u5316\u9a8c\u5355\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }

        // 最小参考值不能大于等于最大参考值
        try {
            // Bounds are compared only when both are given and both parse as floats, so "5" and
            // "3" are rejected while "3" and "5" pass. A bound that does not parse skips this
            // check, and the item is still added.
            if (!TextUtils.isEmpty(lowData) && !TextUtils.isEmpty(upData)) {

                float low = Float.parseFloat(lowData);
                float up = Float.parseFloat(upData);

                if (low >= up) {
                    ToastUtil.showCenterToast("\u6700\u5c0f\u53c2\u8003\u503c\u4e0d\u80fd\u5927\u4e8e\u7b49\u4e8e\u6700\u5927\u53c2\u8003\u503c");
                    return;
                }
            }
        } catch (Exception e) {
        }


        // Adding under an existing header, where position is not -1, needs the group id the item
        // will belong to.
        if (position != -1 && TextUtils.isEmpty(belongto)) {
            view.toast("\u5316\u9a8c\u5355\u4fe1\u606f\u9519\u8bef");
            return;
        }


        int MAX = mDatas.size();
        InspectionBean.ItemBean item;
        // With position -1 a whole new group is being made, so any row already using that group
        // name blocks it. Item names must be unique across the whole record, not just within one
        // group.
        for (int index = 0; index < MAX; index++) {
            item = mDatas.get(index);

            // 判定, 该大类是否已经存在该项目了?
            if (position == -1 && menu.equals(item.getInspection_name())) {
                view.toast(inspection + "\u9879\u5df2\u5b58\u5728, \u4e0d\u80fd\u91cd\u590d\u6dfb\u52a0");
                return;
            }

            if (inspection.equals(item.getItem_name())) {
                view.toast(inspection + "\u9879\u5df2\u5b58\u5728, \u4e0d\u80fd\u91cd\u590d\u6dfb\u52a0");
                return;
            }

        }


        item = new InspectionBean.ItemBean();
        // Under an existing group the item goes right after the group's row with the highest
        // numeric itemid and takes that id plus one. If no row there has an itemid above 0, it
        // goes right after the header at position with itemid "1". For example, ids 1, 2 and 5
        // give a new row with id 6 inserted after the row holding 5.
        if (position != -1) {
            item.setInspection_name(menu);
            item.setItem_name(inspection);
            item.setItem_value(value);

            StringBuilder sb = new StringBuilder();
            // The range is stored only when both bounds are present; otherwise it stays empty and
            // the row draws green.
            if (!TextUtils.isEmpty(lowData) && !TextUtils.isEmpty(upData)) {
                sb.append(lowData).append("-").append(upData);
            }
            item.setStandard_value(sb.toString());

            item.setDose_name(unit);
            // Flag "4" with attribute "3" marks a row made here: deleteInspection removes flag "4"
            // rows outright, and saving turns "3" into "0".
            item.setFlag("4");
            item.setAttribute("3");
            item.setBelongto(belongto);

            int maxIndex = getMaxItemId(menu);
            if (maxIndex == -1) {
                item.setItemid(String.valueOf(1));
                // This sortid is provisional, because saveInspection renumbers every row in list
                // order.
                item.setSortid(String.valueOf(position + 1));
                mDatas.add(position + 1, item);
            } else {
                item.setItemid(String.valueOf(Integer.parseInt(mDatas.get(maxIndex).getItemid()) + 1));
                item.setSortid(String.valueOf(maxIndex + 1));
                mDatas.add(maxIndex + 1, item);
            }
        } else {
            // A new group appends a header row whose groupid is one above the largest in the list,
            // so "1" when none exist, and then one child row that belongs to it. Here the range is
            // joined without a presence check, so empty bounds give "-".
            InspectionBean.ItemBean item1 = new InspectionBean.ItemBean();
            item1.setGroupid(String.valueOf(getMaxGroupId() + 1));
            item1.setAttribute("1");
            item1.setFlag("3");
            item1.setInspection_name(menu);
            item1.setSortid(String.valueOf(mDatas.size()));

            mDatas.add(item1);

            item.setInspection_name(menu);
            item.setItem_name(inspection);
            item.setItem_value(value);

            StringBuilder sb = new StringBuilder();
            sb.append(lowData).append("-").append(upData);
            item.setStandard_value(sb.toString());

            item.setDose_name(unit);
            item.setFlag("4");
            item.setAttribute("3");
            item.setBelongto(item1.getGroupid());


            item.setItemid(String.valueOf(1));
            item.setSortid(String.valueOf(mDatas.size()));
            mDatas.add(item);
        }


        view.refreshList(recyclerView);


    }

    /**
     * Returns the list index, not the id, of the row in the named group with the largest itemid,
     * or -1 when no row there has an itemid above 0. Empty ids are skipped, and any other id must
     * parse as an integer. On a tie the first row is kept.
     */
    int getMaxItemId(String inspection_name) {
        int MAX = mDatas.size();
        int maxId = 0;
        int result = -1;
        InspectionBean.ItemBean item;
        for (int index = 0; index < MAX; index++) {
            item = mDatas.get(index);
            if ("".equals(item.getItemid())) {
                continue;
            }
            if (!inspection_name.equals(item.getInspection_name())) {
                continue;
            }
            if (Integer.parseInt(item.getItemid()) <= maxId) {
                continue;
            }
            maxId = Integer.parseInt(item.getItemid());
            result = index;
        }
        return result;
    }

    /**
     * Returns the largest groupid over all rows, or 0 when none is set. Empty ids are skipped, and
     * the others must parse as integers.
     */
    int getMaxGroupId() {
        int MAX = mDatas.size();
        int maxId = 0;
        InspectionBean.ItemBean item;
        for (int index = 0; index < MAX; index++) {
            item = mDatas.get(index);
            if ("".equals(item.getGroupid())) {
                continue;
            }
            if (maxId <= Integer.parseInt(item.getGroupid())) {
                maxId = Integer.parseInt(item.getGroupid());
            }
        }
        return maxId;
    }

    /**
     * 编辑修改化验单
     */
    void editInspection(HomeInspectionView view, RecyclerView recyclerView, String content, int position) {

        // position is a data index. An unchanged value returns without a redraw.
        if (view == null || recyclerView == null || content == null || position >= mDatas.size()) {
            return;
        }

        InspectionBean.ItemBean item = mDatas.get(position);
        final String index = item.getItem_value();
        if (content.equals(index)) {
            return;
        }
        item.setItem_value(content);
        view.refreshList(recyclerView);
    }

    /**
     * 编辑修改化验单参考值
     */
    final void editInspection(HomeInspectionView view, RecyclerView recyclerView, int pos, String sim, String upData) {

        // A lone "." is rejected. Otherwise a trailing dot is removed and a leading one gets its
        // zero, so ".5" becomes "0.5" and "5." becomes "5".
        if (".".equals(sim) || ".".equals(upData)) {
            return;
        }

        if (sim.endsWith(".")) {
            sim = sim.substring(0, sim.length() - 1);
        }

        if (sim.startsWith(".")) {
            sim = "0" + sim;
        }

        if (upData.endsWith(".")) {
            upData = upData.substring(0, upData.length() - 1);
        }

        if (upData.startsWith(".")) {
            upData = "0" + upData;
        }

        // The lower bound must be below the upper one, so "0.5" and "5" pass while "5" and "5" are
        // rejected. Both strings must parse as floats at this point.
        if (Float.parseFloat(sim) >= Float.parseFloat(upData)) {
            view.toast("\u6700\u5c0f\u53c2\u8003\u503c\u4e0d\u53ef\u4ee5\u5927\u4e8e\u6216\u7b49\u4e8e\u6700\u5927\u53c2\u8003\u503c");
            return;
        }

        // Stored as "low-high", the same form the range tap splits on "-".
        mDatas.get(pos).setStandard_value(sim + "-" + upData);

        view.refreshList(recyclerView);
    }

    /**
     * 删除修改化验单
     */
    final void deleteInspection(HomeInspectionView view, RecyclerView recyclerView, int position) {
        // The outcome depends on the row. Flag "4" rows made by addInspection are removed.
        // Attribute "2" rows are blanked and set to "4", which expanding the group turns back into
        // "2". Rows at "3" or "0" are blanked and set to "0", and any other row is refused with a
        // toast. The list is redrawn in every case.
        if (view == null || recyclerView == null || position >= mDatas.size()) {
            return;
        }
        final InspectionBean.ItemBean model = mDatas.get(position);
        if ("4".equals(model.getFlag())) {
            mDatas.remove(model);

        } else if ("2".equals(model.getAttribute())) {
            model.setItem_value("");
            model.setAttribute("4");

        } else if ("3".equals(model.getAttribute()) || "0".equals(model.getAttribute())) {
            model.setItem_value("");
            model.setAttribute("0");
        } else {
            ToastUtil.showCenterToast("\u9879\u76ee\u4e0d\u80fd\u5220\u9664!");
        }
        view.refreshList(recyclerView);
    }

    /**
     * 删除化验单照片
     */
    void deletePhoto(HomeInspectionView view, RecyclerView recyclerView, int position) {

        // position counts real photos only, as an index into the list after the placeholder is
        // dropped.
        if (view == null || recyclerView == null || position >= mPhoto.size()) {
            return;
        }
        String dates = getTime(view, recyclerView);

        if (TextUtils.isEmpty(dates)) {
            return;
        }

        // The request carries the photo to delete and the full list that still contains it. mPhoto
        // itself changes only after the server confirms.
        List<AlbumPhotoBean> demo = new LinkedList<>();
        demo.addAll(mPhoto);
        demo.remove(0);
        final AlbumPhotoBean del = demo.get(position);

        HashMap<String, Object> map = new HashMap<>();
        map.put("inspection_date", dates);
        map.put("delpicture", del);
        map.put("json_inspection_picture", demo);


        RequestBody data = createParams(map, "00040014");
        request(HttpClient.getSingleHolder().getHttpService().deletePhoto(data), new OnModelChangeListener() {

            @Override
            public void modelFail() {
                ToastUtil.showCenterToast("\u5220\u9664\u7167\u7247\u5931\u8d25");
            }

            @Override
            public void modelSucc() {
                ToastUtil.showCenterToast("\u5220\u9664\u7167\u7247\u6210\u529f");
                // del was taken from a copy of mPhoto, so it is the same object, and remove finds
                // it in mPhoto.
                mPhoto.remove(del);
                refreshPhoto(view, recyclerView);
            }
        });
    }

    /**
     * @return true 表示所有化验项均未填写
     */
    boolean isInspectionItemAllNull() {
        // True only when every row's value is exactly "". Values are compared with equals, so each
        // one must be non-null; inspactionHaveData instead treats null as empty.
        for (InspectionBean.ItemBean items : mDatas) {
            if (!items.getItem_value().equals("")) {
                return false;
            }
        }
        return true;
    }

    /**
     * 上传化验单照片
     */
    final void uploadPhoto(HomeInspectionView view, RecyclerView recyclerView, ArrayList<AlbumPhotoBean> pics, int position, final boolean isToast) {

        // With position -1 the new photos are added at the end. Otherwise the photo at position,
        // counted with the placeholder, is removed first and replaced by the upload result.
        if (view == null || recyclerView == null) {
            return;
        }


        AlbumPhotoBean temp = null;


        if (position != -1) {
            temp = mPhoto.get(position);
            mPhoto.remove(position);
        }


        // A failed upload puts the removed photo back at the end of the list, not in its old spot.
        final AlbumPhotoBean finalOld = temp;
        // Each picture in pics gets its own multipart request with its own file part and the date
        // from getDate().
        for (int index = 0; index < pics.size(); index++) {
            HashMap<String, RequestBody> map = new HashMap<>();
            String url = pics.get(index).getPicture();
            File file = new File(url);
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // In this key form, the map key carries the filename into the multipart part header:
            // key "file0" with filename "a.jpg" gives part file0 with filename a.jpg. Each loop
            // pass has its own map, so the request made on pass i carries file i alone.
            map.put("file" + index + "\"; filename=\"" + file.getName() + "\"", requestFile);

            HashMap<String, Object> param = new HashMap<>();
            param.put("inspectiondate", getDate());
            RequestBody data = createParams(param, "00040012");
            request(HttpClient.getSingleHolder().getHttpService().uploadPhoto(data, map), new OnModelAcceptChangeListener<List<AlbumPhotoBean>>() {
                @Override
                public void modelFail() {
                    if (finalOld != null) {
                        mPhoto.add(finalOld);
                    }
                }

                @Override
                public void modelSucc(List<AlbumPhotoBean> model, String msg) {
                    if (isToast) {
                        ToastUtil.showCenterToast("\u4fdd\u5b58\u6210\u529f");
                    }
                    // 上传成功, 刷新照片列表
                    if (position == -1) {
                        // Each success inserts its returned photos at the same position, so with
                        // two pictures and position 2 the later answer ends up in front of the
                        // earlier one. The strip is then redrawn and the whole photo list is saved
                        // again.
                        mPhoto.addAll(model);
                    } else {
                        mPhoto.addAll(position, model);
                    }
                    refreshPhoto(view, recyclerView);
                    saveInspectionPic(view);
                }
            });
        }
    }

    /**
     * 侧滑日历所展示的天数
     */
    final void schemelList(final CalendarDialog root, String y, String mo, String min, String max) {
        // Asks for the calendar markers from day min to day max of one month, with both dates
        // built through the date_calendar string, and hands the result to the dialog's calendar
        // view.
        HashMap<String, Object> map = new HashMap<>();
        map.put("begin_date", BaseApp.getResource().getString(R.string.date_calendar, y, mo, min));
        map.put("end_date", BaseApp.getResource().getString(R.string.date_calendar, y, mo, max));

        RequestBody data = createParams(map, "00040010");
        request(HttpClient.getSingleHolder().getHttpService().schemeList(data), new OnModelAcceptChangeListener<List<CalendarBean>>() {
            @Override
            public void modelSucc(List<CalendarBean> model, String msg) {
                root.getCalendarView().setScheme(model);
            }
        });
    }

    /**
     * 压缩照片
     */
    final void compressPhoto(HomeInspectionView view, RecyclerView recyclerView, ArrayList<AlbumPhotoBean> temp, int position, boolean isToast) {
        // Compresses the chosen photos on an IO thread and delivers them on the main thread as one
        // single-item list per photo, so uploadPhoto runs once for each photo.
        Observable.create((ObservableOnSubscribe<ArrayList<AlbumPhotoBean>>) emitter -> {
            for (int index = 0; index < temp.size(); index++) {
                final AlbumPhotoBean item = temp.get(index);
                final String url = item.getPicture();
                // The file name with its leading separator, so "/sd/DCIM/a.jpg" gives "/a.jpg".
                // The compressed copy is written under this name.
                final String post = url.substring(url.lastIndexOf(File.separatorChar), url.length());


                final int widthS = item.getWidth();
                final int heightS = item.getHeight();
                final long size = item.getSizeNum();

                // A photo that needs no compression is passed on as a fresh bean with the same
                // path and size data.
                if (!item.needCompress()) {

                    AlbumPhotoBean little = new AlbumPhotoBean();
                    little.setPicture(url);
                    little.setCheck(item.isCheck());
                    little.setWidth(widthS);
                    little.setHeight(heightS);
                    little.setSize(size);
                    ArrayList<AlbumPhotoBean> dater = new ArrayList<>();
                    dater.add(little);
                    emitter.onNext(dater);
                    continue;
                }


                // The image is decoded at calcuWidth by calcuHeight and compressed at getRatio
                // into the compress folder under the card path. The new bean keeps the original
                // width, height and size.
                final Bitmap bitmap = ImageUtil.compressImageJava(url, item.calcuWidth(), item.calcuHeight());
                String PATH = CardUtil.getSDCardPath() + "quasar/compress/";
                CompressManager.syncCompress(true, item.getRatio(), PATH, post, bitmap, new OnCompressChangeListener() {
                    @Override
                    public void onCompressStart() { }

                    @Override
                    public void onCompressFinish(String path) {
                        // The bitmap is recycled once compression ends, whether it finishes or
                        // fails. On failure nothing is emitted for that photo, so it is not
                        // uploaded.
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        AlbumPhotoBean little = new AlbumPhotoBean();
                        little.setPicture(path);

                        little.setCheck(item.isCheck());
                        little.setWidth(widthS);
                        little.setHeight(heightS);
                        little.setSize(size);
                        ArrayList<AlbumPhotoBean> dater = new ArrayList<>();
                        dater.add(little);
                        emitter.onNext(dater);
                    }

                    @Override
                    public void onCompressError(int code, String msg) {
                        if (bitmap != null) {
                            bitmap.recycle();
                        }

                    }
                });

            }

        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((photos) -> {
            // PhotoLayout's static canClickSave is set back to true before each upload.
            PhotoLayout.canClickSave = true;
            uploadPhoto(view, recyclerView, photos, position, isToast);
        }, (error) -> {
            // An error in the chain is only logged.
            LogUtil.e("", error.getMessage(), error);
        });
    }

    /**
     * 获取最近用药与日常记录状态, 决定提示或直接保存
     */
    public void getLatelyMedicineAndDaily(final HomeInspectionView view, final RecyclerView recyclerView, final ArrayList<InspectionBean.DoctorBean> scheme) {
        // Checks the latest medicine and daily-record status for the shown date before saving.
        // Status 1 or 3 shows prompt type 2 and status 2 shows type 1. Only status 4 goes on to
        // saveInspection, and any other value does nothing.
        HashMap<String, Object> map = new HashMap<>();
        map.put("patientid", getPatientId());
        map.put("inspection_date", getTime(view, recyclerView));
        map.put("status", String.valueOf(3));

        RequestBody data = createParams(map, "00030012");
        request(HttpClient.getSingleHolder().getHttpService().getLatelyMedicineAndDaily(data), new OnModelAcceptChangeListener<DialyMedicineBean>() {
            @Override
            public void modelSucc(DialyMedicineBean model, String msg) {

                int sign = model.getStatus();

                switch (sign) {

                    case 1:

                        // 弹出弹框
                        view.showMedicincOrRecord(2);

                        break;

                    case 2:
                        // 弹出弹框
                        view.showMedicincOrRecord(1);

                        break;

                    case 3:
                        // 弹出弹框
                        view.showMedicincOrRecord(2);

                        break;

                    case 4:
                        // 正常保存
                        saveInspection(view, recyclerView, scheme);
                        break;
                }

            }
        });
    }

    // 统计同一归属下 attribute 为 "2" 的子项数量
    private int inspactionChildNum(InspectionBean.ItemBean beans) {
        // Counts the rows that share this row's belongto and have attribute "2", the row itself
        // included when it matches. A row with no belongto counts 0.
        if (TextUtils.isEmpty(beans.getBelongto())) {
            return 0;
        }
        int num = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            if (beans.getBelongto().equals(mDatas.get(i).getBelongto()) && ("2".equals(mDatas.get(i).getAttribute()))) {
                num++;
            }
        }
        return num;
    }

    /**
     * 比较照片是否有修改
     *
     * @return false 代表有修改
     */
    public boolean comparisonPhoto(HomeInspectionView view) {
        // Returns true when nothing changed: the same size and the same URL at each index, so
        // reordering counts as a change. The placeholder at index 0 is compared too.
        boolean change;

        if (oldPhoto.size() != mPhoto.size()) {
            return false;
        } else {
            for (int i = 0; i < mPhoto.size(); i++) {
                if (!(mPhoto.get(i).getUrl().equals(oldPhoto.get(i).getUrl()))) {
                    change = false;
                    return change;
                }
            }
            change = true;
            return change;
        }

    }


    /**
     * Returns true when nothing changed: the same row count and equal toString text row by row.
     * Only fields that toString includes are compared, and adding or deleting a row always counts
     * as a change.
     */
    public boolean comparisonInspactionData(HomeInspectionView view) {

        if (mDatas.size() != oldDatas.size()) {
            return false;
        } else {
            for (int index = 0; index < mDatas.size(); index++) {
                InspectionBean.ItemBean bean = mDatas.get(index);
                InspectionBean.ItemBean oldBean = oldDatas.get(index);
                if (!(bean.toString().equals(oldBean.toString()))) {
                    return false;
                }
            }

        }
        return true;

    }

    /**
     * True when any row has a non-empty value; both null and "" count as empty.
     */
    public boolean inspactionHaveData(HomeInspectionView view) {

        for (InspectionBean.ItemBean data : mDatas) {
            String sign = data.getItem_value();
            if (!(TextUtils.isEmpty(sign))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs more than one entry because index 0 is the add placeholder, so one real photo gives
     * size 2.
     */
    public boolean inspectionHavePhoto(HomeInspectionView view) {
        return mPhoto.size() > 1;
    }

    /**
     * Turns the day's two flags into the tag type for setTimestap. Both equal to 1 gives 3, advice
     * alone gives 2 and diagnosis alone gives 1. Anything else gives 0, and so does having no
     * response yet.
     */
    public int getSignImgType(HomeInspectionView view) {

        if (inspectionBean == null) {
            return 0;
        }
        if (inspectionBean.getToday_advise_sign() == 1 && inspectionBean.getToday_diagnose_sign() == 1) {
            return 3;
        }
        if (inspectionBean.getToday_advise_sign() == 1) {
            return 2;
        }
        if (inspectionBean.getToday_diagnose_sign() == 1) {
            return 1;
        }

        return 0;
    }


}
