/*
 * Draws an image, then paints an unread-count badge in its top-right corner. The badge scales with
 * the view's smaller side, and text over 99 collapses to "99+".
 */
package lib.quasar.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 会话头像: 右上角画未读数红点, 超过 99 显示 99+
 */
public final class ChatImageView extends AppCompatImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int badgeNumber;

    public ChatImageView(Context context) {
        this(context, null);
    }

    public ChatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 未读数, 0 及以下不显示
     */
    public void setBadgeNumber(int number) {
        badgeNumber = number;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeNumber <= 0) return;
        // A count of 150 shows as "99+".
        String text = badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
        // 18% of the smaller side: a 100 x 100 view gets radius 18, and the circle touches the top
        // and right edges.
        float radius = Math.min(getWidth(), getHeight()) * 0.18f;
        float cx = getWidth() - radius, cy = radius;
        paint.setColor(Color.parseColor("#ea5757"));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.WHITE);
        // Three characters use 0.9 x radius, one or two use 1.2 x, so "99+" fits the circle.
        paint.setTextSize(radius * (text.length() > 2 ? 0.9f : 1.2f));
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative and descent positive, so subtracting half their sum centres the text
        // vertically on cy.
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2f, paint);
    }
}
