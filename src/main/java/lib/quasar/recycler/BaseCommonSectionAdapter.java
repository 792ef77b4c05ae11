/*
 * Gives rows whose item reports isSection its own view type, built from sectionLayoutId; all other
 * rows keep the parent's type and layout. The section type is also reported as a fixed view type
 * to the library.
 */
package lib.quasar.recycler;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

import lib.quasar.recycler.holder.RecyclerHolder;
import lib.quasar.recycler.model.SectionModel;

/**
 * 分组列表适配器: isSection 的条目用分组头布局并占满一行, 其余用条目布局
 */
public abstract class BaseCommonSectionAdapter<T extends SectionModel> extends BaseCommonAdapter<T> {

    /**
     * View type given to section items; isFixedViewType and onCreateDefViewHolder check for it.
     */
    private static final int TYPE_SECTION = -99;
    private final int sectionLayoutId;

    public BaseCommonSectionAdapter(List<T> list, int layoutId, int sectionLayoutId) {
        super(list, layoutId);
        this.sectionLayoutId = sectionLayoutId;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Non-section items keep whatever view type the parent class returns.
        return getData().get(position).isSection() ? TYPE_SECTION : super.getDefItemViewType(position);
    }

    @Override
    protected boolean isFixedViewType(int type) {
        return super.isFixedViewType(type) || type == TYPE_SECTION;
    }

    @NonNull
    @Override
    protected RecyclerHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION) {
            return createBaseViewHolder(parent, sectionLayoutId);
        }
        // All other types are created by the parent from the item layout.
        return super.onCreateDefViewHolder(parent, viewType);
    }
}
