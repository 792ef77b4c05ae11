/*
 * Abstract base for centered dialogs: onCreate takes a layout id from the subclass's initView,
 * centers the window, sets its width from initWidth with content height, and only then calls
 * initData, so subclasses can look up their views there.
 */
package lib.quasar.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import lib.quasar.base.R;
import lib.quasar.util.DeviceUtil;
import lib.quasar.util.DimenUtil;

/************************************************************************
 * 以下是dialog的基类
 */
public abstract class BaseDialog extends Dialog {

    protected Activity activity;

    public BaseDialog(Activity context) {
        super(context, R.style.widgetDialogStyle);
        activity = context;
    }

    public BaseDialog(Activity context, int themeResId) {
        super(context, themeResId);
        activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        getWindow().setGravity(Gravity.CENTER);
        // Height wraps the content; e.g. if dp2px(300) gives 900 on a 1080px-wide screen, 95% is
        // 1026 so the width is 900, while a 720px screen gives 684.
        getWindow().setLayout(initWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        initData();
    }

    private final int initWidth() {
        // 取屏幕宽度的95%与300dp中的较小者
        int minWidth = DimenUtil.dp2px(300);
        int realWidth = (int) (DeviceUtil.getScreenWidth() * 0.95);
        return Math.min(realWidth, minWidth);
    }

    /**
     * 初始化ui界面
     */
    protected abstract int initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();
}
