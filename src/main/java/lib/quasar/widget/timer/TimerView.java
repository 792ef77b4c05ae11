/*
 * Turns a text view into a 60-second countdown. startTimer disables the view and posts tick one
 * second later. Each tick decrements remain and relabels the view until remain reaches zero. It
 * then re-enables the view, shows the retry text and notifies the listener.
 */
package lib.quasar.widget.timer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 验证码倒计时: startTimer 后按秒显示剩余时间且不可点, 结束后恢复可点并回调
 */
public final class TimerView extends AppCompatTextView {

    private static final int SECONDS = 60;

    private int remain;
    private OnCountdownChangeListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remain--;
            // Starting from 60, the label shows 59 down to 1; the 60th tick brings remain to zero
            // and ends the countdown.
            if (remain > 0) {
                setText(remain + "秒后重新获取");
                postDelayed(this, 1000);
                return;
            }
            setEnabled(true);
            setText("重新获取");
            if (listener != null) listener.onCountdownFinish();
        }
    };

    public TimerView(Context context) {
        super(context);
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始 60 秒倒计时
     */
    public void startTimer() {
        // Drops a pending tick so a restart runs one countdown, not two interleaved ones each
        // decrementing remain.
        removeCallbacks(tick);
        remain = SECONDS;
        setEnabled(false);
        setText(remain + "秒后重新获取");
        postDelayed(tick, 1000);
    }

    public void setOnCountdownChangeListener(OnCountdownChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 倒计时结束的回调
     */
    public interface OnCountdownChangeListener {
        void onCountdownFinish();
    }
}
