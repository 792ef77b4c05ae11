/*
 * Draws thin translucent bars over chosen edges of an ImageView. The constructor fixes the bar
 * thickness at about one density-independent pixel and reads only the edge flags and insets from
 * XML; color and thickness have no attributes. onDraw paints the image first and then draws the
 * enabled bars on top of it.
 */
package lib.quasar.widget.line;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import lib.quasar.util.LogUtil;
import lib.quasar.widget.R;

public class LineImageView extends ImageView {
    private boolean localtionTop = false;
    private boolean localtionBottom = false;
    private boolean localtionLeft = false;
    private boolean localtionRight = false;
    private float paddingTop = 0.0F;
    private float paddingBottom = 0.0F;
    private float paddingLeft = 0.0F;
    private float paddingRight = 0.0F;

    /**
     * Bar thickness in whole pixels, computed once from the screen density.
     */
    private int lineHeight;
    private Paint paint;

    public LineImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        // This rounds 1dp to the nearest pixel: density 2.75 gives 2.75 + 0.5 = 3.25, which
        // truncates to 3.
        lineHeight = (int) (context.getResources().getDisplayMetrics().density * 1F + 0.5F);
        paint = new Paint();
        TypedArray tyArray = null;

        try {
            tyArray = context.obtainStyledAttributes(attrs, R.styleable.LineImageView);
            localtionTop = tyArray.getBoolean(R.styleable.LineImageView_liv_location_top, false);
            localtionBottom = tyArray.getBoolean(R.styleable.LineImageView_liv_location_bottom, false);
            localtionLeft = tyArray.getBoolean(R.styleable.LineImageView_liv_location_left, false);
            localtionRight = tyArray.getBoolean(R.styleable.LineImageView_liv_location_right, false);
            paddingTop = tyArray.getDimension(R.styleable.LineImageView_liv_padding_top, 0F);
            paddingBottom = tyArray.getDimension(R.styleable.LineImageView_liv_padding_bottom, 0F);
            paddingLeft = tyArray.getDimension(R.styleable.LineImageView_liv_padding_left, 0F);
            paddingRight = tyArray.getDimension(R.styleable.LineImageView_liv_padding_right, 0F);

        } catch (Exception e) {
            // A failure while reading leaves the remaining fields at their defaults; it is only
            // logged.
            LogUtil.e("LineImageView", e.getMessage(), e);
        } finally {
            if (tyArray != null)
                tyArray.recycle();
        }
    }

    public LineImageView(Context context, AttributeSet attrs) {
        // With defStyle 0, no theme attribute supplies default styling, so only the XML attributes
        // apply.
        this(context, attrs, 0);
    }

    public LineImageView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so the bars sit over it.
        super.onDraw(canvas);

        if (paint == null) return;
        int height = getHeight();
        int width = getWidth();

        paint.setAntiAlias(true);// 设置画笔为抗锯齿
        paint.setStrokeCap(Paint.Cap.ROUND);// 使笔尖为均圆形
        // The color string is parsed on every draw; its leading alpha byte is below full opacity,
        // so the bars are partly transparent.
        paint.setColor(Color.parseColor("#66e6e6e6"));// 设置画笔颜色
        if (localtionTop) {
            canvas.drawRect(paddingLeft, 0F, width - paddingRight, lineHeight, paint);
        }
        if (localtionBottom) {
            canvas.drawRect(paddingLeft, height - lineHeight, width - paddingRight, height, paint);
        }
        if (localtionLeft) {
            // Side bars span from paddingTop to height minus paddingBottom; for example, height
            // 100 with both paddings at 8 gives y 8 to 92.
            canvas.drawRect(paddingLeft, paddingTop, paddingLeft + lineHeight, height - paddingBottom, paint);
        }
        if (localtionRight) {
            canvas.drawRect(width - paddingRight - lineHeight, paddingTop, width - paddingRight, height - paddingBottom, paint);
        }
    }
}
