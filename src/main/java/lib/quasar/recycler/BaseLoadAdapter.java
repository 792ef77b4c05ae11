/*
 * Appends a load layout as the list footer when the adapter is attached, and calls onLoad whenever
 * that footer is bound. Binding happens when the footer comes into view and again on each full
 * refresh. The subclass decides what to fetch, using isRefresh to tell an empty list from a later
 * page.
 */
package lib.quasar.recycler;

import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import lib.quasar.recycler.holder.RecyclerHolder;

/**
 * 加载更多列表适配器: 列表尾放加载布局, 每次滑到列表尾时回调 onLoad
 */
public abstract class BaseLoadAdapter<T> extends BaseCommonAdapter<T> {

    private final int loadLayoutId;

    public BaseLoadAdapter(List<T> list, int layoutId, int loadLayoutId) {
        super(list, layoutId);
        this.loadLayoutId = loadLayoutId;
    }

    /**
     * 加载数据, 没有数据时 isRefresh 为 true(首次/重新加载), 否则为加载下一页
     */
    protected abstract void onLoad(RecyclerHolder holder, boolean isRefresh);

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // If any footer already exists, including one from an earlier attach or one the caller
        // added, the load layout is not added.
        if (!hasFooterLayout()) {
            // The RecyclerView is passed as parent so the layout params are applied, and false
            // keeps the view from being attached directly.
            addFooterView(LayoutInflater.from(recyclerView.getContext()).inflate(loadLayoutId, recyclerView, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // FOOTER_VIEW is the library's view type for the footer container; because onLoad fires on
        // every bind, a notifyDataSetChanged that rebinds a visible footer also triggers it.
        if (holder.getItemViewType() == FOOTER_VIEW) {
            onLoad(holder, getData().isEmpty());
        }
    }
}
