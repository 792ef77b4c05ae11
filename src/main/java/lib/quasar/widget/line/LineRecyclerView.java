/*
 * Draws solid bars along chosen edges of a RecyclerView, on top of its items. The constructor
 * reads edge flags, insets, thickness and color from XML. dispatchDraw lets RecyclerView draw its
 * child views first and then adds the bars from the stored values. The list scrolls by moving its
 * child views rather than its own scroll offset, so the bars stay fixed at the edges while the
 * content moves.
 */
package lib.quasar.widget.line;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import lib.quasar.widget.R;

public class LineRecyclerView extends RecyclerView {
    private boolean localtionTop = false;
    private boolean localtionBottom = false;
    private boolean localtionLeft = false;
    private boolean localtionRight = false;
    private float paddingTop = 0.0F;
    private float paddingBottom = 0.0F;
    private float paddingLeft = 0.0F;
    private float paddingRight = 0.0F;
    private float lineHeight = 5.0F;
    private int lineColor = Color.BLACK;
    /**
     * Reused for every draw; its color is reset from lineColor each time.
     */
    private Paint paint = new Paint();

    public LineRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray tyArray = null;
        try {
            // A missing attribute leaves its field at the initial value; failures are ignored
            // without logging.
            tyArray = context.obtainStyledAttributes(attrs, R.styleable.LineRecyclerView);
            localtionTop = tyArray.getBoolean(R.styleable.LineRecyclerView_lrv_location_top, false);
            localtionBottom = tyArray.getBoolean(R.styleable.LineRecyclerView_lrv_location_bottom, false);
            localtionLeft = tyArray.getBoolean(R.styleable.LineRecyclerView_lrv_location_left, false);
            localtionRight = tyArray.getBoolean(R.styleable.LineRecyclerView_lrv_location_right, false);
            paddingTop = tyArray.getDimension(R.styleable.LineRecyclerView_lrv_padding_top, 0F);
            paddingBottom = tyArray.getDimension(R.styleable.LineRecyclerView_lrv_padding_bottom, 0F);
            paddingLeft = tyArray.getDimension(R.styleable.LineRecyclerView_lrv_padding_left, 0F);
            paddingRight = tyArray.getDimension(R.styleable.LineRecyclerView_lrv_padding_right, 0F);

            lineHeight = tyArray.getDimension(R.styleable.LineRecyclerView_lrv_line_height, lineHeight);
            lineColor = tyArray.getColor(R.styleable.LineRecyclerView_lrv_line_color, lineColor);
        } catch (Exception ignored) {
        } finally {
            if (tyArray != null)
                tyArray.recycle();
        }
    }

    public LineRecyclerView(Context context, AttributeSet attrs) {
        // With 0, no theme attribute supplies default styling, so only the XML attributes apply.
        this(context, attrs, 0);
    }

    public LineRecyclerView(Context context) {
        this(context, null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The bars are drawn after the items, so items scrolled to an edge are covered by them.
        super.dispatchDraw(canvas);

        if (paint == null) return;
        // Uses the view's full bounds, so edge positions do not depend on how far the list has
        // scrolled.
        int height = getHeight();
        int width = getWidth();

        paint.setAntiAlias(true);// 设置画笔为抗锯齿
        paint.setStrokeCap(Paint.Cap.ROUND);// 使笔尖为均圆形
        paint.setColor(lineColor);// 设置画笔颜色
        if (localtionTop) {
            // The top bar covers y 0 to lineHeight; paddingTop only moves the side bars.
            canvas.drawRect(paddingLeft, 0F, width - paddingRight, lineHeight, paint);
        }
        if (localtionBottom) {
            canvas.drawRect(paddingLeft, height - lineHeight, width - paddingRight, height, paint);
        }
        if (localtionLeft) {
            // The left bar runs from x paddingLeft to paddingLeft plus lineHeight, for example 4
            // to 9 with paddingLeft 4 and lineHeight 5.
            canvas.drawRect(paddingLeft, paddingTop, paddingLeft + lineHeight, height - paddingBottom, paint);
        }
        if (localtionRight) {
            canvas.drawRect(width - paddingRight - lineHeight, paddingTop, width - paddingRight, height - paddingBottom, paint);
        }
    }


}
