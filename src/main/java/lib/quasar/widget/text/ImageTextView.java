/*
 * Extends a TextView to draw optional bitmaps inside its left and right edges, optional solid bars
 * along any of its four sides, and a background that changes color when pressed. The constructor
 * reads every setting once from the ImageTextView attributes into fields. onDraw then rebuilds the
 * background, lets the base class draw the text, and paints the bitmaps and bars over it with one
 * shared Paint. No setters are offered, so layout attributes are the only way to configure it.
 */
package lib.quasar.widget.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import lib.quasar.util.LogUtil;
import lib.quasar.widget.R;

/**
 <pre>
 在TextView左右添加图片以及画出横线
 <resources xmlns:app="http://schemas.android.com/apk/res-auto">
    <!-- ImageTextView -->
    <declare-styleable name="ImageTextView">
        <attr name="itv_image_left" format="reference" />
        <attr name="itv_image_left_padding_left" format="dimension" />
        <attr name="itv_image_left_width" format="dimension" />
        <attr name="itv_image_left_height" format="dimension" />
        <attr name="itv_image_right" format="reference" />
        <attr name="itv_image_right_padding_right" format="dimension" />
        <attr name="itv_image_right_width" format="dimension" />
        <attr name="itv_image_right_height" format="dimension" />
        <attr name="itv_location_top" format="boolean" />
        <attr name="itv_location_bottom" format="boolean" />
        <attr name="itv_location_left" format="boolean" />
        <attr name="itv_location_right" format="boolean" />

        <attr name="itv_padding_top" format="dimension" />
        <attr name="itv_padding_bottom" format="dimension" />
        <attr name="itv_padding_left" format="dimension" />
        <attr name="itv_padding_right" format="dimension" />
        <attr name="itv_line_height" format="dimension" />
        <attr name="itv_line_color" format="reference|color" />
        <attr name="itv_bg_color" format="reference|color" />
        <attr name="itv_bg_color_pressed" format="reference|color" />
        <attr name="itv_paint_bold" format="boolean" />
    </declare-styleable>
    <!-- end -->
</resources>

<lib.quasar.widget.text.ImageTextView
    android:id="@+id/itv_exchange"
    android:layout_width="255.0dip"
    android:layout_height="40.0dip"
    android:layout_marginBottom="40.0dip"
    android:background="@color/green"
    android:gravity="center"
    android:text="兑换鲜花"
    android:textColor="@color/people_blue"
    android:textSize="18.0sp"
    android:textStyle="bold"
    app:itv_image_left_height="24.0dip"
    app:itv_image_left_padding_left="40.0dip"
    app:itv_image_left_width="24.0dip"
    app:itv_line_color="@color/green_88"
    app:itv_line_height="2.0dip"
    app:itv_paint_bold="true" />
 </pre>
 */
public class ImageTextView extends AppCompatTextView {

    /**
     * Destination rectangles for the two bitmaps, refilled on each draw so none is allocated per
     * frame.
     */
    private final Rect mRectLeft = new Rect();
    private final Rect mRectRight = new Rect();
    /**
     * Shared paint for bitmaps and bars; its color is set to lineColor before either is drawn.
     */
    private final Paint mPaint = new Paint();
    /**
     * Null unless the matching attribute names a bitmap drawable; a null bitmap is simply not
     * drawn.
     */
    private Bitmap mBitmapLeft;
    private Bitmap mBitmapRight;
    /**
     * Pixel distance from the left edge to the left bitmap, and from the right edge to the right
     * bitmap.
     */
    private float mBitmapLeftPaddingLeft;
    private float mBitmapRightPaddingRight;
    /**
     * Target bitmap sizes in pixels; each bitmap is scaled to fill them, and a zero leaves an
     * empty rectangle so nothing shows.
     */
    private float mBitmapLeftWidth;
    private float mBitmapLeftHeight;
    private float mBitmapRightWidth;
    private float mBitmapRightHeight;
    /**
     * Each flag turns on a bar along that side.
     */
    private boolean localtionTop = false;
    private boolean localtionBottom = false;
    private boolean localtionLeft = false;
    private boolean localtionRight = false;
    private boolean paintBold = false;

