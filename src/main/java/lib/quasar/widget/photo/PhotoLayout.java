/*
 * Full-screen image viewer built and shown by Builder.show inside a full-screen Dialog. The
 * constructor creates one ImageView per page up front, each loaded by Glide with a thumbnail, and
 * the pager adapter only attaches and detaches those same views, so a rotation stays with its page
 * while paging. A label on top shows the page, and a bottom bar holds the actions the builder
 * enables. Every action works on the pager's current item: download and save render the current
 * drawable to a bitmap with the view's rotation, while tap and delete close the dialog through the
 * builder, which owns it.
 */
package lib.quasar.widget.photo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 大图查看: 全屏左右翻页, 顶部显示页码, 底部为 下载/旋转/保存/删除;
 * 单击关闭, 可选长按下载。通过 Builder 配置并显示
 */
public final class PhotoLayout extends FrameLayout {

    /**
     * 保存进行中为 false, 防止重复保存; 调用方在 onSave 处理完后置回 true
     */
    public static boolean canClickSave = true;

    /**
     * Shared configuration; it also holds the dialog, so actions can close it.
     */
    private final Builder builder;
    private final ViewPager pager;
    private final TextView index;
    /**
     * Built once in the constructor; the list index is the page number.
     */
    private final List<ImageView> images = new ArrayList<>();
    private final int count;

