/*
 * Draws a coloured corner ribbon with rotated white text over a plain View. Attributes set the
 * ribbon colour, the text size and which corner it sits in. setSign replaces the text and colour
 * and redraws. The ribbon is painted after super.draw, so it lies on top of everything the View
 * itself draws.
 */
package lib.quasar.widget.sign;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import lib.quasar.util.DimenUtil;
import lib.quasar.widget.R;
import lib.quasar.widget.paint.PaintManager;

public final class SignView extends View {
    //background
    private int bgColor = Color.RED;
    private float textSize = DimenUtil.dp2px(10f);
    private String mText = "待审核";
    private boolean locationLeft;
    private boolean locationRight;

    public SignView(Context context) {
        this(context, null);
    }

    public SignView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = null;
        try {
            array = context.obtainStyledAttributes(attrs, R.styleable.SignView);
            // If reading fails, fields read before the failure keep their new values and the rest
            // keep their defaults. Text size comes back in pixels.
            bgColor = array.getColor(R.styleable.SignView_sv_bg_color, bgColor);
            textSize = array.getDimension(R.styleable.SignView_sv_text_size, textSize);
            locationLeft = array.getBoolean(R.styleable.SignView_sv_location_left, false);
            locationRight = array.getBoolean(R.styleable.SignView_sv_location_right, false);
        } catch (Exception e) {
        } finally {
            if (array != null) {
                array.recycle();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        //文字
        if (TextUtils.isEmpty(mText)) return;

        //location
        if (locationLeft) {//左上角
            //背景
            canvas.save();

            // This is a triangle along the top and left edges, cut by the diagonal from top-right
            // to bottom-left. The left flag is checked first, so if both flags are set only this
            // branch draws.
            Path path = new Path();
            path.moveTo(0, 0);
            path.lineTo(getWidth(), 0);
            path.lineTo(0, getHeight());
            path.lineTo(0, 0);
            path.close();

            canvas.drawPath(path, PaintManager.getTextPaint(bgColor));
            canvas.restore();

            //文字
            canvas.save();

            // The pivot is the centre, truncated by integer division, and the turn lays the text
            // along the diagonal.
            canvas.rotate(-45, getWidth() / 2, getHeight() / 2);

            // The text starts at 37.5% of each side and is nudged by the line height. For a
            // 100x100 view with a 20px line height, posX = 37.5 + 6 = 43.5 and posY = 37.5 + 2 =
            // 39.5, where posY is the baseline.
            float posX = getWidth() * 0.5f * 0.75f;
            float posY = getHeight() * 0.5f * 0.75f;

            Paint paint = PaintManager.getTextPaint(Color.WHITE, textSize, true);
            posX += (paint.getFontMetrics().bottom - paint.getFontMetrics().top) * 0.3f;
            posY += (paint.getFontMetrics().bottom - paint.getFontMetrics().top) * 0.1f;
            canvas.drawText(mText, posX, posY, paint);

            canvas.restore();
        } else if (locationRight) {
            //背景
            canvas.save();

            // The outline runs through (0,0), (w/2,0), (w,h/2) and (w,h), where w and h are the
            // view size.
            Path path = new Path();
            path.moveTo(0, 0);
            path.lineTo(getWidth() * 0.5f, 0);
            path.lineTo(getWidth(), getHeight() * 0.5f);
            path.lineTo(getWidth(), getHeight());

            canvas.drawPath(path, PaintManager.getTextPaint(bgColor));
            canvas.restore();

            //文字
            canvas.save();

            // This mirrors the left case, with a positive 45° turn and the same offsets.
            canvas.rotate(45, getWidth() / 2, getHeight() / 2);

            float posX = getWidth() * 0.5f * 0.75f;
            float posY = getHeight() * 0.5f * 0.75f;

            Paint paint = PaintManager.getTextPaint(Color.WHITE, textSize, true);
            posX += (paint.getFontMetrics().bottom - paint.getFontMetrics().top) * 0.3f;
            posY += (paint.getFontMetrics().bottom - paint.getFontMetrics().top) * 0.1f;
            canvas.drawText(mText, posX, posY, paint);

            canvas.restore();
        }
    }

    public void setSign(CharSequence text, int color) {
        // A null text becomes the string "null", which is not empty and is drawn.
        mText = String.valueOf(text);
        bgColor = color;

        invalidate();
    }
}
