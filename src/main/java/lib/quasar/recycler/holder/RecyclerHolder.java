/*
 * Adds null-tolerant helpers to BaseViewHolder for list rows. getView returns null for an id that
 * is not in the row, and every helper skips a missing view, so a shared row layout can leave views
 * out. getView is generic, so a view of a different type than the helper expects throws
 * ClassCastException when assigned.
 */
package lib.quasar.recycler.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import lib.quasar.widget.edit.AlterEditText;
import lib.quasar.widget.sign.SignView;

/**
 * 列表条目, 在 BaseViewHolder 之上补充点击、可见性、输入框限值等帮助方法
 */
public class RecyclerHolder extends BaseViewHolder {

    public RecyclerHolder(View itemView) {
        super(itemView);
    }

    /**
     * 查找控件, 条目布局中没有该 id 时返回 null
     */
    @Override
    public <T extends View> T getView(int viewId) {
        // Callers must handle null when the id is not in this row.
        return getViewOrNull(viewId);
    }

    /**
     * 设置字体颜色, 先按颜色资源解析, 不是资源时按颜色值使用
     */
    @Override
    public RecyclerHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        if (view == null) {
            return this;
        }
        try {
            // The value is first read as a colour resource id; if getColor throws for it, the
            // catch uses the value itself as an ARGB colour.
            view.setTextColor(view.getResources().getColor(color));
        } catch (Exception e) {
            view.setTextColor(color);
        }
        return this;
    }

    /**
     * 设置可见不可见/占位不可见
     */
    public void setVisible(int viewId, int visibility) {
        View view = getView(viewId);
        if (view != null) {
            // The visibility argument is View.VISIBLE, INVISIBLE or GONE.
            view.setVisibility(visibility);
        }
    }

    /**
     * 设置点击事件
     */
    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * 设置长按事件
     */
    public void setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        if (view != null) {
            view.setOnLongClickListener(listener);
        }
    }

    /**
     * 多个控件设置同一长按事件
     */
    public void setOnLongClickListener(View.OnLongClickListener listener, int... viewIds) {
        // With no ids, nothing is set.
        for (int viewId : viewIds) {
            setOnLongClickListener(viewId, listener);
        }
    }

    /**
     * 设置标签文字与颜色
     */
    public void setSign(RecyclerHolder holder, int viewId, String content, int color) {
        // The view is looked up in the holder passed as an argument, not in this one.
        SignView view = holder.getView(viewId);
        if (view != null) {
            view.setSign(content, color);
        }
    }

    /**
     * 设置输入框最大值
     */
    public void setInputMax(int viewId, float maxVal) {
        // The id must refer to an AlterEditText, as in the other input-limit helpers.
        AlterEditText view = getView(viewId);
        if (view != null) {
            view.setMaxInput(maxVal);
        }
    }

    /**
     * 设置输入框最小值
     */
    public void setInputMin(int viewId, float minVal) {
        AlterEditText view = getView(viewId);
        if (view != null) {
            view.setMinInput(minVal);
        }
    }

    /**
     * 设置输入框最大警告值
     */
    public void setMaxWarning(int viewId, float warningVal) {
        AlterEditText view = getView(viewId);
        if (view != null) {
            view.setMaxWarning(warningVal);
        }
    }

    /**
     * 设置输入框最小警告值
     */
    public void setMinWarning(int viewId, float warningVal) {
        AlterEditText view = getView(viewId);
        if (view != null) {
            view.setMinWarning(warningVal);
        }
    }

    /**
     * 设置输入框是否可输入
     */
    public void setInputEnable(int viewId, boolean flag) {
        EditText view = getView(viewId);
        if (view == null) {
            return;
        }
        // Disabling clears both kinds of focusability and hides the cursor, so the field cannot be
        // edited by touch; the view's enabled state is left unchanged.
        view.setFocusable(flag);
        view.setFocusableInTouchMode(flag);
        view.setCursorVisible(flag);
    }
}
