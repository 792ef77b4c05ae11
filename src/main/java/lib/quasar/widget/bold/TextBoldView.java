/*
 * Draws a text view's text in synthetic bold with font padding turned off, applying both settings
 * on every draw just before the normal text drawing.
 */
package lib.quasar.widget.bold;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public final class TextBoldView extends AppCompatTextView {

    public TextBoldView(Context context)
    {
        this(context, null, 0);
    }

    public TextBoldView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TextBoldView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        setIncludeFontPadding(false);
        // Fake bold thickens the glyph strokes through the paint, so it works even when the font
        // has no bold face.
        getPaint().setFakeBoldText(true);
        super.onDraw(canvas);
    }
}
