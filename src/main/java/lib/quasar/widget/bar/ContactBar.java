/*
 * Draws a vertical column of index letters centred in the view, highlights one, and reports the
 * letter under the finger. Row geometry comes from itemHeight and startY, used by both onDraw and
 * onTouchEvent so a touch maps to the row that was drawn there. current is the highlighted index,
 * moved by touches, which notify the listener, or by scrollLetter, which does not.
 */
package lib.quasar.widget.bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表右侧的字母索引条: 只列出列表里出现的字母, 触摸时回调所按字母
 */
public final class ContactBar extends View {

    private final List<String> letters = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Preferred row height, 18dp in pixels; rows shrink below it only when all letters would not
     * fit.
     */
    private final float letterHeight;
    /**
     * -1 means there are no letters and nothing is highlighted.
     */
    private int current = -1;
    private OnBarChangeListener listener;

    public ContactBar(Context context) {
        this(context, null);
    }

    public ContactBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        letterHeight = 18 * density;
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 设置索引字母(按列表顺序)
     */
    public void setLetter(List<String> letter) {
        letters.clear();
        if (letter != null) letters.addAll(letter);
        // A new list highlights its first letter.
        current = letters.isEmpty() ? -1 : 0;
        requestLayout();
        invalidate();
    }

    /**
     * 列表滚动后同步高亮的字母
     */
    public void scrollLetter(String letter) {
        int index = letters.indexOf(letter);
        // Unknown letters and the already highlighted one cause no redraw; no listener call is
        // made here, so list scrolling does not feed back into the list.
        if (index == -1 || index == current) return;
        current = index;
        invalidate();
    }

    public void setOnBarChangeListener(OnBarChangeListener listener) {
        this.listener = listener;
    }

    //每个字母的高度: 放不下时按控件高度均分
    private float itemHeight() {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // e.g. 26 letters in 390px at density 3: 390 / 26 = 15 is below 54, so each row is 15px.
        return letters.isEmpty() ? letterHeight : Math.min(letterHeight, (float) h / letters.size());
    }

    private float startY() {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Centres the letter block by splitting the spare height; e.g. 5 rows of 54px in 400px
        // start at the top padding plus 65.
        return getPaddingTop() + (h - itemHeight() * letters.size()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float item = itemHeight();
        float top = startY();
        float x = getWidth() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < letters.size(); i++) {
            // The highlighted letter is blue and bold; the rest are grey and regular.
            paint.setColor(i == current ? Color.parseColor("#1E88E5") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == current);
            // Places the text's vertical middle on the row centre: ascent is negative, so
            // subtracting the average of ascent and descent moves the baseline down.
            float baseline = top + item * i + item / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(letters.get(i), x, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false with no letters lets the touch pass to views behind.
        if (letters.isEmpty()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Uses the same geometry as drawing; touches above or below the letters are
                // clamped to the first or last row.
                int index = (int) ((event.getY() - startY()) / itemHeight());
                index = Math.max(0, Math.min(letters.size() - 1, index));
                // Moving within one row does not repeat the callback, but every ACTION_DOWN
                // reports its letter even if it is already highlighted.
                if (index != current || event.getAction() == MotionEvent.ACTION_DOWN) {
                    current = index;
                    invalidate();
                    if (listener != null) listener.onBarChange(letters.get(index));
                }
                return true;
            default:
                // Consuming every other action keeps the whole gesture, including up and cancel,
                // with this view.
                return true;
        }
    }

    /**
     * 字母选中回调
     */
    public interface OnBarChangeListener {
        void onBarChange(String letter);
    }
}
