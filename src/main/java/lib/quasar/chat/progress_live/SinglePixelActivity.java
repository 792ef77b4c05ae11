/*
 * Shrinks its own window to a single pixel pinned at the top-left corner, then registers itself
 * with ScreenReceiverManager so that finishActivity can close it.
 */
package lib.quasar.chat.progress_live;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 锁屏时由 ScreenReceiverManager 打开的 1 像素页面，位于左上角
 */
public class SinglePixelActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        // x and y are offsets from the START|TOP gravity, so 0,0 is the corner itself.
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        ScreenReceiverManager.getScreenManagerInstance(this).setSingleActivity(this);
    }
}
