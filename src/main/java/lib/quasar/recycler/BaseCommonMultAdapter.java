/*
 * Chooses each row's layout from the item's getMultType, looking it up in a type-to-layout map
 * that subclasses fill by calling addMult from onMult. The map is filled lazily, when the first
 * view holder is created. The constructor passes layout id 0 to super, because every layout comes
 * from the map.
 */
package lib.quasar.recycler;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

import lib.quasar.recycler.holder.RecyclerHolder;
import lib.quasar.recycler.model.MultModel;

/**
 * 多类型列表适配器: 在 onMult 中用 addMult 登记每种类型的布局, 条目类型取 getMultType
 */
public abstract class BaseCommonMultAdapter<T extends MultModel> extends BaseCommonAdapter<T> {

    /**
     * Maps view type to layout id.
     */
    private final SparseIntArray mults = new SparseIntArray();

    public BaseCommonMultAdapter(List<T> list) {
        super(list, 0);
    }

    /**
     * 登记条目类型与布局
     */
    protected abstract void onMult();

    /**
     * 添加条目类型
     */
    protected final void addMult(int type, int layoutId) {
        // Registering the same type again replaces its layout.
        mults.put(type, layoutId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getData().get(position).getMultType();
    }

    @NonNull
    @Override
    protected RecyclerHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Registration runs only while the map is empty; if onMult registers nothing, it runs
        // again on every creation and the lookup below throws.
        if (mults.size() == 0) {
            onMult();
        }
        int layoutId = mults.get(viewType, 0);
        // 0 is the default returned for an unknown type, so a type with no layout, or one
        // registered with layout 0, throws here.
        if (layoutId == 0) {
            throw new IllegalArgumentException("未登记的条目类型: " + viewType);
        }
        return createBaseViewHolder(parent, layoutId);
    }
}
