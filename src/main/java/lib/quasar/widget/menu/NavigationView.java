/*
 * Draws a top navigation bar and turns touches on its zones into callbacks. A back zone of
 * mBackWidth sits at the left edge, menu1 takes the rightmost mMenu1Width, and menu2 sits just
 * left of menu1, while the title is centred across the full width. XML attributes set the first
 * layout and texts, and setters change them later and request a redraw. onTouchEvent records the
 * pressed zone in the isPress flags, and draw reads those flags to paint a highlight. A release
 * calls whichever of the four listener kinds are set, then clears the flags.
 */
package lib.quasar.widget.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import lib.quasar.util.DimenUtil;
import lib.quasar.widget.R;
import lib.quasar.widget.paint.PaintManager;

/**
 * 顶部导航
 *
 */
public final class NavigationView extends View {

    /**
     * Fixed chevron geometry for the back arrow: the tip sits mArrowLeft from the left edge, and
     * the two ends sit at mArrowRight, mArrowHeight above and below the vertical centre.
     */
    private final float mArrowLeft = DimenUtil.dp2px(21);
    private final float mArrowRight = DimenUtil.dp2px(30);
    private final float mArrowHeight = DimenUtil.dp2px(8);

    private float mBackWidth = DimenUtil.dp2px(60);
    /**
     * Text sizes default to 10 raw pixels, not dp, when the size attribute is absent; getDimension
     * in the constructor also returns pixels.
     */
    private float mBackSize = 10;
    private int mBackColor = Color.WHITE;

    private float mMenu1Width = DimenUtil.dp2px(60);
    private float mMenu1Size = 10;
    private int mMenu1Color = Color.WHITE;

    private float mMenu2Width = DimenUtil.dp2px(60);
    private float mMenu2Size = 10;
    private int mMenu2Color = Color.WHITE;


    private float mTextSize = 10;
    private int mTextColor = Color.BLACK;//文字颜色
    private int mTextBackground = Color.WHITE;//文字背景色

    private String mBackText;
    private String mMenu1Text;
    private String mMenu2Text;
    private String mTextTitle;

    /**
     * These flags gate both drawing and hit testing, so a hidden zone also ignores touches.
     */
    private boolean hasBack;
    private boolean hasMenu1;
    private boolean hasMenu2;

    /**
     * Pressed state per zone, set on ACTION_DOWN and cleared on cancel, on a drag below the bar,
     * or on release; draw paints the press colour over a zone while its flag is set.
     */
    private boolean isPressBack, isPressMenu, isPressMenu2;

    public NavigationView(final Context context) {
        this(context, null);
    }

    public NavigationView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = null;
        try {
            // Attributes are resolved with no default style attribute or resource, so defStyle
            // given to super does not affect these values. Each getter falls back to the field's
            // current value, so the initialisers act as defaults: the back zone shows unless
            // disabled, and both menus stay hidden unless enabled.
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.NavigationView, 0, 0);
            hasBack = typedArray.getBoolean(R.styleable.NavigationView_nv_has_back, true);
            hasMenu1 = typedArray.getBoolean(R.styleable.NavigationView_nv_has_menu1, false);
            hasMenu2 = typedArray.getBoolean(R.styleable.NavigationView_nv_has_menu2, false);
            mBackWidth = typedArray.getDimension(R.styleable.NavigationView_nv_back_width, mBackWidth);
            mMenu1Width = typedArray.getDimension(R.styleable.NavigationView_nv_menu1_width, mMenu1Width);
            mMenu2Width = typedArray.getDimension(R.styleable.NavigationView_nv_menu2_width, mMenu2Width);

            mBackText = typedArray.getString(R.styleable.NavigationView_nv_back_text);
            mBackSize = typedArray.getDimension(R.styleable.NavigationView_nv_back_size, mBackSize);
            mBackColor = typedArray.getColor(R.styleable.NavigationView_nv_back_color, mBackColor);
            mMenu1Text = typedArray.getString(R.styleable.NavigationView_nv_menu1_text);
            mMenu1Size = typedArray.getDimension(R.styleable.NavigationView_nv_menu1_size, mMenu1Size);
            mMenu1Color = typedArray.getColor(R.styleable.NavigationView_nv_menu1_color, mMenu1Color);
            mMenu2Text = typedArray.getString(R.styleable.NavigationView_nv_menu2_text);
            mMenu2Size = typedArray.getDimension(R.styleable.NavigationView_nv_menu2_size, mMenu2Size);
            mMenu2Color = typedArray.getColor(R.styleable.NavigationView_nv_menu2_color, mMenu2Color);

