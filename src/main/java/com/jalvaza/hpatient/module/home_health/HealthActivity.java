package com.jalvaza.hpatient.module.home_health;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.dialog.ChooseSingleDialog;
import com.jalvaza.hpatient.dialog.ChooseTimeDialog;
import com.jalvaza.hpatient.dialog.DateDialog;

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
        time.setOnClickListener(v -> choose(Arrays.asList("全部", "一周", "两周", "一月", "三月", "半年", "自定义"),
                answer -> {
                    if ("自定义".equals(answer)) chooseRange(time);
                    else getPresenter().setTime(this, list, answer, 1, time);
                }));
        TextView type = findViewById(R.id.health_type);
        type.setOnClickListener(v -> choose(Arrays.asList("全部", "病历信息", "诊断信息", "调药信息", "患者事件", "特殊事件"),
                answer -> getPresenter().setType(this, list, answer, type)));
    }

    @Override
    public void initDataNet() {
        getPresenter().healthList(this, list, this);
    }

    /**
     * 自定义：开始、结束日期各由 DateDialog 选（yyyy-MM-dd），两者都选了才以"开始至结束"交给 setTime
     */
    private void chooseRange(TextView time) {
        ChooseTimeDialog dialog = new ChooseTimeDialog(this);
        dialog.show();
        dialog.setTopHint("选择开始时间");
        dialog.setBottomHint("选择结束时间");
        dialog.setOnDialogChangeListener(new ChooseTimeDialog.OnDialogChangeListener() {
            @Override
            public void onChange(String top, String bottom) {
                if (!TextUtils.isEmpty(top) && !TextUtils.isEmpty(bottom)) {
                    getPresenter().setTime(HealthActivity.this, list, top + "至" + bottom, 2, time);
                }
            }

            @Override
            public void onTop() {
                DateDialog date = new DateDialog(HealthActivity.this);
                date.show();
                date.setOnDateChangeListener((year, month, day) -> dialog.setTop(year + "-" + month + "-" + day));
            }

            @Override
            public void onBottom() {
                DateDialog date = new DateDialog(HealthActivity.this);
                date.show();
                date.setOnDateChangeListener((year, month, day) -> dialog.setBottom(year + "-" + month + "-" + day));
            }
        });
        dialog.setMenuName("开始时间：", "结束时间：");
    }

    private void choose(List<String> items, ChooseSingleDialog.OnDialogChangeListener listener) {
        ChooseSingleDialog dialog = new ChooseSingleDialog(this);
        dialog.show();
        dialog.setList(items);
        dialog.setOnDialogChangeListener(listener);
    }
}
