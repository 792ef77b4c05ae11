package com.jalvaza.hpatient.module.home_health;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.bean.home_health.HealthNewBean;
import com.jalvaza.hpatient.widget.StickHeaderDecoration;

import java.util.ArrayList;

/**
 * 就诊历史时间轴：itemType 1 为年份标题（吸顶），其余为某天的一类记录
 */
public class HealthAdapter extends RecyclerView.Adapter<HealthAdapter.Holder> implements StickHeaderDecoration.StickAdapter {

    /**
     * 下标即 itemType：2 事件，3 特殊事件，4 调药，5 诊断，6 病历
     */
    private static final String[] TYPES = {"", "", "患者事件", "特殊事件", "调药信息", "诊断信息", "病历信息"};

    private HealthView baseView;
    private ArrayList<HealthNewBean> healthNewBeans = new ArrayList<>();

    public void setBaseView(HealthView baseView) {
        this.baseView = baseView;
    }

    public void setHealthNewBeans(ArrayList<HealthNewBean> healthNewBeans) {
        this.healthNewBeans = healthNewBeans;
    }

    @Override
    public boolean isHeader(int position) {
        return position < healthNewBeans.size() && healthNewBeans.get(position).getItemType() == 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? 1 : 0;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 1 ? R.layout.activity_health_type_title : R.layout.activity_health_type_content;
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        HealthNewBean bean = healthNewBeans.get(position);
        String date = bean.getContentDate() == null ? "" : bean.getContentDate();
        if (bean.getItemType() == 1) {
            baseView.setText(holder.find(R.id.health_title_date), date.length() >= 4 ? date.substring(0, 4) + "年" : date);
            baseView.setText(holder.find(R.id.health_title_age), bean.getContentAge());
        } else {
            baseView.setText(holder.find(R.id.health_content_date), date);
            baseView.setText(holder.find(R.id.health_content_type), bean.getItemType() < TYPES.length ? TYPES[bean.getItemType()] : "");
            baseView.setText(holder.find(R.id.health_content_text), bean.getContent() == null ? "" : bean.getContent());
        }
    }

    @Override
    public int getItemCount() {
        return healthNewBeans.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }

        TextView find(int id) {
            return itemView.findViewById(id);
        }
    }
}
