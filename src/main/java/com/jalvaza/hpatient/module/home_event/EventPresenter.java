/*
 * Holds the day's event list and turns view actions into list requests and full-list save
 * requests. All methods share mDatas. When it has events, index 0 holds an empty header bean, so
 * adapter positions match list indices, and every save sends the list with that header removed.
 * Save, edit and delete all send the whole remaining list through the same save call rather than a
 * single change. After each request completes, switchMenu clears the custom input, makes every
 * symptom box clickable again, then unchecks the boxes of events already listed and makes them
 * unclickable.
 */
package com.jalvaza.hpatient.module.home_event;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.bean.home_inspection.InspectionBean.EventBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.OnModelAcceptChangeListener;
import lib.quasar.context.BaseApp;
import lib.quasar.recycler.BaseCommonMultAdapter;
import lib.quasar.recycler.holder.RecyclerHolder;
import lib.quasar.recycler.manager.CrashLinearLayoutManager;
import lib.quasar.util.SpannableUtil;
import lib.quasar.widget.box.TextBox;
import lib.quasar.widget.group.RadioGroup;

import okhttp3.RequestBody;

/**
 * @功能：健康档案----事件记录接口实现
 */

public class EventPresenter implements BasePresenter {
    //当前界面的事件列表
    private final LinkedList<EventBean> mDatas = new LinkedList<>();

    /**
     * 初始化菜单
     * @param view 界面
     * @param uncomfortable 不适症状
     * @param duration 持续时间
     * @param description 症状描述
     */
    final void initMenu(EventView view, TextView uncomfortable, TextView duration, TextView description){
        // Each label is a black title followed by a theme-colored hint; the spans of one label are
        // built before the next label's are appended.
        SpannableUtil.append("不适症状", BaseApp.getColors(R.color.color_black));
        SpannableUtil.append(" (可多选)", BaseApp.getColors(R.color.color_bg_theme));
        view.setText(uncomfortable, SpannableUtil.build());
        SpannableUtil.append("持续时间", BaseApp.getColors(R.color.color_black));
        SpannableUtil.append(" (单选)", BaseApp.getColors(R.color.color_bg_theme));
        view.setText(duration, SpannableUtil.build());
        SpannableUtil.append("症状描述", BaseApp.getColors(R.color.color_black));
        SpannableUtil.append(" (选填)", BaseApp.getColors(R.color.color_bg_theme));
        view.setText(description, SpannableUtil.build());
    }

    /**
     * 初始化列表
     * @param recycler recycler
     */
    final void initList(EventView view, RecyclerView recycler){
        // Without both the view and the list widget there is nothing to bind, so no adapter is
        // set.
        if (view == null || recycler == null)return;
        view.setRecycler(recycler,new BaseCommonMultAdapter<EventBean>(mDatas) {
            @Override
            protected void onMult() {
                // Type 0 is the header row, type 1 an event row, and type 2 uses the empty-record
                // layout; each bean's getMultType() picks the layout.
                addMult(0, R.layout.activity_home_event_type_head);
                addMult(1, R.layout.activity_home_event_type_child);
                addMult(2, R.layout.activity_home_inspection_type_null);
            }

            @Override
            protected void onNext(RecyclerHolder holder, EventBean bean, int position) {
                // Header and empty rows carry no event data, so only type 1 rows get texts and
                // listeners.
                if (bean.getMultType() == 0 ||
                        bean.getMultType() == 2)return;
                view.setText(holder, R.id.home_event_time, bean.getTime());
                view.setText(holder, R.id.home_event_message, bean.getEvent_name());
                view.setText(holder, R.id.home_event_length, bean.getDay());
                view.setTextColor(holder, R.id.home_event_detail, bean.getTextColor());
                // The listeners capture the adapter position, which equals the index in mDatas
                // because the header occupies index 0; editEvent and deleteEvent use it directly
                // as that index.
                holder.setOnClickListener(R.id.home_event_detail, v -> view.showDetail(position, bean.getDescription()));
                holder.setOnClickListener(R.id.home_event_length, v -> view.showTime(position));
                // A long press on any of the four texts asks to delete the row; returning true
                // consumes the press.
                holder.setOnLongClickListener(v -> {
                    view.showDelete(position, bean.getEvent_name());
                    return true;
                },R.id.home_event_time, R.id.home_event_message, R.id.home_event_length, R.id.home_event_detail);
            }
        }, new CrashLinearLayoutManager(BaseApp.getContext()));
    }

