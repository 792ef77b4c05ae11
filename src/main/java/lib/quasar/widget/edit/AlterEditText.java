/*
 * Extends the platform text field with edge lines, a pressed/normal background, resized side icons
 * and input filtering, all configured from XML attributes and setters. Soft-keyboard input passes
 * through InputWrapper. For each commit or key press it builds the text that would result, then
 * accepts or rejects it by the mode chosen with setHanziFilter, setNumberFilter or
 * setOnlyNumberLength. In number mode the parsed value is checked against the input limits, and
 * the text is recolored by the warning thresholds. A registered listener receives each candidate
 * text, whether it differs from the text fixed by setModelText, and whether a maximum was
 * exceeded.
 */
package lib.quasar.widget.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Pattern;

import lib.quasar.util.LogUtil;
import lib.quasar.widget.R;

public class AlterEditText extends EditText {

    private final int MODEL_NULL = 1;
    private final int MODEL_HANZI = 2;
    private int MODEL_NUMBER = 3;
    private int MODEL_ONLY_NUMBER = 4;

    /**
     * Selects which branch of commitText filters input; MODEL_NULL, the default until a filter
     * setter runs, commits every non-blank text unchanged.
     */
    private int modelType = MODEL_NULL;
    /**
     * Maximum character count in the CJK mode; -1 means no limit.
     */
    private int hanziLength = -1;
    /**
     * Reference text for the listener's isChange flag. It is set once by setModelText and compared
     * with equals against each candidate; a null value keeps the flag false.
     */
    private CharSequence modelText;

    /**
     * Regular expression built by the filter setters and compiled again on every commit; it stays
     * null until one of them runs.
     */
    private String matcherFilter;

    private OnInputChangeListener listener;

    public AlterEditText(Context context) {
        super(context);
    }

