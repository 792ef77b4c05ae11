/*
 * Gives every item the same offsets, splitting each spacing into two halves on opposite sides.
 * Adjacent items together get the full spacing between them, and the list edges get a half.
 */
package lib.quasar.recycler.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 条目间距: 水平间距与竖直间距各自平分到条目两侧
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {

    private final int horizontal;
    private final int vertical;

    /**
     * 水平与竖直间距相同
     */
    public SpaceDecoration(int space) {
        this(space, space);
    }

    public SpaceDecoration(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Odd values split without losing a pixel; for example, horizontal 5 gives left 2 and
        // right 3.
        outRect.set(horizontal / 2, vertical / 2, horizontal - horizontal / 2, vertical - vertical / 2);
    }
}
