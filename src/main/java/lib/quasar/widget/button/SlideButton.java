/*
 * Draws a pill-shaped on/off switch whose state lives in one boolean that both the click handler
 * and setChecked write. A click flips the state, redraws and then tells the listener, while
 * setChecked only redraws, so state set from code never reaches the callback. onDraw reads the
 * state on every pass to pick the track color and put the knob at the right or left end.
 */
package lib.quasar.widget.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滑动开关: 点击切换, 只有用户点击才回调监听; setChecked 不回调
 */
public final class SlideButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SlideButton(Context context) {
        this(context, null);
    }

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> {
            checked = !checked;
            invalidate();
            // The listener is read at click time, so one registered after construction still gets
            // later toggles; with none set the toggle happens silently.
            if (listener != null) listener.onCheckedChanged(this, checked);
        });
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50 x 28 dp, and resolveSize lets an exact or at-most parent spec win; at
        // density 2 the request is 100 x 56 px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // Half the height makes the track ends full semicircles and gives the vertical centre line
        // for the knob.
        float radius = h / 2f;
        //轨道: 开为主题绿, 关为灰, 不可用时半透明
        paint.setColor(checked ? Color.parseColor("#13ad67") : Color.parseColor("#dddddd"));
        // Alpha is set after setColor because setColor replaces the alpha with the color's own.
        paint.setAlpha(isEnabled() ? 255 : 120);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        //滑块
        paint.setColor(Color.WHITE);
        // The gap is the ring of track left around the knob; at h = 56 px the knob radius is 28 -
        // 4.48 = 23.52 px.
        float gap = h * 0.08f;
        // The knob centre sits one radius in from whichever end matches the state.
        float cx = checked ? w - radius : radius;
        canvas.drawCircle(cx, radius, radius - gap, paint);
    }

    /**
     * 用户切换开关的回调
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SlideButton slideButton, boolean isChecked);
    }
}