    /**
     * Only this constructor reads styling, so a field built with the single-argument constructor
     * keeps every default: no edge lines and no state background.
     */
    public AlterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = null;
        // Attributes are read in order inside one try. An exception is logged and leaves the
        // remaining fields at their defaults, and the finally block recycles the TypedArray either
        // way.
        try {
            ta = context.obtainStyledAttributes(attrs,
                    R.styleable.AlterEditText);
            localtionTop = ta
                    .getBoolean(R.styleable.AlterEditText_aet_location_top,
                            false);

            localtionBottom = ta
                    .getBoolean(R.styleable.AlterEditText_aet_location_bottom,
                            false);

            localtionLeft = ta
                    .getBoolean(R.styleable.AlterEditText_aet_location_left,
                            false);

            localtionRight = ta
                    .getBoolean(R.styleable.AlterEditText_aet_location_right,
                            false);

            // These insets position the edge lines drawn in draw and dispatchDraw; they are
            // separate from the view's real padding.
            paddingTop = ta.getDimension(
                    R.styleable.AlterEditText_aet_padding_top, 0f);

            paddingBottom = ta.getDimension(
                    R.styleable.AlterEditText_aet_padding_bottom, 0f);

            paddingLeft = ta.getDimension(
                    R.styleable.AlterEditText_aet_padding_left, 0f);

            paddingRight = ta.getDimension(
                    R.styleable.AlterEditText_aet_padding_right, 0f);

            // A zero icon size, the default, makes onMeasure leave the matching compound drawable
            // at its own bounds.
            iconWidthLeft = ta.getDimension(
                    R.styleable.AlterEditText_aet_icon_width_left, iconWidthLeft);
            iconHeightLeft = ta.getDimension(
                    R.styleable.AlterEditText_aet_icon_height_left, iconHeightLeft);

            iconWidthRight = ta.getDimension(
                    R.styleable.AlterEditText_aet_icon_width_right, iconWidthRight);
            iconHeightRight = ta.getDimension(
                    R.styleable.AlterEditText_aet_icon_height_right, iconHeightRight);

            // -1 is the default and means no limit; commitText skips each check while its value is
            // -1.
            maxInput = ta.getFloat(R.styleable.AlterEditText_aet_input_max,
                    maxInput);

            minInput = ta.getFloat(R.styleable.AlterEditText_aet_input_min,
                    minInput);

            // Warning thresholds only change the text color, in number mode and on deletions; -1
            // disables each one.
            maxWarning = ta.getFloat(R.styleable.AlterEditText_aet_warning_max,
                    maxWarning);

            minWarning = ta.getFloat(R.styleable.AlterEditText_aet_warning_min,
                    minWarning);

            minWarningColor = ta.getColor(R.styleable.AlterEditText_aet_text_color_warning_min,
                    minWarningColor);

            maxWarningColor = ta.getColor(R.styleable.AlterEditText_aet_text_color_warning_max,
                    maxWarningColor);

            normalTextColor = ta.getColor(R.styleable.AlterEditText_aet_text_color_normal,
                    normalTextColor);

            textBold = ta.getBoolean(R.styleable.AlterEditText_aet_text_bold, textBold);

            /**
             * normal
             */
            float bgRadius = ta.getDimension(
                    R.styleable.AlterEditText_aet_bg_radius, 0);
            float stockSize = ta.getDimension(
                    R.styleable.AlterEditText_aet_stock_size, 0);

            // A zero color here, also the default, keeps draw from installing the state
            // background.
            backgroundColorNormal = ta.getColor(
                    R.styleable.AlterEditText_aet_bg_color_normal, 0);

            int stockColorNormal = ta.getColor(
                    R.styleable.AlterEditText_aet_stock_color_normal, 0);

            mNormalDrawable.setColor(backgroundColorNormal);
            mNormalDrawable.setCornerRadius(bgRadius);
            // The stroke width is truncated to whole pixels, so a 1.5-pixel stroke draws as 1
            // pixel.
            mNormalDrawable.setStroke((int) stockSize, stockColorNormal);

            /**
             * press
             */
            backgroundColorPress = ta.getColor(
                    R.styleable.AlterEditText_aet_bg_color_press, 0);

            int stockColorPress = ta.getColor(
                    R.styleable.AlterEditText_aet_stock_color_press, 0);

            mPressDrawable.setColor(backgroundColorPress);
            mPressDrawable.setCornerRadius(bgRadius);
            mPressDrawable.setStroke((int) stockSize, stockColorPress);

            lineSize = ta.getDimension(
                    R.styleable.AlterEditText_aet_line_size, lineSize);

            lineColor = ta.getColor(
                    R.styleable.AlterEditText_aet_line_color, lineColor);

        } catch (Exception e) {
            LogUtil.e("", e.getMessage(), e);
        } finally {
            if (ta != null)
                ta.recycle();
        }
    }

    /**
     * After the normal measure, resizes the left and right compound drawables to the configured
     * icon size, then reapplies all four so the text view lays them out with the new bounds.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Drawable[] compoundDrawables = getCompoundDrawables();
        if (compoundDrawables[0] != null) {
            if (iconWidthLeft != 0 && iconHeightLeft != 0) {
                Drawable drawable = compoundDrawables[0];
                Rect rect = drawable.getBounds();
                // Drawables with empty bounds are left alone, so the centring math never works
                // from a zero height.
                if (rect.width() != 0 && rect.height() != 0) {
                    int left = rect.left;
                    // For bounds 48 pixels high and an icon height of 24, top is 24 - 12 = 12 and
                    // bottom is 36; with left 0 and an icon width of 20, right is 20. Top and
                    // bottom count from zero, not from rect.top.
                    int top = (int) ((rect.height() * 0.5f) - (iconHeightLeft * 0.5f));
                    int bottom = (int) ((rect.height() * 0.5f) + (iconHeightLeft * 0.5f));
                    int right = (int) (left + iconWidthLeft);
                    drawable.setBounds(left, top, right, bottom);
                }
            }

        }

        if (compoundDrawables[2] != null) {
            if (iconWidthRight != 0 && iconHeightRight != 0) {
                Drawable drawable = compoundDrawables[2];
                Rect rect = drawable.getBounds();
                if (rect.width() != 0 && rect.height() != 0) {
                    int left = rect.left;
                    int top = (int) ((rect.height() * 0.5f) - (iconHeightRight * 0.5f));
                    int bottom = (int) ((rect.height() * 0.5f) + (iconHeightRight * 0.5f));
                    int right = (int) (left + iconWidthRight);
                    drawable.setBounds(left, top, right, bottom);
                }
            }
        }

        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
    }

    /**
     * Paints the enabled edge lines with the text paint after the children are drawn; draw paints
     * the same lines after the text.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        int h = this.getHeight();
        int w = this.getWidth();

        this.getPaint().setColor(lineColor);
        this.getPaint().setAntiAlias(true);
        this.getPaint().setFilterBitmap(true);
        this.getPaint().setDither(true);
        this.getPaint().setStrokeCap(Paint.Cap.ROUND);
        this.getPaint().setStrokeJoin(Paint.Join.ROUND);
        this.getPaint().setStyle(Paint.Style.FILL);
        // The canvas is shifted by the text scroll; undo it so the lines stay at the view edges.
        canvas.save();
        canvas.translate(getScrollX(), getScrollY());
        if (localtionTop) {
            //画上边框
            canvas.drawRect(paddingLeft, 0, w - paddingRight,
                    lineSize, this.getPaint());
        }
        // With width 300, side insets of 16 and a line size of 2, the bottom line covers x 16 to
        // 284 and the last 2 pixels of height. The top line uses the same horizontal range.
        if (localtionBottom) {
            //画下边框
            canvas.drawRect(paddingLeft, h - lineSize, w - paddingRight,
                    h, this.getPaint());
        }

        // Side lines run between the top and bottom insets, and each sits inside its horizontal
        // inset, so the right line ends at w - paddingRight.
        if (localtionLeft) {
            //画左边框
            canvas.drawRect(paddingLeft, paddingTop, paddingLeft + lineSize, h - paddingBottom,
                    this.getPaint());
        }

        if (localtionRight) {
            //画右边框
            canvas.drawRect(w - paddingRight - lineSize, paddingTop, w - paddingRight, h - paddingBottom,
                    this.getPaint());
        }
        // Restores the translation so later drawing uses the scrolled canvas again.
        canvas.restore();
    }

    /**
     * Installs the state background when it is configured, applies fake bold, draws the field,
     * then paints the edge lines over it.
     */
    @Override
    public void draw(Canvas canvas) {
        // The state background is installed only when both colors are nonzero. States are added
        // once, when it is first installed.
        if (backgroundColorNormal != 0 && backgroundColorPress != 0 && getBackground() != mBackgroundDrawable) {
            // Pressed is added first because a state list uses its first matching entry, and a
            // pressed field is normally also enabled; in the other order the pressed drawable
            // would never show.
            mBackgroundDrawable.addState(mState[0], mPressDrawable);
            mBackgroundDrawable.addState(mState[1], mNormalDrawable);
            setBackgroundDrawable(mBackgroundDrawable);
        }
        // Set on the text paint before super.draw so the text itself is drawn bold; it is
        // reapplied on every frame.
        getPaint().setFakeBoldText(textBold);
        super.draw(canvas);

        int h = this.getHeight();
        int w = this.getWidth();

        // The text paint is reused for the lines, so its color changes to lineColor only after the
        // text has been drawn.
        this.getPaint().setColor(lineColor);
        this.getPaint().setAntiAlias(true);
        this.getPaint().setFilterBitmap(true);
        this.getPaint().setDither(true);
        this.getPaint().setStrokeCap(Paint.Cap.ROUND);
        this.getPaint().setStrokeJoin(Paint.Join.ROUND);
        this.getPaint().setStyle(Paint.Style.FILL);
        // The canvas is shifted by the text scroll; undo it so the lines stay at the view edges.
        canvas.save();
        canvas.translate(getScrollX(), getScrollY());
        if (localtionTop) {
            //画上边框
            canvas.drawRect(paddingLeft, 0, w - paddingRight,
                    lineSize, this.getPaint());
        }
        if (localtionBottom) {
            //画下边框
            canvas.drawRect(paddingLeft, h - lineSize, w - paddingRight,
                    h, this.getPaint());
        }

        if (localtionLeft) {
            //画左边框
            canvas.drawRect(paddingLeft, paddingTop, paddingLeft + lineSize, h - paddingBottom,
                    this.getPaint());
        }

        if (localtionRight) {
            //画右边框
            canvas.drawRect(w - paddingRight - lineSize, paddingTop, w - paddingRight, h - paddingBottom,
                    this.getPaint());
        }
        canvas.restore();

    }

    /**
     * Instance initializers run before any constructor body, so these fields already exist when
     * the constructor configures them, even though they are declared further down.
     */
    private final int[][] mState = new int[][]{
            new int[]{android.R.attr.state_pressed}, // pressed
            new int[]{android.R.attr.state_enabled} // enabled
    };

    private final StateListDrawable mBackgroundDrawable = new StateListDrawable();

    private boolean textBold = false;
    private final GradientDrawable mNormalDrawable = new GradientDrawable();
    private final GradientDrawable mPressDrawable = new GradientDrawable();
    private int backgroundColorNormal = 0;
    private int backgroundColorPress = 0;

    private float iconWidthLeft = 0, iconHeightLeft = 0;
    private float iconWidthRight = 0, iconHeightRight = 0;
    private float lineSize = 0;
    private int lineColor = 0;

    /**
     * -1 marks each limit as unset.
     */
    private float minInput = -1, maxInput = -1;

    private float minWarning = -1, maxWarning = -1;
    private int minWarningColor = Color.parseColor("#FF5856D6");
    private int maxWarningColor = Color.RED;
    private int normalTextColor = Color.parseColor("#13ad67");

    /**
     * Each flag enables one edge line; all are off by default.
     */
    private boolean localtionTop = false, localtionBottom = false,
            localtionLeft = false, localtionRight = false;
    private float paddingTop = 0, paddingBottom = 0, paddingLeft = 0, paddingRight = 0;

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }

    // 设置正常状态下背景颜色:十六进制
    public final void setNormalBackgroundColor(int color) {
        // Changes only the drawable's fill; the install check in draw reads backgroundColorNormal,
        // which stays as the constructor set it.
        mNormalDrawable.setColor(color);
    }

    // 设置触摸状态背景颜色:十六进制
    public final void setPressBackgroundColor(int color) {
        mPressDrawable.setColor(color);
    }

    // 设置弧度
    public final void setRadius(int radius) {
        // Applied to both drawables so the corner shape does not change when the pressed state
        // toggles.
        mNormalDrawable.setCornerRadius(radius);
        mPressDrawable.setCornerRadius(radius);
    }

    public float getMinInput() {
        return this.minInput;
    }

    public float getMaxInput() {
        return this.maxInput;
    }

    public void setMaxInput(float max) {
        this.maxInput = max;
    }

    public void setMinInput(float min) {
        this.minInput = min;
    }

    public float getMinWarning() {
        return this.minWarning;
    }

    public float getMaxWarning() {
        return this.maxWarning;
    }

    public void setMaxWarning(float max) {
        this.maxWarning = max;
    }

    public void setMinWarning(float min) {
        this.minWarning = min;
    }

    public void setMaxLength(int length) {
        // Replaces every existing input filter with this single length filter.
        super.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setModelText(CharSequence modelText) {
        // Only the first non-empty model text is kept; later calls are ignored, so the isChange
        // reference cannot move once it is set.
        if (!TextUtils.isEmpty(this.modelText)) {
            return;
        }
        this.modelText = modelText;
    }

    @Override
    public void setInputType(int type) {
        super.setInputType(type);
    }

    public void setHanziFilter(int maxLength) {
        modelType = MODEL_HANZI;
        hanziLength = maxLength;
        // Matches one to maxLength characters from the CJK unified ideograph range, so a commit
        // holding any other character is rejected.
        matcherFilter = "[\u4e00-\u9fa5]{1," + maxLength + "}$";
    }

    public void setNumberFilter(int decimalLength, int length) {
        modelType = MODEL_NUMBER;
        // With decimalLength 2 and length 6, the lookahead allows up to six digits without a
        // point, or at most four digits before a point. The rest forbids leading zeros and allows
        // one or two decimals. So 1234.56 and 0.5 pass, while 12345.6, 012 and 1.234 fail. A
        // trailing point, as in 12., also fails, which is why commitText handles a lone point
        // separately.
        matcherFilter = "^(?=([0-9]{1," + length + "}$|[0-9]{1," + (length - decimalLength) + "}\\.))(0|[1-9][0-9]*)(\\.[0-9]{1," + decimalLength + "})?$";
    }

    public void setOnlyNumberLength(int maxLength) {
        modelType = MODEL_ONLY_NUMBER;
        // Accepts positive whole numbers without a leading zero, so 0 and 05 are rejected; the
        // length cap comes from the filter set on the next line.
        matcherFilter = "^[1-9]\\d*$";
        setMaxLength(maxLength);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Every soft-keyboard connection is wrapped, so commits and key events pass through
        // InputWrapper's filters.
        return new InputWrapper(super.onCreateInputConnection(outAttrs), false);
    }

    private final class InputWrapper extends InputConnectionWrapper {

        public InputWrapper(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            // Both texts are trimmed, so a commit of only whitespace is rejected outright, and the
            // candidate is built from the trimmed old text.
            String oldText = getText().toString().trim();
            String inputStr = text.toString().trim();
            if (inputStr.length() == 0) {
                return false;
            }
            StringBuilder sb = new StringBuilder(oldText);
            // The cursor position comes from the untrimmed text, so it is clamped to the trimmed
            // length. Example: old text 12 with the cursor at 2 and a commit of 3 gives the
            // candidate 123.
            sb.insert(Math.min(getSelectionStart(), sb.length()), text);
            String result = sb.toString();
            if (modelType == MODEL_HANZI) {
                boolean flag = false;
                // An over-long commit is cut to the limit before matching, and a field already at
                // the limit rejects every further commit.
                if (hanziLength != -1 && text.length() > hanziLength) {
                    text = text.subSequence(0, hanziLength);
                }
                if (hanziLength != -1) {
                    if (!TextUtils.isEmpty(oldText) && oldText.length() == hanziLength) {
                        return false;
                    }
                }

                // The pattern is checked against the commit alone, not the combined text.
                if (!Pattern.compile(matcherFilter).matcher(text).matches()) {
                    return false;
                }
                // When the commit would overflow, only the remaining room is kept. With a limit of
                // 4, two existing characters and a three-character commit, the commit is cut to 2
                // characters. The listener still receives the uncut candidate.
                if (hanziLength != -1 && result.length() > hanziLength) {
                    int remainder = oldText.length();
                    text = text.subSequence(0, hanziLength - remainder);
                }
                if (listener != null) {
                    if (modelText != null && !modelText.equals(result)) {
                        flag = true;
                    }
                    listener.onInputChange(result, flag, false);
                }
            } else if (modelType == MODEL_NUMBER) {
                // A lone point is allowed only after some text, and only if none is present yet;
                // indexOf and lastIndexOf are both -1 exactly when the old text has no point.
                if (".".equals(text)) {
                    if (TextUtils.isEmpty(oldText)) {
                        return false;
                    }
                    int index = oldText.indexOf(String.valueOf(text));
                    int lastIndex = oldText.lastIndexOf(String.valueOf(text));
                    if (index != -1 || lastIndex != -1) {
                        return false;
                    }
                } else {
                    // Any other commit must leave the whole candidate matching the number pattern.
                    if (!Pattern.compile(matcherFilter).matcher(result).matches()) {
                        return false;
                    }
                }
                boolean flag = false;
                try {
                    float floatValue = Float.parseFloat(result);
                    // Above the maximum, the listener is told with overMax true and the commit is
                    // dropped, so the field keeps its old text.
                    if (maxInput != -1 && floatValue > maxInput) {
                        if (listener != null) {
                            listener.onInputChange(result, false, true);
                        }
                        return false;
                    }

                    // Below the minimum once a decimal is typed, the field is cleared and the
                    // minimum is committed instead. For example, "0.5" with a minimum of 1 commits
                    // "1.0"; whole digits such as the "2" of "25" with a minimum of 10 stay.
                    if (minInput != -1 && floatValue < minInput && result.indexOf('.') != -1 && !result.endsWith(".")) {
                        getText().clear();
                        text = String.valueOf(minInput);
                    }

                    // The lower warning is tested first, so a value below both thresholds gets the
                    // min color, and a value between them gets the normal color.
                    if (minWarning != -1 && floatValue < minWarning) {
                        setTextColor(minWarningColor);
                    } else if (maxWarning != -1 && floatValue > maxWarning) {
                        setTextColor(maxWarningColor);
                    } else {
                        setTextColor(normalTextColor);
                    }
                } catch (Exception e) {
                    // A parse failure resets the color to normal and is logged, and the commit
                    // still proceeds.
                    setTextColor(normalTextColor);
                    LogUtil.e("", e.getMessage(), e);
                }

                if (listener != null) {
                    if (modelText != null && !modelText.equals(result)) {
                        flag = true;
                    }
                    listener.onInputChange(result, flag, false);
                }
            } else if (modelType == MODEL_ONLY_NUMBER) {
                // In this mode the listener hears the candidate before the pattern check, so it is
                // also called for commits that are then rejected.
                if (listener != null) {
                    boolean flag = false;
                    if (modelText != null && !modelText.equals(result)) {
                        flag = true;
                    }
                    listener.onInputChange(result, flag, false);
                }
                if (!Pattern.compile(matcherFilter).matcher(result).matches()) {
                    return false;
                }
            }
            // Commits that pass go to the wrapped connection with the possibly shortened text;
            // this includes every non-blank commit when no filter mode is set.
            return super.commitText(text, newCursorPosition);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // A printable key-down is parsed as a digit and routed through commitText, so key
            // events meet the same filters as keyboard commits.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getUnicodeChar() != 0) {
                int unicodeChar = event.getUnicodeChar();
                String str = "" + (char) unicodeChar;
                int d = Integer.valueOf(str);
                commitText("" + d, getText().toString().length());

                if (listener != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {

                } else {
                    // After its commit the key is consumed, unless a listener is set and the key
                    // is delete.
                    return false;
                }
            } else if (listener != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {

            } else {
                return super.sendKeyEvent(event);
            }

            // Delete handling predicts the text with the character before the cursor removed (123
            // with the cursor at 3 becomes 12), notifies the listener and recolors, then forwards
            // the event to do the real deletion.
            int selection = getSelectionStart();
            // At the start of the text, or in blank text, nothing would be removed, so the event
            // is forwarded without a notification.
            if (selection == 0) {
                return super.sendKeyEvent(event);
            }

            String oldStr = getText().toString();
            if (TextUtils.isEmpty(oldStr) || TextUtils.isEmpty(oldStr.trim())) {
                return super.sendKeyEvent(event);
            }

            StringBuilder sb = new StringBuilder(oldStr);
            sb.delete(selection - 1, selection);

            String result = sb.toString();
            boolean flag = false;
            if (modelText != null && !modelText.equals(result)) {
                flag = true;
            }
            // Reached only when the listener is non-null, because both paths into this code test
            // it.
            listener.onInputChange(result, flag, false);

            try {
                float floatValue = Float.parseFloat(result);
                // Same threshold order as in commitText; deleting the only character leaves an
                // empty string, which fails to parse and resets the color to normal.
                if (minWarning != -1 && floatValue < minWarning) {
                    setTextColor(minWarningColor);
                } else if (maxWarning != -1 && floatValue > maxWarning) {
                    setTextColor(maxWarningColor);
                } else {
                    setTextColor(normalTextColor);
                }
            } catch (Exception e) {
                setTextColor(normalTextColor);
            }

            return super.sendKeyEvent(event);
        }

        @Override
        public boolean commitCompletion(CompletionInfo text) {
            return super.commitCompletion(text);
        }

        @Override
        public boolean finishComposingText() {
            return super.finishComposingText();
        }

    }

    /**
     * Receives each candidate text from InputWrapper; overMax is true only for the number-mode
     * rejection above maxInput.
     */
    public interface OnInputChangeListener {
        /**
         * onInputChange
         *
         * @param input    输入框 文本
         * @param isChange 是否与原文本改变（原文本，即状态没有改变之前的文本）
         *                 true  代表已改变
         *                 false 代表没改变
         * @param overMax  whether the input exceeds the maximum value
         */
        void onInputChange(String input, boolean isChange, boolean overMax);
    }

    public void setOnInputChangeListener(OnInputChangeListener listener) {
        // A single listener is held, so setting another replaces it; null stops notifications, and
        // delete keys then go straight to the wrapped connection.
        this.listener = listener;
    }

}