    PhotoLayout(Context context, Builder builder) {
        super(context);
        this.builder = builder;
        setBackgroundColor(builder.backgroundColor);
        //页数以图片和缩略图控件中较少的为准
        count = Math.min(builder.urlList.size(), builder.viewList.isEmpty() ? builder.urlList.size() : builder.viewList.size());
        for (int i = 0; i < count; i++) {
            images.add(createImage(context, i));
        }

        pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The pre-built view is added, so returning to a page shows it without a new Glide
                // load.
                container.addView(images.get(position));
                return images.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        index = new TextView(context);
        index.setTextColor(Color.WHITE);
        index.setTextSize(16);
        LayoutParams indexParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        indexParams.topMargin = dp(30);
        addView(index, indexParams);

        LinearLayout menu = new LinearLayout(context);
        menu.setGravity(Gravity.CENTER);
        addMenu(menu, builder.showDown, "下载", v -> download());
        addMenu(menu, builder.showRote, "旋转", v -> rotate());
        addMenu(menu, builder.showSave, "保存", v -> save());
        addMenu(menu, builder.showDelete, "删除", v -> delete());
        addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, dp(56), Gravity.BOTTOM));

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                index.setText((position + 1) + "/" + count);
            }
        });
        // defaultPosition is clamped to 0..count-1; with count 0 this gives 0.
        int position = Math.max(0, Math.min(builder.defaultPosition, count - 1));
        // No smooth scroll, so the viewer opens directly on that page.
        pager.setCurrentItem(position, false);
        // The label is set here as well as by the listener, so the first page shows its number.
        index.setText((position + 1) + "/" + count);
    }

    private ImageView createImage(Context context, final int position) {
        final ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        PhotoModel model = builder.urlList.get(position);
        // The thumbnail url comes from littleUrlList at the same index when it has one, otherwise
        // from the model's own getUrlLittle.
        String little = position < builder.littleUrlList.size() ? builder.littleUrlList.get(position).getUrlLittle() : model.getUrlLittle();
        Glide.with(context).load(model.getUrl())
                .thumbnail(Glide.with(context).load(little))
                .placeholder(builder.defaultResource)
                .error(builder.defaultResource)
                .into(image);
        // Each page captures its own position and model; the listener is told before the dialog
        // closes.
        image.setOnClickListener(v -> {
            if (builder.listener != null) builder.listener.onSingleTap(position, model.getUrl());
            builder.dismiss();
        });
        image.setOnLongClickListener(v -> {
            if (builder.listener != null) builder.listener.onLongPress(position, model.getUrl());
            // The listener hears the long press first; saving to the gallery follows only if
            // enabled.
            if (builder.longPressSave) download();
            return true;
        });
        return image;
    }

    private void addMenu(LinearLayout menu, boolean show, String text, OnClickListener click) {
        // Hidden actions are not added; the rest share the width through weight 1.
        if (!show) return;
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextColor(Color.WHITE);
        item.setTextSize(15);
        item.setGravity(Gravity.CENTER);
        item.setOnClickListener(click);
        menu.addView(item, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * 当前页的图片(含旋转), 未加载出时为 null
     */
    private Bitmap currentBitmap() {
        // With no pages there is nothing to render.
        if (count == 0) return null;
        ImageView image = images.get(pager.getCurrentItem());
        Drawable drawable = image.getDrawable();
        // A missing drawable or one without an intrinsic size, such as nothing loaded yet, gives
        // null.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) return null;
        // Renders at the drawable's intrinsic size, not the view's size.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        // rotate keeps rotation at 0, 90, 180 or 270, so 0 returns the unrotated render.
        if (image.getRotation() % 360 == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(image.getRotation());
        // A 90 or 270 turn swaps width and height: an 800 x 600 render becomes 600 x 800.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    //下载到系统相册
    private void download() {
        Bitmap bitmap = currentBitmap();
        // A null bitmap skips the insert; a null uri from insertImage counts as failure.
        String uri = bitmap == null ? null
                : MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap, "photo_" + System.currentTimeMillis(), null);
        Toast.makeText(getContext(), uri == null ? "图片保存失败" : "图片已保存到相册", Toast.LENGTH_SHORT).show();
    }

    //顺时针旋转 90 度
    private void rotate() {
        if (count == 0) return;
        ImageView image = images.get(pager.getCurrentItem());
        // The modulo keeps rotation in 0..270: 270 + 90 becomes 0.
        image.setRotation((image.getRotation() + 90) % 360);
    }

    //把当前图片(含旋转)写成文件, 交给 onSave(路径, 宽, 高, 文件大小, 页码)
    private void save() {
        // Needs a listener to hand the file to; the flag blocks another save until the caller
        // resets it.
        if (!canClickSave || builder.listener == null) return;
        Bitmap bitmap = currentBitmap();
        if (bitmap == null) return;
        // Cleared before writing and set back here only if writing throws; on success the caller
        // resets it after onSave.
        canClickSave = false;
        // A timestamped name in the cache directory, so each save writes a new file.
        File file = new File(getContext().getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            canClickSave = true;
            return;
        }
        // file.length runs after try-with-resources has closed the stream.
        builder.listener.onSave(file.getAbsolutePath(), bitmap.getWidth(), bitmap.getHeight(), file.length(), pager.getCurrentItem());
    }

    //关闭查看并回调删除当前页
    private void delete() {
        // The position is read before closing the dialog.
        int position = pager.getCurrentItem();
        builder.dismiss();
        if (builder.listener != null) builder.listener.onDelete(position);
    }

    //从点击的缩略图位置放大打开
    private void openAnim() {
        int position = pager.getCurrentItem();
        // Needs a thumbnail view at the same index; a missing or null view skips the animation.
        if (position >= builder.viewList.size() || builder.viewList.get(position) == null) return;
        View from = builder.viewList.get(position);
        int[] location = new int[2];
        from.getLocationOnScreen(location);
        // The pivot is the thumbnail's on-screen centre, so growing from 0.2 to full scale starts
        // where the thumbnail was.
        pager.setPivotX(location[0] + from.getWidth() / 2f);
        pager.setPivotY(location[1] + from.getHeight() / 2f);
        pager.setScaleX(0.2f);
        pager.setScaleY(0.2f);
        pager.animate().scaleX(1f).scaleY(1f).setDuration(250).start();
    }

    private int dp(float value) {
        // Adding 0.5 rounds: 30 dp at density 2.75 is 82.5 + 0.5, so 83 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 配置并显示大图查看
     */
    public static final class Builder {

        private final Context context;
        private boolean longPressSave;
        private boolean openTransAnim;
        private int defaultPosition;
        private int backgroundColor = Color.BLACK;
        private int defaultResource;
        /**
         * Empty defaults mean show with no urls gives a viewer with 0 pages.
         */
        private List<ImageView> viewList = new ArrayList<>();
        private List<? extends PhotoModel> urlList = new ArrayList<>();
        private List<? extends PhotoModel> littleUrlList = new ArrayList<>();
        private boolean showDown = true, showSave = true, showRote = true, showDelete = true;
        private OnPhotoChangeListener listener;
        /**
         * Set by show and used by dismiss; dismiss before show does nothing.
         */
        private Dialog dialog;

        /**
         * @param context Activity 上下文
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPhotoLongPressSave(boolean longPressSave) {
            this.longPressSave = longPressSave;
            return this;
        }

        public Builder setPhotoOpenTransAnim(boolean openTransAnim) {
            this.openTransAnim = openTransAnim;
            return this;
        }

        public Builder setPhotoDefaultPosition(int defaultPosition) {
            this.defaultPosition = defaultPosition;
            return this;
        }

        public Builder setPhotoBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setPhotoDefaultResource(int defaultResource) {
            this.defaultResource = defaultResource;
            return this;
        }

        public Builder setPhotoViewList(List<ImageView> viewList) {
            this.viewList = viewList;
            return this;
        }

        public Builder setPhotoUrlList(List<? extends PhotoModel> urlList) {
            this.urlList = urlList;
            return this;
        }

        public Builder setPhotoLittleUrlList(List<? extends PhotoModel> littleUrlList) {
            this.littleUrlList = littleUrlList;
            return this;
        }

        public Builder setShowDown(boolean showDown) {
            this.showDown = showDown;
            return this;
        }

        public Builder setShowSave(boolean showSave) {
            this.showSave = showSave;
            return this;
        }

        public Builder setShowRote(boolean showRote) {
            this.showRote = showRote;
            return this;
        }

        public Builder setShowDelete(boolean showDelete) {
            this.showDelete = showDelete;
            return this;
        }

        public Builder setOnPhotoChangeListener(OnPhotoChangeListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 全屏显示
         */
        public void show() {
            PhotoLayout layout = new PhotoLayout(context, this);
            // Full-screen theme, so the viewer covers the screen.
            dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(layout);
            dialog.show();
            // Posted so the animation starts after layout, when the pager's current item and the
            // thumbnail's location can be read.
            if (openTransAnim) layout.post(layout::openAnim);
        }

        public void dismiss() {
            // The isShowing check makes repeated dismiss calls harmless.
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        }
    }
}
