/*
 * Shows short toast messages through one Toast kept in a static field, so each call swaps the text
 * of the previous toast instead of queuing a new one; the Context is taken from BaseApp once, when
 * the class loads.
 */
package lib.quasar.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import lib.quasar.context.BaseApp;

public class ToastUtil {
    private static Toast mToast;
    private static final Context mContext = BaseApp.getContext();

    /**
     * 显示短Toast
     */
    public static void showToast(String request) {
        if (mToast == null)
            mToast = Toast.makeText(mContext, request, Toast.LENGTH_SHORT);
        else
            mToast.setText(request);
        mToast.show();
    }

    /**
     * 居中显示短Toast，内容为空时不显示
     */
    public static void showCenterToast(String request) {
        if (TextUtils.isEmpty(request)) return;
        if (mToast == null) mToast = Toast.makeText(mContext, request, Toast.LENGTH_SHORT);
        else mToast.setText(request);
        // Gravity stays set on the shared toast, so later showToast calls also appear centred.
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }
}
