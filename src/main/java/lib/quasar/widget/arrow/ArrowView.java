/*
 * Draws a white, left-pointing chevron, using a line paint from PaintManager, centred vertically
 * in the view.
 */
package lib.quasar.widget.arrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import lib.quasar.util.DimenUtil;
import lib.quasar.widget.paint.PaintManager;

public class ArrowView extends View {
    final Paint paint1;
    final Path path;

    public ArrowView(Context context) {
        super(context);
        path = new Path();
        paint1 = PaintManager.getLinePaint(Color.WHITE,PaintManager.LiNE_ARROW);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        path = new Path();
        paint1 = PaintManager.getLinePaint(Color.WHITE,PaintManager.LiNE_ARROW);
    }

    /**
     * Horizontal positions are fixed dp offsets from the left edge, not fractions of the width.
     * The tip sits at mArrowLeft, and both arms end at mArrowRight, each mArrowHeight above or
     * below the centre.
     */
    private final float mArrowLeft = DimenUtil.dp2px(21);
    private final float mArrowRight = DimenUtil.dp2px(30);
    private final float mArrowHeight = DimenUtil.dp2px(8);

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The same Path is reused on every draw, so it is reset to drop the previous segments
        // before it is rebuilt.
        path.reset();
        path.moveTo(mArrowRight, getHeight() * .5f - mArrowHeight);
        path.lineTo(mArrowLeft, getHeight() * .5f);
        path.lineTo(mArrowRight, getHeight() * .5f + mArrowHeight);
        canvas.drawPath(path, paint1);
    }


}