    /**
     * Insets for the bars only: left and right shorten the top and bottom bars and place the side
     * bars, while top and bottom shorten the side bars. They do not change the text's own padding.
     */
    private float paddingTop = 0;
    private float paddingBottom = 0;
    private float paddingLeft = 0;
    private float paddingRight = 0;

    /**
     * Bar thickness in pixels; 5 unless the attribute overrides it.
     */
    private float lineHeight = 5;
    private int lineColor = Color.BLACK;

    /**
     * Both default to white, so pressing shows no change unless itv_bg_color_pressed is given.
     */
    private int bgColor = Color.WHITE;
    private int bgColorPressed = Color.WHITE;

    public ImageTextView(Context context) {
        this(context, null);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray ta = null;
        try {
            // Dimensions read below come back in pixels, already converted from dip or sp.
            ta = context.getApplicationContext().obtainStyledAttributes(attrs, R.styleable.ImageTextView);

            // The cast requires the referenced drawable to be a BitmapDrawable; any other type
            // throws here and lands in the catch, so every setting read after it keeps its
            // default.
            BitmapDrawable left = (BitmapDrawable) ta.getDrawable(R.styleable.ImageTextView_itv_image_left);
            if (left != null) {
                mBitmapLeft = left.getBitmap();
            }

            BitmapDrawable right = (BitmapDrawable) ta.getDrawable(R.styleable.ImageTextView_itv_image_right);
            if (right != null) {
                mBitmapRight = right.getBitmap();
            }

            mBitmapLeftPaddingLeft = ta.getDimension(R.styleable.ImageTextView_itv_image_left_padding_left, 0);
            mBitmapRightPaddingRight = ta.getDimension(R.styleable.ImageTextView_itv_image_right_padding_right, 0);

            mBitmapLeftWidth = ta.getDimension(R.styleable.ImageTextView_itv_image_left_width, 0);
            mBitmapLeftHeight = ta.getDimension(R.styleable.ImageTextView_itv_image_left_height, 0);
            mBitmapRightWidth = ta.getDimension(R.styleable.ImageTextView_itv_image_right_width, 0);
            mBitmapRightHeight = ta.getDimension(R.styleable.ImageTextView_itv_image_right_height, 0);

            localtionTop = ta.getBoolean(R.styleable.ImageTextView_itv_location_top, false);
            localtionTop = ta.getBoolean(R.styleable.ImageTextView_itv_location_top, false);
            localtionBottom = ta.getBoolean(R.styleable.ImageTextView_itv_location_bottom, false);
            localtionLeft = ta.getBoolean(R.styleable.ImageTextView_itv_location_left, false);
            localtionRight = ta.getBoolean(R.styleable.ImageTextView_itv_location_right, false);
            paintBold = ta.getBoolean(R.styleable.ImageTextView_itv_paint_bold, false);

            paddingTop = ta.getDimension(R.styleable.ImageTextView_itv_padding_top, 0);
            paddingBottom = ta.getDimension(R.styleable.ImageTextView_itv_padding_bottom, 0);
            paddingLeft = ta.getDimension(R.styleable.ImageTextView_itv_padding_left, 0);
            paddingRight = ta.getDimension(R.styleable.ImageTextView_itv_padding_right, 0);

            lineHeight = ta.getDimension(R.styleable.ImageTextView_itv_line_height, lineHeight);
            lineColor = ta.getColor(R.styleable.ImageTextView_itv_line_color, lineColor);
            bgColor = ta.getColor(R.styleable.ImageTextView_itv_bg_color, bgColor);
            bgColorPressed = ta.getColor(R.styleable.ImageTextView_itv_bg_color_pressed, bgColorPressed);
        } catch (Exception e) {
            // Logs and continues, so the view is still usable with whatever fields were read
            // before the failure.
            LogUtil.e("", e.getMessage(), e);
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: a StateListDrawable uses its first matching entry, and a pressed view is
        // usually also enabled, so pressed must come first.
        int[][] states = new int[][] { new int[] { android.R.attr.state_pressed },  // pressed
                new int[] { android.R.attr.state_enabled },};
        StateListDrawable stateListDrawable = new StateListDrawable();
        ColorDrawable PRESSED_ENABLED_BACKGROUND_DRAWABLE = new ColorDrawable();
        ColorDrawable ENABLED_BACKGROUND_DRAWABLE = new ColorDrawable();
        PRESSED_ENABLED_BACKGROUND_DRAWABLE.setColor(bgColorPressed);
        ENABLED_BACKGROUND_DRAWABLE.setColor(bgColor);
        stateListDrawable.addState(states[0], PRESSED_ENABLED_BACKGROUND_DRAWABLE);
        stateListDrawable.addState(states[1], ENABLED_BACKGROUND_DRAWABLE);
        // The background is rebuilt and installed on every draw, so it always reflects the current
        // color fields.
        setBackgroundDrawable(stateListDrawable);
        // Fake bold is only ever switched on here, never off.
        if (paintBold) {
            getPaint().setFakeBoldText(true);
        }
        // Text is drawn first, so the bitmaps and bars below are painted over it.
        super.onDraw(canvas);

        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setFakeBoldText(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        mPaint.setColor(lineColor);
        int height = getHeight();
        // Bitmaps are centered in the height less the bottom padding; for example, height 40,
        // bottom padding 0 and bitmap height 24 give top 8 and bottom 32.
        int contentHeight = getHeight() - getPaddingBottom();
        int width = getWidth();
        if (mBitmapLeft != null) {
            // Left bitmap starts at its inset and spans its width; inset 40 and width 24 give left
            // 40 and right 64.
            mRectLeft.left = (int) mBitmapLeftPaddingLeft;
            mRectLeft.right = (int) (mRectLeft.left + mBitmapLeftWidth);
            mRectLeft.top = (int) ((contentHeight - mBitmapLeftHeight) / 2.0f);
            mRectLeft.bottom = (int) (mRectLeft.top + mBitmapLeftHeight);
            canvas.drawBitmap(mBitmapLeft, null, mRectLeft, mPaint);
        }
        if (mBitmapRight != null) {
            // Right bitmap is placed inward from the right edge; view width 255, inset 10 and
            // bitmap width 24 give right 245 and left 221.
            mRectRight.right = (int) (width - mBitmapRightPaddingRight);
            mRectRight.left = (int) (mRectRight.right - mBitmapRightWidth);
            mRectRight.top = (int) ((contentHeight - mBitmapRightHeight) / 2.0f);
            mRectRight.bottom = (int) (mRectRight.top + mBitmapRightHeight);
            canvas.drawBitmap(mBitmapRight, null, mRectRight, mPaint);
        }
        // Lines are drawn after super.onDraw, so they appear on top of the text.
        if (localtionTop) {
            // Top bar spans the width less the left and right insets, from y 0 down to the
            // thickness.
            canvas.drawRect(paddingLeft, 0, width - paddingRight, lineHeight, mPaint);
        }
        if (localtionBottom) {
            // Bottom bar fills the last lineHeight pixels; height 40 and thickness 2 give y 38 to
            // 40.
            canvas.drawRect(paddingLeft, height - lineHeight, width - paddingRight, height, mPaint);
        }
        if (localtionLeft) {
            // Side bars run from paddingTop to height minus paddingBottom and are lineHeight wide,
            // starting at the left inset or ending at the right inset.
            canvas.drawRect(paddingLeft, paddingTop, paddingLeft + lineHeight, height - paddingBottom, mPaint);
        }
        if (localtionRight) {
            canvas.drawRect(width - paddingRight - lineHeight, paddingTop, width - paddingRight, height - paddingBottom, mPaint);
        }
    }

}