    /**
     * 获取事件列表
     * @param recycler recycler
     * @param time 日期
     */
    void eventList(EventView view, RecyclerView recycler,
                   LinearLayout layout1, LinearLayout layout2, EditText layout3, String time){
        if (view == null || recycler == null || layout1 == null ||
                layout2 == null || layout3 == null)return;
        // An empty time means the current date; otherwise the passed day is formatted by
        // getDate(time).
        String record_date = TextUtils.isEmpty(time)?getDate():getDate(time);
        HashMap<String, Object> map = new HashMap<>();
        map.put("record_date", record_date);
        map.put("daily_itemname", "json_event");
        final RequestBody body = createParams(map, "00030002");
        request(HttpClient.getSingleHolder().getHttpService().listEvent(body), new OnModelAcceptChangeListener<List<EventBean>>() {
            @Override
            public void modelSucc(List<EventBean> eventBeans, String message) {
                // An empty or null response empties the current list. Null beans are
                // skipped, and a header row is put first only when at least one event is left.
                mDatas.clear();
                if (eventBeans != null && !eventBeans.isEmpty()){
                    for (EventBean bean : eventBeans) {
                        if (bean.isNull())continue;
                        mDatas.addLast(bean);
                    }
                    if (!mDatas.isEmpty())mDatas.addFirst(new EventBean());
                }
                view.refreshList(recycler);
            }
            @Override
            public void modelComplete() {
                // Runs after success or failure, so the menu matches whatever the list now holds.
                switchMenu(layout1, layout2, layout3);
            }
        });
    }

    /**
     * 保存事件
     */
    void saveEvent(EventView view, RecyclerView recycler,
                   LinearLayout layout1, LinearLayout layout2, EditText layout3, RadioGroup radioGroup, EditText input, String time){
        if (view == null || recycler == null || radioGroup == null || layout1 == null ||
                layout2 == null || layout3 == null)return;
        // A duration must be chosen before any symptom is checked for.
        String checkText = radioGroup.getCheckedText();
        if (TextUtils.isEmpty(checkText)){
            view.toast("未选择持续时间");
            return;
        }
        // Options 1天 to 5天 map to their digit; any other checked text, such as 5天以上, keeps the
        // default "0".
        String durationLength = "0";
        if ("1天".equals(checkText)){
            durationLength = "1";
        }else if ("2天".equals(checkText)){
            durationLength = "2";
        }else if ("3天".equals(checkText)){
            durationLength = "3";
        }else if ("4天".equals(checkText)){
            durationLength = "4";
        }else if ("5天".equals(checkText)){
            durationLength = "5";
        }
        // Event time is the current minute when no day is given, or is derived from the chosen day
        // by getDateEvent.
        String datetime = TextUtils.isEmpty(time)?getMinute():getDateEvent(time);
        String description = null;
        if (input != null){
            description = input.getText().toString().trim();
        }
        // Works on a copy of the list without its header, so mDatas stays unchanged until the
        // server accepts the save.
        LinkedList<EventBean> list = new LinkedList<>();
        list.addAll(mDatas);
        if (!list.isEmpty()){
            list.removeFirst();
        }

        boolean save = false;
        // Each checked box in either grid becomes a new event with the shared duration,
        // description and time; a checked box with a blank label still counts as a selection but
        // adds no event.
        for (int i=0, max=layout1.getChildCount(); i<max; i++) {
            TextBox childAt = (TextBox) layout1.getChildAt(i);
            if (childAt.isChecked()){
                save = true;
                String name = childAt.getText().toString().trim();
                if (TextUtils.isEmpty(name))continue;
                EventBean bean = new EventBean();
                bean.setEvent_name(name);
                bean.setDuration_Length(durationLength);
                bean.setDescription(description);
                bean.setEvent_datetime(datetime);
                if (bean.isTypeNull()){
                    bean.setEvent_type(view.isSpecital()?"1":"2");
                }
                // addFirst puts new events ahead of existing ones, in reverse scan order: with
                // boxes 1 and 3 checked, box 3's event ends up first.
                list.addFirst(bean);
            }
        }
        for (int i=0, max=layout2.getChildCount(); i<max; i++) {
            TextBox childAt = (TextBox) layout2.getChildAt(i);
            if (childAt.isChecked()){
                save = true;
                String name = childAt.getText().toString().trim();
                if (TextUtils.isEmpty(name))continue;
                EventBean bean = new EventBean();
                bean.setEvent_name(name);
                bean.setDuration_Length(durationLength);
                bean.setDescription(description);
                bean.setEvent_datetime(datetime);
                if (bean.isTypeNull()){
                    bean.setEvent_type(view.isSpecital()?"1":"2");
                }
                list.addFirst(bean);
            }
        }

        // A non-empty custom name adds one more event and, being added last with addFirst, lands
        // at the very front.
        String custom = layout3.getText().toString().trim();
        if (!TextUtils.isEmpty(custom)) {
            save = true;
            EventBean bean = new EventBean();
            bean.setEvent_name(custom);
            bean.setDuration_Length(durationLength);
            bean.setDescription(description);
            bean.setEvent_datetime(datetime);
            if (bean.isTypeNull()){
                bean.setEvent_type(view.isSpecital()?"1":"2");
            }
            list.addFirst(bean);
        }
        //未选择不适症状
        if (!save){
            view.toast("未选择不适症状");
            return;
        }
        //提交数据
        HashMap<String, Object> map = new HashMap<>();
        map.put("daily_itemname", "json_event");
        // The full list of old plus new events is sent, so the server receives the whole day
        // rather than only the additions.
        map.put("datas", list);
        map.put("record_date", TextUtils.isEmpty(time)?getDate():getDate(time));
        final RequestBody body = createParams(map, "00030001");
        request(HttpClient.getSingleHolder().getHttpService().saveEvent(body), new OnModelAcceptChangeListener<Object>() {

            @Override
            public void modelSucc(Object o, String message) {
                mDatas.clear();
                // On success the shown list becomes a header plus the sent list, keeping index 0
                // reserved for the header.
                mDatas.addFirst(new EventBean());
                mDatas.addAll(list);
                view.refreshList(recycler);
                view.toast("保存成功");
            }

            @Override
            public void modelComplete() {
                // The description input is cleared after success or failure; switchMenu clears the
                // custom name.
                if (input != null)input.getText().clear();
                switchMenu(layout1, layout2, layout3);
            }
        });
    }