            mTextTitle = typedArray.getString(R.styleable.NavigationView_nv_title_text);
            mTextSize = typedArray.getDimension(R.styleable.NavigationView_nv_title_size, mTextSize);
            mTextColor = typedArray.getColor(R.styleable.NavigationView_nv_title_color, mTextColor);
            mTextBackground = typedArray.getColor(R.styleable.NavigationView_nv_title_background, mTextBackground);
        } catch (Exception ex) {
            // attribute errors are ignored; defaults stay in effect
        } finally {
            if (null != typedArray) {
                typedArray.recycle();
            }
        }
    }

    @Override
    public void draw(final Canvas canvas) {
        super.draw(canvas);
        final int height = getHeight();
        // The whole bar is filled with the title background first, so highlights and text drawn
        // after it sit on top.
        canvas.drawRect(0, 0, getWidth(), height, PaintManager.getTextPaint(mTextBackground));

        if (hasBack) {
            if (isPressBack) {
                int colorPress = getContext().getResources().getColor(R.color.color_bg_press);
                canvas.drawRect(0, 0, mBackWidth, height, PaintManager.getTextPaint(colorPress));
            }

            // With no back text, a left-pointing chevron is drawn instead; on a 100 px tall bar
            // the path runs from (mArrowRight, 50 - mArrowHeight) to the tip (mArrowLeft, 50) and
            // out to (mArrowRight, 50 + mArrowHeight).
            if (TextUtils.isEmpty(mBackText)) {
                final Paint mLinePaint = PaintManager.getLinePaint(mBackColor,
                        PaintManager.LiNE_ARROW);

                final Path mPath = new Path();
                mPath.moveTo(mArrowRight, height * 0.5f - mArrowHeight);
                mPath.lineTo(mArrowLeft, height * 0.5f);
                mPath.lineTo(mArrowRight, height * 0.5f + mArrowHeight);

                canvas.drawPath(mPath, mLinePaint);
            } else {
                final Paint mTextPaint = PaintManager.getTextPaint(mBackColor, mBackSize);
                final FontMetrics fm = mTextPaint.getFontMetrics();
                // The baseline sits 30% of the font's full top-to-bottom extent below the vertical
                // centre, so the glyphs land roughly centred; an extent of 20 px on a 100 px bar
                // puts the baseline at 56. Every label in this view uses the same formula.
                float y = (fm.bottom - fm.top) * 0.3f;
                canvas.drawText(mBackText, mBackWidth * 0.5f, height * 0.5f + y, mTextPaint);
            }
        }

        if (hasMenu1) {
            if (isPressMenu) {
                int colorPress = getContext().getResources().getColor(R.color.color_bg_press);
                canvas.drawRect(getWidth() - mMenu1Width, 0, getWidth(), height, PaintManager.getTextPaint(colorPress));
            }
            if (!TextUtils.isEmpty(mMenu1Text)) {
                final Paint mTextPaint = PaintManager.getTextPaint(mMenu1Color, mMenu1Size);
                final FontMetrics fm = mTextPaint.getFontMetrics();
                float y = (fm.bottom - fm.top) * 0.3f;
                // x is the midpoint of the menu1 zone, e.g. 990 on a 1080 px wide bar with a 180
                // px zone.
                canvas.drawText(mMenu1Text, getWidth() - mMenu1Width * 0.5f, height * 0.5f + y,
                        mTextPaint);
            }
        }

        if (hasMenu2) {
            if (isPressMenu2) {
                int colorPress = getContext().getResources().getColor(R.color.color_bg_press);
                // Menu2 spans from getWidth() - mMenu1Width - mMenu2Width to getWidth() -
                // mMenu1Width, so it stays just left of the menu1 area even when menu1 is hidden;
                // with 180 px widths on 1080 px it covers 720 to 900.
                canvas.drawRect(getWidth() - mMenu1Width - mMenu2Width, 0, getWidth() - mMenu1Width, height, PaintManager.getTextPaint(colorPress));
            }
            if (!TextUtils.isEmpty(mMenu2Text)) {
                final Paint mTextPaint = PaintManager.getTextPaint(mMenu2Color, mMenu2Size);
                final FontMetrics fm = mTextPaint.getFontMetrics();
                float y = (fm.bottom - fm.top) * 0.3f;
                canvas.drawText(mMenu2Text, getWidth() - mMenu2Width * 0.5f - mMenu1Width, height * 0.5f + y,
                        mTextPaint);
            }
        }

        // The title is drawn last, so it lies on top of any zone highlight under it.
        if (!TextUtils.isEmpty(mTextTitle)) {
            final Paint mTextPaint = PaintManager.getTextPaint(mTextColor, mTextSize);
            final FontMetrics fm = mTextPaint.getFontMetrics();
            float y = (fm.bottom - fm.top) * 0.3f;
            canvas.drawText(mTextTitle, getWidth() * 0.5f, height * 0.5f + y,
                    mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Zone hits are recomputed from the current position on every event, so on ACTION_UP they
        // reflect where the finger lifted, not where it went down. The back and menu1 tests
        // include their boundary, and menu2 is bounded on both sides.
        final boolean onBack = hasBack && event.getX() <= mBackWidth;
        final boolean onMenu = hasMenu1 && event.getX() >= getWidth() - mMenu1Width;
        final boolean onMenu2 = hasMenu2 && event.getX() >= getWidth() - mMenu1Width - mMenu2Width && event.getX() <= getWidth() - mMenu1Width;
        // True only when the pointer is over some zone horizontally and has reached or passed the
        // bottom edge.
        final boolean outViewY = (onBack || onMenu || onMenu2) && event.getY() >= getHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (onBack) {
                    isPressBack = true;
                    postInvalidate();
                    // Returning true claims the gesture so the later MOVE and UP events reach this
                    // view; a down outside every zone goes to the default View handling.
                    return true;
                } else if (onMenu) {
                    isPressMenu = true;
                    postInvalidate();
                    return true;
                } else if (onMenu2) {
                    isPressMenu2 = true;
                    postInvalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging below the bar drops the press, so the following UP finds no flag set
                // and dispatches nothing.
                if (outViewY) {
                    isPressMenu = false;
                    isPressBack = false;
                    isPressMenu2 = false;
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                isPressMenu = false;
                isPressBack = false;
                isPressMenu2 = false;
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                // Callbacks run only if some zone was pressed at DOWN and not released from since.
                if (isPressMenu || isPressBack || isPressMenu2) {
                    if (null != listener) {
                        // This listener hears only back or menu1 releases; a release over menu2 is
                        // not passed to it.
                        if (onBack) {
                            listener.onMenu(true, false);
                        } else if (onMenu) {
                            listener.onMenu(false, true);
                        }
                    }
                    if (null != navigation2Listener) {
                        // Exactly one flag is true per call, picked from the release position with
                        // back checked first.
                        if (onBack) {
                            navigation2Listener.onMenu(true, false, false);
                        } else if (onMenu) {
                            navigation2Listener.onMenu(false, true, false);
                        } else if (onMenu2) {
                            navigation2Listener.onMenu(false, false, true);
                        }
                    }
                    // menuListener and backListener use the pressed flag set at DOWN rather than the
                    // release position, so they can disagree with the position-based listeners
                    // above.
                    if (null != menuListener && isPressMenu) {
                        menuListener.onMenu();
                    }
                    if (null != backListener && isPressBack) {
                        backListener.onBack();
                    }
                    // Clearing all flags after dispatch stops a later ACTION_OUTSIDE from firing
                    // the callbacks a second time.
                    isPressMenu = false;
                    isPressBack = false;
                    isPressMenu2 = false;
                    postInvalidate();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setMenuEnable(boolean b) {
        // Changes both drawing and hit testing of the rightmost zone; menu2 keeps its place
        // because its bounds use mMenu1Width, not hasMenu1.
        hasMenu1 = b;
        postInvalidate();
    }

    /**
     * 设置标题
     */
    public void setTitle(String text) {
        // Null or empty input is ignored and the previous title stays.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mTextTitle = text;
        postInvalidate();
    }

    public String getTitle() {
        return mTextTitle;
    }

    public void setmMenu2Text(String text) {
        // Same rule as setTitle: empty input keeps the current menu2 text.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mMenu2Text = text;
        postInvalidate();
    }

    public void hideMenu2() {
        // Collapses menu2 to zero width and zero text size while hasMenu2 keeps its value; the
        // press rectangle then has no width, and the hit test narrows to the single x at
        // getWidth() - mMenu1Width.
        mMenu2Width = 0;
        mMenu2Size = 0;
        postInvalidate();
    }

    /**
     * Each slot holds at most one callback; a setter replaces the previous one and null turns that
     * slot off. Every set listener is called on a single release.
     */
    private OnNavigation2ChangeListener navigation2Listener;
    private OnNavigationChangeListener listener;
    private OnMenuChangeListener menuListener;
    private OnBackChangeListener backListener;

    public void setOnNavigation2ChangeListener(OnNavigation2ChangeListener listener) {
        this.navigation2Listener = listener;
    }

    public void setOnNavigationChangeListener(OnNavigationChangeListener listener) {
        this.listener = listener;
    }

    public void setOnMenuChangeListener(OnMenuChangeListener listener) {
        this.menuListener = listener;
    }

    public void setOnBackChangeListener(OnBackChangeListener listener) {
        this.backListener = listener;
    }

    public interface OnNavigation2ChangeListener {
        void onMenu(boolean onBack, boolean onMenu1, boolean onMenu2);
    }

    public interface OnNavigationChangeListener {
        void onMenu(boolean onBack, boolean onMenu);
    }

    public interface OnMenuChangeListener {

        void onMenu();
    }

    public interface OnBackChangeListener {

        void onBack();
    }
}
