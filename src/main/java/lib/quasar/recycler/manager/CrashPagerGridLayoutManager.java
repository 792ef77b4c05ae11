/*
 * Lays items out in pages of rows × columns equal cells, placed one page after another along the
 * scroll direction, with the whole scroll state held in mOffset. Both layout and scrolling call
 * fill, which scraps every child and re-adds only the cells that overlap the visible window.
 * Within a page, positions fill row by row. PagerGridSnapHelper reads mOffset and the page length
 * to stop on page starts, and computeScrollVectorForPosition tells a smooth scroller which way the
 * target page lies. Only the layout pass catches IndexOutOfBoundsException.
 */
package lib.quasar.recycler.manager;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import java.util.ArrayList;

import lib.quasar.util.LogUtil;

/**
 * 分页网格布局: 每页 rows 行 columns 列, 按页横向(HORIZONTAL)或竖向(VERTICAL)滚动;
 * 吞掉布局时的 IndexOutOfBoundsException. 配合 PagerGridSnapHelper 整页停靠
 */
public class CrashPagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    /**
     * Any orientation other than HORIZONTAL is laid out like VERTICAL; a value other than these
     * two also scrolls in neither direction.
     */
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private final int mRows;
    private final int mColumns;
    private final int mOrientation;
    /**
     * Items per page; rows and columns must be positive, because this value and both of them are
     * used as divisors.
     */
    private final int mOnePageSize;
    /**
     * 沿滚动方向已滚动的距离
     */
    private int mOffset;

    public CrashPagerGridLayoutManager(int rows, int columns, int orientation) {
        this.mRows = rows;
        this.mColumns = columns;
        this.mOrientation = orientation;
        this.mOnePageSize = rows * columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // These params only serve as defaults; the real size comes from measureChildWithMargins in
        // fill.
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    private int usableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int usableHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * 一页沿滚动方向的长度
     */
    private int pageLength() {
        return mOrientation == HORIZONTAL ? usableWidth() : usableHeight();
    }

    private int maxOffset() {
        // Ceiling division; for example, 10 items with 8 per page give 2 pages and a maximum
        // offset of one page length, and 0 items give 0.
        int pageCount = (getItemCount() + mOnePageSize - 1) / mOnePageSize;
        return Math.max(pageCount - 1, 0) * pageLength();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // The offset is clamped because the item count or view size may have shrunk since the
            // last scroll; for example, 2000 with a maximum of 1000 becomes 1000.
            mOffset = Math.max(Math.min(mOffset, maxOffset()), 0);
            fill(recycler);
        } catch (IndexOutOfBoundsException e) {
            LogUtil.e("", e.getMessage(), e);
        }
    }

    /**
     * 摆放与可见区域相交的条目, 回收其余条目
     */
    private void fill(RecyclerView.Recycler recycler) {
        // Every child is scrapped first; getViewForPosition reuses the scrapped views, and the
        // loop at the end recycles those not used again.
        detachAndScrapAttachedViews(recycler);
        int length = pageLength();
        // A zero-size view would make the page length 0 and the divisions below throw, so nothing
        // is laid out until there is room.
        if (getItemCount() > 0 && usableWidth() > 0 && usableHeight() > 0) {
            int cellWidth = usableWidth() / mColumns;
            int cellHeight = usableHeight() / mRows;
            int vertical = mOrientation == HORIZONTAL ? 0 : mOffset;
            int horizontal = mOrientation == HORIZONTAL ? mOffset : 0;
            // The window is in content coordinates, where pages sit edge to edge without padding.
            Rect screen = new Rect(horizontal, vertical, horizontal + usableWidth(), vertical + usableHeight());
            // Only the page holding mOffset and the page after it can be visible; for example,
            // with length 1000 and offset 1500, start is page 1 and end is the end of page 2,
            // capped at the item count.
            int start = mOffset / length * mOnePageSize;
            int end = Math.min(((mOffset + length - 1) / length + 1) * mOnePageSize, getItemCount());
            for (int position = start; position < end; position++) {
                int page = position / mOnePageSize;
                int index = position % mOnePageSize;
                // Column is index % columns and row is index / columns; for example, with 2 rows
                // and 4 columns, position 13 is page 1, index 5, row 1 and column 1, and when
                // horizontal, left is cellWidth + length.
                int left = index % mColumns * cellWidth + (mOrientation == HORIZONTAL ? page * length : 0);
                int top = index / mColumns * cellHeight + (mOrientation == HORIZONTAL ? 0 : page * length);
                Rect cell = new Rect(left, top, left + cellWidth, top + cellHeight);
                // Rect.intersects needs real overlap, so cells that only touch the window edge are
                // skipped.
                if (!Rect.intersects(screen, cell)) {
                    continue;
                }
                View child = recycler.getViewForPosition(position);
                addView(child);
                // The width and height already used make the child's available space exactly one
                // cell.
                measureChildWithMargins(child, usableWidth() - cellWidth, usableHeight() - cellHeight);
                // Content coordinates become view coordinates by subtracting the scroll offset and
                // adding the padding.
                layoutDecoratedWithMargins(child, cell.left - horizontal + getPaddingLeft(), cell.top - vertical + getPaddingTop(),
                        cell.right - horizontal + getPaddingLeft(), cell.bottom - vertical + getPaddingTop());
            }
        }
        // The scrap list is copied because removeAndRecycleView changes it during the loop.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            removeAndRecycleView(holder.itemView, recycler);
        }
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        // consumed can be smaller than delta at either end; for example, offset 900, maximum 1000
        // and delta 300 consume 100.
        int target = Math.max(Math.min(mOffset + delta, maxOffset()), 0);
        int consumed = target - mOffset;
        mOffset = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Both axes share scrollBy, and RecyclerView only calls the one whose canScroll method
        // returns true.
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    @Override
    public void scrollToPosition(int position) {
        // Jumps to the start of the page holding the position; for example, position 9 with 8 per
        // page goes to page 1, and the next layout clamps the offset.
        mOffset = position / mOnePageSize * pageLength();
        requestLayout();
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int distance = targetPosition / mOnePageSize * pageLength() - mOffset;
        // -1, 0 or 1 along the scroll axis, pointing toward the start of the target page.
        int direction = Integer.signum(distance);
        return mOrientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }

    /**
     * 整页停靠: 拖动后停到最近的一页, 快速滑动后停到滑动方向的下一页
     */
    public static class PagerGridSnapHelper extends SnapHelper {

        @Override
        public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
            // out[0] is x and out[1] is y; other layout managers get zero distance.
            int[] out = new int[2];
            if (layoutManager instanceof CrashPagerGridLayoutManager) {
                CrashPagerGridLayoutManager manager = (CrashPagerGridLayoutManager) layoutManager;
                int page = manager.getPosition(targetView) / manager.mOnePageSize;
                // The distance runs from the current offset to the start of the target view's
                // page.
                out[manager.mOrientation == HORIZONTAL ? 0 : 1] = page * manager.pageLength() - manager.mOffset;
            }
            return out;
        }

        @Override
        public View findSnapView(RecyclerView.LayoutManager layoutManager) {
            if (!(layoutManager instanceof CrashPagerGridLayoutManager)) {
                return null;
            }
            CrashPagerGridLayoutManager manager = (CrashPagerGridLayoutManager) layoutManager;
            int length = manager.pageLength();
            if (length <= 0) {
                return null;
            }
            // Rounds to the nearest page; for example, with length 1000, offset 1400 gives page 1
            // and 1600 gives page 2; the first attached child on that page is returned.
            int page = (manager.mOffset + length / 2) / length;
            for (int i = 0; i < manager.getChildCount(); i++) {
                View child = manager.getChildAt(i);
                if (child != null && manager.getPosition(child) / manager.mOnePageSize == page) {
                    return child;
                }
            }
            // null when no child of that page is attached, and then no snap happens.
            return null;
        }

        @Override
        public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
            if (!(layoutManager instanceof CrashPagerGridLayoutManager) || layoutManager.getItemCount() == 0) {
                return RecyclerView.NO_POSITION;
            }
            CrashPagerGridLayoutManager manager = (CrashPagerGridLayoutManager) layoutManager;
            int length = manager.pageLength();
            if (length <= 0) {
                return RecyclerView.NO_POSITION;
            }
            // Floor gives the page at or before the offset; positive velocity moves on one page,
            // and zero or negative velocity stays; for example, at offset 1400 with length 1000, a
            // forward fling goes to page 2 and a backward one to page 1.
            int page = manager.mOffset / length;
            int velocity = manager.mOrientation == HORIZONTAL ? velocityX : velocityY;
            if (velocity > 0) {
                page++;
            }
            // Capped at the last item so that a short last page is still reachable.
            return Math.min(page * manager.mOnePageSize, manager.getItemCount() - 1);
        }
    }
}
