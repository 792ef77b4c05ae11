/*
 * Shows and edits the event records for one day of a health archive, reading that day from the
 * TIME extra and handing all list work to EventPresenter. Setup wires the navigation bar, the
 * section labels and the list adapter, then loads the day's events. The navigation menu action
 * saves the checked symptoms. Row taps come back through the EventView callbacks, which open a
 * duration, description or delete dialog and pass the result to the presenter along with the same
 * list, menu and input views. Going back returns the current events, without the header row, to
 * the caller.
 */
package com.jalvaza.hpatient.module.home_event;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.dialog.MessageDialog;
import com.jalvaza.hpatient.dialog.RadioDialog;
import com.jalvaza.hpatient.dialog.WarningDialog;

import java.util.Arrays;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.util.SpannableUtil;
import lib.quasar.widget.button.SlideButton;
import lib.quasar.widget.group.RadioGroup;
import lib.quasar.widget.menu.NavigationView;

/**
 * @功能：健康档案----事件记录
 */

public class EventActivity extends BaseActivity<EventPresenter> implements EventView {

    /**
     * Result code set on every back press, paired with the event list stored under LIST.
     */
    public final static int RESULT_CODE = 111111;//返回事件列表
    public static final String LIST = "LIST";//事件列表
    /**
     * Intent extra holding the chosen day; when it is empty the presenter falls back to the
     * current date.
     */
    public static final String TIME = "TIME";//所选日期
    @Override
    public int initView() {
        return R.layout.activity_home_event;
    }

    @Override
    public void initDataLocal() {
        NavigationView menu = (NavigationView)findViewById(R.id.activity_home_event_menu);
        // The home action leaves through onBackPressed so the result list is still set; the other
        // action submits the checked symptoms, duration, custom name and description.
        menu.setOnNavigationChangeListener((isHome, isMenu) -> {
            if (isHome){
                onBackPressed();
            }else {
                RecyclerView recycler = (RecyclerView)findViewById(R.id.activity_home_event_list);
                LinearLayout layout1 = (LinearLayout)findViewById(R.id.home_event_menu1);
                LinearLayout layout2 = (LinearLayout)findViewById(R.id.home_event_menu2);
                EditText layout3 = (EditText)findViewById(R.id.home_event_menu3);
                RadioGroup radioGroup = (RadioGroup)findViewById(R.id.home_event_group);
                EditText input = (EditText)findViewById(R.id.home_event_input);
                String time = getIntent().getStringExtra(TIME);
                getPresenter().saveEvent(this, recycler, layout1, layout2, layout3, radioGroup, input, time);
            }
        });
        TextView uncomfortable = (TextView)findViewById(R.id.home_event_uncomfortable_symptom);
        TextView duration = (TextView)findViewById(R.id.home_event_durning_length);
        TextView description = (TextView)findViewById(R.id.home_event_symptom_descriptions);
        getPresenter().initMenu(this, uncomfortable, duration, description);
        RecyclerView list = (RecyclerView)findViewById(R.id.activity_home_event_list);
        getPresenter().initList(this, list);
    }

    @Override
    public void initDataNet() {
        RecyclerView recycler = (RecyclerView)findViewById(R.id.activity_home_event_list);
        LinearLayout layout1 = (LinearLayout)findViewById(R.id.home_event_menu1);
        LinearLayout layout2 = (LinearLayout)findViewById(R.id.home_event_menu2);
        EditText layout3 = (EditText)findViewById(R.id.home_event_menu3);
        String time = getIntent().getStringExtra(TIME);
        // Fetches the events of the day; when the call completes the presenter also resets the
        // menu so symptoms already recorded cannot be picked again.
        getPresenter().eventList(this, recycler, layout1, layout2, layout3, time);
    }

    @Override
    public void showTime(int position) {
        RadioDialog dialog = new RadioDialog(this);
        dialog.setOnMethodChangeListener(duration -> {
            RecyclerView recycler = (RecyclerView)findViewById(R.id.activity_home_event_list);
            LinearLayout layout1 = (LinearLayout)findViewById(R.id.home_event_menu1);
            LinearLayout layout2 = (LinearLayout)findViewById(R.id.home_event_menu2);
            EditText layout3 = (EditText)findViewById(R.id.home_event_menu3);
            String time = getIntent().getStringExtra(TIME);
            // Only the duration is passed, with empty name and description, so editEvent changes
            // just that field of the row; a choice such as 5天以上 is stored as "0".
            getPresenter().editEvent(this, recycler, layout1, layout2, layout3, duration, "", "", position, time);
        });
        dialog.show();
        dialog.setList(Arrays.asList("1天","2天","3天","4天","5天","5天以上"), 2);
        dialog.setLoop(false);
        dialog.setTitle("选择持续时间");
    }

    @Override
    public void showDetail(int position, String description) {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setOnDialogChangeListener(input -> {
            RecyclerView recycler = (RecyclerView)findViewById(R.id.activity_home_event_list);
            LinearLayout layout1 = (LinearLayout)findViewById(R.id.home_event_menu1);
            LinearLayout layout2 = (LinearLayout)findViewById(R.id.home_event_menu2);
            EditText layout3 = (EditText)findViewById(R.id.home_event_menu3);
            String time = getIntent().getStringExtra(TIME);
            // Duration is empty here, so editEvent leaves the stored duration as it is and
            // replaces the description only when the input is not empty.
            getPresenter().editEvent(this, recycler, layout1, layout2, layout3, "", "", input, position, time);
        });
        dialog.show();
        dialog.setInput(description);
        dialog.setTitle("症状描述");
    }

    @Override
    public void showDelete(int position, String name) {
        WarningDialog dialog = new WarningDialog(this);
        dialog.show();
        // The confirmation title is built from three spans, with the event name in the theme color
        // between black text.
        SpannableUtil.append("确定删除", getResources().getColor(R.color.color_black));
        SpannableUtil.append(name, getResources().getColor(R.color.color_bg_theme));
        SpannableUtil.append("这条事件吗?", getResources().getColor(R.color.color_black));
        dialog.setTitles(SpannableUtil.build());
        dialog.setButton("取消","确定");
        dialog.setOnDialogChangeListener((isLeft, isRight) -> {
            // The left button is the cancel choice; only the right one deletes.
            if (isLeft)return;
            RecyclerView recycler = (RecyclerView)findViewById(R.id.activity_home_event_list);
            LinearLayout layout1 = (LinearLayout)findViewById(R.id.home_event_menu1);
            LinearLayout layout2 = (LinearLayout)findViewById(R.id.home_event_menu2);
            EditText layout3 = (EditText)findViewById(R.id.home_event_menu3);
            String time = getIntent().getStringExtra(TIME);
            getPresenter().deleteEvent(this, recycler, position, layout1, layout2, layout3, time);
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // getList drops the header row, so the caller receives only real events.
        intent.putParcelableArrayListExtra(LIST, getPresenter().getList());
        setResult(RESULT_CODE, intent);
        super.onBackPressed();
    }

    @Override
    public boolean isSpecital() {
        // Read by saveEvent to set event_type to "1" when on and "2" when off, for new events
        // whose type is unset.
        return ((SlideButton)findViewById(R.id.patient_event_specital)).isChecked();
    }
}
