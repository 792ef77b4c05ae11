/*
 * LinearLayoutManager whose layout pass catches IndexOutOfBoundsException. The exception is logged
 * through LogUtil with an empty tag, and that pass ends early instead of crashing. Only
 * onLayoutChildren is guarded; scrolling is not.
 */
package lib.quasar.recycler.manager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.quasar.util.LogUtil;

/**
 * 线性布局, 吞掉数据变化与刷新不同步时布局抛出的 IndexOutOfBoundsException
 */
public class CrashLinearLayoutManager extends LinearLayoutManager {

    public CrashLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // When the exception is caught, the children stay as far as the pass got until the
            // next layout.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtil.e("", e.getMessage(), e);
        }
    }
}
