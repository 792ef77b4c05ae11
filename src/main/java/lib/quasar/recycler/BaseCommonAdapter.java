/*
 * Wraps BaseQuickAdapter with a single item layout, header, footer and empty-view helpers, and
 * data indices that leave out the header. onBindViewHolder stores the data index in bindPosition
 * just before calling super, whose convert passes it on to onNext, so the two calls depend on
 * running back to back. While the adapter is attached, a scroll listener reports the visible data
 * indices through onRoll. onRoll is called only for LinearLayoutManager and its subclasses.
 */
package lib.quasar.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import lib.quasar.recycler.holder.RecyclerHolder;

/**
 * 通用列表适配器: 单一布局, 支持列表头、列表尾、空数据提示图
 * position 为条目在数据集合中的下标(不含列表头)
 */
public abstract class BaseCommonAdapter<T> extends BaseQuickAdapter<T, RecyclerHolder> {

    /**
     * Data index of the item being bound; it is only meaningful between onBindViewHolder and the
     * convert call it triggers.
     */
    private int bindPosition;

    /**
     * A single listener instance is kept so that onDetachedFromRecyclerView removes the same
     * object that was added.
     */
    private final RecyclerView.OnScrollListener rollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // Scroll state changes report 0 for dx and dy.
            roll(recyclerView, newState, 0, 0);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            roll(recyclerView, recyclerView.getScrollState(), dx, dy);
        }
    };

    public BaseCommonAdapter(List<T> list, int layoutId) {
        super(layoutId, list);
        // 没有数据时, 列表头、列表尾与空数据提示图一起显示
        setHeaderWithEmptyEnable(true);
        setFooterWithEmptyEnable(true);
    }

    /**
     * 绑定条目数据
     */
    protected abstract void onNext(RecyclerHolder holder, T model, int position);

    /**
     * 列表滚动, firstPos/lastPos 为可见条目在数据集合中的下标
     */
    protected void onRoll(RecyclerView recyclerView, int newState, int dx, int dy, int firstPos, int lastPos) {
    }

    /**
     * 添加列表头
     */
    public void addHead(View head) {
        addHeaderView(head);
    }

    /**
     * 添加列表尾
     */
    public void addFoot(View foot) {
        addFooterView(foot);
    }

    /**
     * 获取列表头容器, 没有列表头时为 null
     */
    public LinearLayout getHead() {
        return getHeaderLayout();
    }

    /**
     * 设置空数据提示图
     */
    public void setNullView(Context context, int layoutId) {
        // Inflating with a null parent means the layout params of the layout's root are not
        // applied.
        setNullView(LayoutInflater.from(context).inflate(layoutId, null));
    }

    /**
     * 设置空数据提示图
     */
    public void setNullView(View view) {
        setEmptyView(view);
    }

    /**
     * 清空数据后放入新数据并刷新, 适配器仍持有原来的数据集合
     */
    public void clearInsertData(List<T> list) {
        // If the adapter's own list is passed in, clearing it would empty the source before
        // copying, so the copy is skipped and only the refresh runs; a null list just clears the
        // data.
        if (list != getData()) {
            getData().clear();
            if (list != null) {
                getData().addAll(list);
            }
        }
        // A full refresh, so every visible item is bound again.
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerHolder createBaseViewHolder(@NonNull View view) {
        // Makes the library create a RecyclerHolder for every row, which is the type onNext
        // receives.
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {
        // For example, with one header, adapter position 3 becomes data index 2.
        bindPosition = position - getHeaderLayoutCount();
        super.onBindViewHolder(holder, position);
    }

    @Override
    protected void convert(@NonNull RecyclerHolder holder, T model) {
        onNext(holder, model, bindPosition);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Every RecyclerView this adapter is attached to gets the same listener.
        recyclerView.addOnScrollListener(rollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // After detaching, that RecyclerView's scrolling no longer reaches onRoll.
        recyclerView.removeOnScrollListener(rollListener);
    }

    private void roll(RecyclerView recyclerView, int newState, int dx, int dy) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids also get onRoll; other managers
        // such as CrashPagerGridLayoutManager do not.
        if (!(manager instanceof LinearLayoutManager)) {
            return;
        }
        int first = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        // NO_POSITION is returned when no item is visible, for example in an empty list.
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) {
            return;
        }
        int head = getHeaderLayoutCount();
        // first is clamped to 0 while a header is visible, but last is not: it is -1 when only
        // headers show and can point past the data when the footer is visible; for example, with
        // head 1, first 0 and last 4 the call gets 0 and 3.
        onRoll(recyclerView, newState, dx, dy, Math.max(first - head, 0), last - head);
    }
}
