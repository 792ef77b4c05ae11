package com.jalvaza.hpatient.widget;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 吸顶标题：列表顶部始终画出当前分组的标题行，下一个标题上来时把它顶上去。
 * 列表的 adapter 须实现 StickAdapter，说明哪些位置是标题。
 */
public class StickHeaderDecoration extends RecyclerView.ItemDecoration {

    public interface StickAdapter {
        boolean isHeader(int position);
    }

    private final RecyclerView recyclerView;
    private RecyclerView.ViewHolder holder;

    public StickHeaderDecoration(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof StickAdapter) || parent.getChildCount() == 0) {
            return;
        }
        StickAdapter stick = (StickAdapter) adapter;
        int header = parent.getChildAdapterPosition(parent.getChildAt(0));
        while (header >= 0 && !stick.isHeader(header)) {
            header--;
        }
        if (header < 0) {
            return;
        }
        int type = adapter.getItemViewType(header);
        if (holder == null || holder.getItemViewType() != type) {
            holder = adapter.createViewHolder(parent, type);
        }
        adapter.bindViewHolder(holder, header);
        View view = holder.itemView;
        view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // 下一个标题到达顶部标题的底边时，把顶部标题往上推
        int offset = 0;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > header && stick.isHeader(position)) {
                offset = Math.min(0, child.getTop() - view.getMeasuredHeight());
                break;
            }
        }
        c.save();
        c.translate(0, offset);
        view.draw(c);
        c.restore();
    }
}
