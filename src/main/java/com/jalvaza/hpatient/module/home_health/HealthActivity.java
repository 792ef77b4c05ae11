package com.jalvaza.hpatient.module.home_health;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.dialog.ChooseSingleDialog;

import java.util.Arrays;
import java.util.List;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.widget.menu.NavigationView;

/**
 * 就诊历史：按时间段和类型筛选的时间轴，最新的在前，年份标题吸顶
 */
public class HealthActivity extends BaseActivity<HealthPresenter> implements HealthView {

    private RecyclerView list;

    @Override
    public int initView() {
        return R.layout.activity_health;
    }

    @Override
    public void initDataLocal() {
        ((NavigationView) findViewById(R.id.health_menu)).setOnBackChangeListener(this::onBackPressed);
        list = findViewById(R.id.health_list);
        getPresenter().initData(this, list);
        TextView time = findViewById(R.id.health_time);
        time.setOnClickListener(v -> choose(Arrays.asList("全部", "一周", "两周", "一月", "三月", "半年"),
                answer -> getPresenter().setTime(this, list, answer, 1, time)));
        TextView type = findViewById(R.id.health_type);
        type.setOnClickListener(v -> choose(Arrays.asList("全部", "病历信息", "诊断信息", "调药信息", "患者事件", "特殊事件"),
                answer -> getPresenter().setType(this, list, answer, type)));
    }

    @Override
    public void initDataNet() {
        getPresenter().healthList(this, list, this);
    }

    private void choose(List<String> items, ChooseSingleDialog.OnDialogChangeListener listener) {
        ChooseSingleDialog dialog = new ChooseSingleDialog(this);
        dialog.show();
        dialog.setList(items);
        dialog.setOnDialogChangeListener(listener);
    }
}
