/*
 * Draws group labels in a RecyclerView from data supplied by the subclass for each position: a
 * height, a name and a view. getItemOffsets reserves loadHeight above each item that starts a new,
 * non-empty group. onDrawOver draws the label views into those gaps and draws a sticky label for
 * the child at index 0. The label views are not attached to the view tree; they are measured, laid
 * out and drawn onto the canvas on every frame.
 */
package lib.quasar.recycler.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 分组标签: 名称(loadName)变化处的条目上方留出 loadHeight 高度, 画出 loadView;
 * 第一个可见条目所在分组的标签悬停在列表顶部, 被下一分组的标签顶上去
 */
public abstract class TabDecoration extends RecyclerView.ItemDecoration {

    /**
     * 标签高度
     */
    public abstract int loadHeight(int location);

    /**
     * 分组名称, 空串表示没有分组
     */
    public abstract String loadName(int location);

    /**
     * 标签视图
     */
    public abstract View loadView(int location);

    /**
     * A group starts where the name is non-empty and differs from the name at the previous
     * position; for example, the names A, A, B start groups at positions 0 and 2.
     */
    private boolean isFirst(int location) {
        String name = loadName(location);
        return !TextUtils.isEmpty(name) && (location == 0 || !name.equals(loadName(location - 1)));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int location = parent.getChildAdapterPosition(view);
        // Positions are NO_POSITION for views no longer bound to an item, which get no offset.
        if (location != RecyclerView.NO_POSITION && isFirst(location)) {
            outRect.top = loadHeight(location);
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int location = parent.getChildAdapterPosition(child);
            // Items with an empty name get no label, even at index 0.
            if (location == RecyclerView.NO_POSITION || TextUtils.isEmpty(loadName(location))) {
                continue;
            }
            int height = loadHeight(location);
            // The child at index 0 always gets a label, pinned to the top; the other children get
            // one only where a group starts.
            if (i == 0) {
                // 悬停标签: 本组最后一个条目滑出时随之上移
                int top = parent.getPaddingTop();
                if (isFirst(location)) {
                    // While the group's first item is still below the top, the label stays in the
                    // gap reserved above that item.
                    top = Math.max(top, child.getTop() - height);
                }
                // Past the last item next is null, so the last group also counts as ending here.
                String next = location + 1 < state.getItemCount() ? loadName(location + 1) : null;
                // When this is the group's last item and its bottom has risen above the label's
                // bottom, the label moves up with it; for example, height 40, top 0 and bottom 25
                // give a label top of -15.
                if (!loadName(location).equals(next) && child.getBottom() < top + height) {
                    top = child.getBottom() - height;
                }
                drawTab(canvas, parent, location, top, height);
            } else if (isFirst(location)) {
                // These labels fill the gap that getItemOffsets reserved above the group's first
                // item.
                drawTab(canvas, parent, location, child.getTop() - height, height);
            }
        }
    }

    private void drawTab(Canvas canvas, RecyclerView parent, int location, int top, int height) {
        View tab = loadView(location);
        int left = parent.getPaddingLeft();
        // The width is the space inside the parent's padding minus the label's left and right
        // margins, clamped to 0 for measuring.
        int width = parent.getWidth() - left - parent.getPaddingRight();
        ViewGroup.LayoutParams params = tab.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            left += ((ViewGroup.MarginLayoutParams) params).leftMargin;
            width -= ((ViewGroup.MarginLayoutParams) params).leftMargin + ((ViewGroup.MarginLayoutParams) params).rightMargin;
        }
        tab.measure(View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // The label is laid out at the origin and placed by translating the canvas; save and
        // restore undo the translation for later drawing.
        tab.layout(0, 0, tab.getMeasuredWidth(), height);
        canvas.save();
        canvas.translate(left, top);
        tab.draw(canvas);
        canvas.restore();
    }
}
