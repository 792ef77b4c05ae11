/*
 * Builds and holds one shared loading panel in code: a vertical rounded layout, 200 by 150 dp and
 * centred in a FrameLayout, holding a progress spinner above a "loading" label. The instance is
 * created lazily through a holder class, and its constructor builds the views at once using the
 * application context, so no Activity is needed. Every caller of getLayout receives the same view
 * object.
 */
package lib.quasar.base.loading;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import lib.quasar.base.R;
import lib.quasar.context.BaseApp;
import lib.quasar.util.DimenUtil;
import lib.quasar.widget.bold.TextBoldView;
import lib.quasar.widget.radius.RadiusLinearLayout;

/**
 *   等待弹框布局
 */
public class LoadManage {
    /**
     * Fixed id given to the label so it can be found again with findViewById on the returned
     * layout.
     */
    private final int TEXT_VIEW_ID = 100;
    private RadiusLinearLayout linearLayout;


    /**
     * Private so the holder's instance is the only one; the views are built immediately.
     */
    private LoadManage() {
        create();
    }


    /**
     * Rebuilds the views if the field has been cleared, otherwise returns the instance already
     * built.
     */
    public LinearLayout getLayout() {
        if (linearLayout == null) {
            create();
        }
        return linearLayout;
    }

    /**
     * The JVM initialises this holder on the first getManager call, so the instance is created
     * lazily and only once, without explicit locking.
     */
    private static class SingletonHolder {
        private static LoadManage instance = new LoadManage();
    }

    /**
     * Layout params are FrameLayout ones, so the panel is meant to be added to a FrameLayout
     * parent where CENTER gravity applies.
     */
    private final void create() {
        Context context = BaseApp.getContext();
        linearLayout = new RadiusLinearLayout(context);
        int width = DimenUtil.dp2px(200);
        int height = DimenUtil.dp2px(150);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER;
        linearLayout.setBackgroundResource(R.drawable.bg_load);
        linearLayout.setRadius(DimenUtil.dp2px(4));
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        //Progress
        ProgressBar progressBar = new ProgressBar(context);
        int size = DimenUtil.dp2px(30);
        LinearLayout.LayoutParams progressParam = new LinearLayout.LayoutParams(size, size);
        progressParam.gravity = Gravity.CENTER_HORIZONTAL;
        // The 30 dp spinner size doubles as its top and bottom margin, leaving 90 dp of the 150 dp
        // height for spacing and spinner.
        progressParam.topMargin = size;
        progressParam.bottomMargin = size;

        progressBar.setLayoutParams(progressParam);
        // -1 as an int colour has every bit set, which is opaque white.
        ClipDrawable d = new ClipDrawable(new ColorDrawable(-1), 3, 1);

        progressBar.setProgressDrawable(d);
        linearLayout.addView(progressBar);

        //TextView
        TextBoldView textView = new TextBoldView(context);
        int textWidth = DimenUtil.dp2px(90);
        int texWidth = LinearLayout.LayoutParams.MATCH_PARENT;
        textView.setId(TEXT_VIEW_ID);
        // The value named textWidth is passed as the height, so the label fills the width and is
        // 90 dp tall.
        LinearLayout.LayoutParams texViewParams = new LinearLayout.LayoutParams(texWidth, textWidth);
        textView.setTextColor(0xff000000);
        textView.setText("正在加载中...");
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        textView.setLayoutParams(texViewParams);
        // Replaces the black set above, so the label text ends up white.
        textView.setTextColor(0xffffffff);
        textView.setTextSize(DimenUtil.dp2px(6.0F));
        linearLayout.addView(textView);
    }

    public static LoadManage getManager() {
        return SingletonHolder.instance;
    }
}