    /**
     * 修改事件
     * @param layout1 菜单1
     * @param layout2 菜单2
     * @param layout3 菜单3
     * @param duration 持续时间
     * @param name 事件名称
     * @param description 事件描述
     * @param position position
     * @param time 日期
     */
    void editEvent(EventView view, RecyclerView recycler,
                   LinearLayout layout1, LinearLayout layout2, EditText layout3, String duration,
                   String name, String description,
                   int position, String time){
        // Positions past the end are ignored.
        if (view == null || recycler == null || position >= mDatas.size())return;
        // Nothing to change when all three values are empty.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(duration) && TextUtils.isEmpty(description))return;
        // The bean in mDatas is changed in place before the request, so the list built below
        // already carries the edit.
        EventBean bean = mDatas.get(position);
        if (!TextUtils.isEmpty(name)){
            bean.setEvent_name(name);
        }
        if (!TextUtils.isEmpty(description)){
            bean.setDescription(description);
        }
        // "N天" 取首位数字，更长的选项（5天以上）记为 "0"
        String durationLength;
        if (duration.length() == 2){
            durationLength = String.valueOf(duration.toCharArray()[0]);
        }else if (duration.length() > 2){
            durationLength = "0";
        }else {
            durationLength = duration;
        }
        // An empty duration, as sent from the description dialog, leaves the stored duration
        // untouched; any value other than 1 to 5 is stored as "0".
        if (!TextUtils.isEmpty(durationLength)){
            if ("1".equals(durationLength)){
                bean.setDuration_Length("1");
            }else if ("2".equals(durationLength)){
                bean.setDuration_Length("2");
            }else if ("3".equals(durationLength)){
                bean.setDuration_Length("3");
            }else if ("4".equals(durationLength)){
                bean.setDuration_Length("4");
            }else if ("5".equals(durationLength)){
                bean.setDuration_Length("5");
            }else {
                bean.setDuration_Length("0");
            }
        }
        LinkedList<EventBean> list = new LinkedList<>();
        list.addAll(mDatas);
        if (!list.isEmpty()){
            list.removeFirst();
        }
        //提交数据
        HashMap<String, Object> map = new HashMap<>();
        map.put("daily_itemname", "json_event");
        map.put("datas", list);
        map.put("record_date", TextUtils.isEmpty(time)?getDate():getDate(time));
        final RequestBody body = createParams(map, "00030001");
        request(HttpClient.getSingleHolder().getHttpService().saveEvent(body), new OnModelAcceptChangeListener<Object>() {

            @Override
            public void modelFail() {
                view.toast("修改失败");
            }
            @Override
            public void modelSucc(Object o, String message) {
                view.refreshList(recycler);
                view.toast("修改成功");
            }
            @Override
            public void modelComplete() {
                switchMenu(layout1, layout2, layout3);
            }
        });
    }

