/*
 * Shows, hides and toggles the soft keyboard through the system InputMethodManager, fetched from
 * the application context on every call.
 */
package lib.quasar.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import lib.quasar.context.BaseApp;

/**
 * 软键盘工具
 */
public class InputUtil {

    private static InputMethodManager getManager() {
        return (InputMethodManager) BaseApp.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 为输入框弹出软键盘
     */
    public static void openKeybord(EditText editText) {
        // The input method shows for the focused view, so focus is requested first.
        editText.requestFocus();
        getManager().showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 收起输入框的软键盘
     */
    public static void closeKeybord(EditText editText) {
        // The field has to be attached to a window for its window token to exist.
        getManager().hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 收起最上层页面的软键盘
     */
    public static void closeKeybord() {
        Activity activity = BaseApp.getActivity();
        // Without a current activity from BaseApp there is no window to take a token from.
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view still supplies the window's token.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        getManager().hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 切换软键盘：显示时收起，收起时显示
     */
    public static void toogleKeybord() {
        // SHOW_FORCED keeps a keyboard it opens up until closed explicitly; HIDE_IMPLICIT_ONLY
        // means a keyboard the user forced open is left alone.
        getManager().toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
