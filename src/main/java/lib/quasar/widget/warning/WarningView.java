/*
 * Shows a passing message. setWarning displays the text and posts a hide task for 3000 ms later.
 * Null or empty text hides the view at once.
 */
package lib.quasar.widget.warning;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 表单上方的提示条: setWarning 显示文字, 3 秒后自动隐藏; 空文字立即隐藏
 */
public final class WarningView extends AppCompatTextView {

    private final Runnable hide = () -> setVisibility(GONE);

    public WarningView(Context context) {
        super(context);
    }

    public WarningView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWarning(String warning) {
        // Cancels the earlier hide so each new warning gets its full three seconds and an old
        // timer cannot hide it early.
        removeCallbacks(hide);
        if (TextUtils.isEmpty(warning)) {
            setVisibility(GONE);
            return;
        }
        setText(warning);
        setVisibility(VISIBLE);
        postDelayed(hide, 3000);
    }
}