    void deleteEvent(EventView view, RecyclerView recycler, int position,
                            LinearLayout layout1, LinearLayout layout2, EditText layout3, String time){
        if (view == null || recycler == null || layout1 == null ||
                layout2 == null || layout3 == null)return;
        if (position >= mDatas.size())return;
        // The bean is kept so a failed request can put it back at the same index.
        EventBean bean = mDatas.get(position);
        mDatas.remove(position);
        LinkedList<EventBean> list = new LinkedList<>();
        list.addAll(mDatas);
        if (!list.isEmpty()){
            list.removeFirst();
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("daily_itemname", "json_event");
        map.put("record_date", TextUtils.isEmpty(time)?getDate():getDate(time));
        map.put("datas", list);
        final RequestBody body = createParams(map, "00030001");
        request(HttpClient.getSingleHolder().getHttpService().saveEvent(body), new OnModelAcceptChangeListener<Object>() {
            @Override
            public void modelFail() {
                // Restores the removed event at its old index.
                mDatas.add(position, bean);
                view.toast("删除失败");
            }
            @Override
            public void modelSucc(Object o, String message) {
                // When only the header is left, the list is emptied so no lone header row remains.
                if (!mDatas.isEmpty() && mDatas.size() == 1){
                    mDatas.clear();
                }
                view.refreshList(recycler);
                view.toast("删除成功");
            }
            @Override
            public void modelComplete() {
                switchMenu(layout1, layout2, layout3);
            }
        });
    }

    /**
     * 切换状态
     * @param menu1 菜单1
     * @param menu2 菜单2
     * @param menu3 菜单3
     */
    private void switchMenu(LinearLayout menu1, LinearLayout menu2, EditText menu3){
        // The custom name is cleared even when the grids are missing.
        if (menu3 != null)menu3.getText().clear();
        if (menu1 == null || menu2 == null)return;
        // Every symptom box is first made clickable again; the loop below then locks the ones
        // already recorded.
        for (int i = 0; i < menu1.getChildCount(); i++) {
            TextBox childAt = (TextBox)menu1.getChildAt(i);
            childAt.setClickable(true);
        }
        for (int i = 0; i < menu2.getChildCount(); i++) {
            TextBox childAt = (TextBox)menu2.getChildAt(i);
            childAt.setClickable(true);
        }
        for (EventBean bean : mDatas) {
            // A bean's position maps to a box: 0 to 3 are children of menu1, higher values are
            // menu2 children at position minus 4, and 8 is skipped; for example position 5 locks
            // the second box of menu2.
            int position = bean.getPosition();
            if (position == 8)continue;
            if (position <= 3){
                TextBox childAt = (TextBox)menu1.getChildAt(position);
                childAt.setClickable(false);
                childAt.setChecked(false);
            }else {
                TextBox childAt = (TextBox)menu2.getChildAt(position - 4);
                childAt.setClickable(false);
                childAt.setChecked(false);
            }
        }
    }

    /**
     * Returns a new list of the events without the header row, used for the activity's back
     * result.
     */
    public ArrayList<EventBean> getList(){
        ArrayList<EventBean> datas = new ArrayList<>();
        datas.addAll(mDatas);
        if (!datas.isEmpty()){
            datas.remove(0);
        }
        return datas;
    }

    @Override
    public void recycler() {

    }
}
