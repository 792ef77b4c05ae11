/*
 * Keeps at most one loading dialog on screen app-wide in a static field, each show call first
 * cancelling the current one. Dialogs are non-cancelable, so they close only through calcelLoading
 * or, for the auto-dismiss variant, after ten seconds.
 */
package lib.quasar.base.loading;

import android.content.Context;

import java.lang.ref.WeakReference;

import lib.quasar.base.dialog.LoadingDialog;
import lib.quasar.base.frame.BaseActivity;
import lib.quasar.base.frame.BasePresenter;

public class LoadingManager {
    /**
     * Shared by all callers; a new show replaces whatever dialog is held here.
     */
    private static LoadingDialog loadingDialog;

    public static void showLoading(BaseActivity<? extends BasePresenter> activity) {
        // Cancels any visible dialog first so two never stack.
        LoadingManager.calcelLoading();
        WeakReference<BaseActivity<? extends BasePresenter>> weakReference = new WeakReference<>(activity);
        // The argument still holds the activity strongly, so this returns only when a null
        // activity was passed.
        if (weakReference.get() == null) {
            return;
        }
        loadingDialog = new LoadingDialog(weakReference.get());
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void showLoadingByContext(Context context) {
        LoadingManager.calcelLoading();
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * 指定时间后自动消失
     */
    private static final long DELAY_TIME = 10 * 1000;

    public static void showAutoDismissDialog(BaseActivity<? extends BasePresenter> activity) {
        LoadingManager.calcelLoading();
        WeakReference<BaseActivity<? extends BasePresenter>> weakReference = new WeakReference<>(activity);
        if (weakReference.get() == null) {
            return;
        }
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCancelable(false);
        loadingDialog.show(DELAY_TIME);
    }

    public static void calcelLoading() {
        // A dialog that is no longer showing is neither cancelled nor cleared from the field.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

}
