/*
 * An emoji picker fragment that shows a ViewPager of 7-column grids, each page holding up to 20
 * emojis from EmojiUtil followed by a delete cell. Instance() hands out one shared instance and
 * replaces it when the held one is attached but not resumed; onDestroy clears it only if it is
 * still the held one. Taps go to the single listener set with setListener, which receives either
 * the tapped Emoji or a delete call. With no listener set, taps do nothing.
 */
package lib.quasar.widget.emoji;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * 表情面板: 分页显示 EmojiUtil 的表情, 每页最后一格为删除
 */
public final class FaceFragment extends Fragment {

    private static final int COLUMNS = 7;
    /**
     * This gives 20 per page, so a full page plus its delete cell fills exactly three rows of
     * seven.
     */
    private static final int PAGE_SIZE = COLUMNS * 3 - 1; //每页表情数, 另一格为删除

    /**
     * A static field, so it outlives any single screen; only Instance() and onDestroy change it.
     */
    private static FaceFragment instance;
    /**
     * Read when a tap happens, not when the pages are built, so a listener set later still
     * receives taps from grids that already exist.
     */
    private OnEmojiClickListener listener;

    /**
     * 单例: EmojiLayout 设监听, 聊天页把同一个实例放进表情面板; 仍在另一个(不在前台的)聊天页里的不再用, 换新的
     */
    public static FaceFragment Instance() {
        // && binds before ||, so a new fragment is made when none is held, or when the held one is
        // added but not resumed. A held fragment that is resumed, or not added at all, is reused.
        if (instance == null || instance.isAdded() && !instance.isResumed()) {
            instance = new FaceFragment();
        }
        return instance;
    }

    public void setListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<Emoji> emojis = EmojiUtil.getEmojiList();
        // Ceiling division: 45 emojis give (45 + 19) / 20 = 3 pages, the last holding 5, and an
        // empty list gives 0 pages.
        final int pages = (emojis.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        ViewPager pager = new ViewPager(inflater.getContext());
        pager.setBackgroundColor(Color.WHITE);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the grid itself as the page key, so comparing identity
                // is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup group, int page) {
                // Page p covers indexes p*20 up to, but not including, min(p*20 + 20, size).
                // subList returns a view onto the same list, not a copy.
                int from = page * PAGE_SIZE;
                GridView grid = createPage(group, emojis.subList(from, Math.min(from + PAGE_SIZE, emojis.size())));
                group.addView(grid);
                return grid;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup group, int page, @NonNull Object object) {
                // Removes the grid that instantiateItem added, so pages outside the pager's kept
                // range leave the hierarchy.
                group.removeView((View) object);
            }
        });
        return pager;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //所在页面已关闭: 不再留着它和它的监听
        if (instance == this) {
            instance = null;
        }
    }

    private GridView createPage(ViewGroup parent, final List<Emoji> page) {
        final float density = getResources().getDisplayMetrics().density;
        // Converts 40 dp per row to pixels: at density 3 that is 120 px, and the image padding
        // below becomes 120 / 6 = 20 px on each side.
        final int cell = (int) (40 * density);
        GridView grid = new GridView(parent.getContext());
        grid.setNumColumns(COLUMNS);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The extra cell after the emojis is the delete button, so its position equals
                // page.size().
                return page.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position < page.size() ? page.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup group) {
                // convertView is ignored, so every call builds a new view.
                View view;
                //最后一格: 删除
                if (position == page.size()) {
                    TextView delete = new TextView(group.getContext());
                    delete.setText("删除");
                    delete.setTextColor(Color.DKGRAY);
                    delete.setGravity(Gravity.CENTER);
                    view = delete;
                } else {
                    ImageView image = new ImageView(group.getContext());
                    image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    image.setPadding(cell / 6, cell / 6, cell / 6, cell / 6);
                    image.setImageResource(page.get(position).getImageUri());
                    view = image;
                }
                // Every cell has the same fixed height, and its width fills the column.
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cell));
                return view;
            }
        });
        grid.setOnItemClickListener((adapterView, view, position, id) -> {
            if (listener == null) return;
            // Only the trailing cell has position page.size(), which matches the delete branch in
            // getView.
            if (position == page.size()) listener.onEmojiDelete();
            else listener.onEmojiClick(page.get(position));
        });
        return grid;
    }

    /**
     * 表情点击回调
     */
    public interface OnEmojiClickListener {

        void onEmojiDelete();

        void onEmojiClick(Emoji emoji);
    }
}
