/*
 * Collects styled text in one static builder shared by every caller, so a run of append and
 * newline calls must end with build before another run begins, or the two texts merge.
 */
package lib.quasar.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

/**
 * 富文本拼接：多次 append/newline 后调用 build 取出结果并清空，供下一段文字重新拼接
 */
public class SpannableUtil {

    /**
     * build replaces this rather than clearing it, so a returned result is never changed by later
     * appends.
     */
    private static SpannableStringBuilder builder = new SpannableStringBuilder();

    /**
     * 追加文字，空值忽略
     */
    public static void append(CharSequence text) {
        // Null or empty text adds nothing, so no zero-length span is ever set.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        builder.append(text);
    }

    /**
     * 追加带颜色的文字
     */
    public static void append(CharSequence text, int color) {
        append(text, color, 1.0f);
    }

    /**
     * 追加带颜色的文字，size 为相对正常字号的倍数
     */
    public static void append(CharSequence text, int color, float size) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // start and end bracket only the new text, e.g. after "ab", appending "cd" spans 2 to 4.
        int start = builder.length();
        builder.append(text);
        int end = builder.length();
        // EXCLUSIVE_EXCLUSIVE keeps text appended later at either edge outside this span.
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A factor of 1.0 would not change the size, so no RelativeSizeSpan is added.
        if (size != 1.0f) {
            builder.setSpan(new RelativeSizeSpan(size), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 换行
     */
    public static void newline() {
        builder.append("\n");
    }

    /**
     * 取出已拼接的富文本，并清空以便下次拼接
     */
    public static SpannableStringBuilder build() {
        SpannableStringBuilder result = builder;
        builder = new SpannableStringBuilder();
        return result;
    }
}
