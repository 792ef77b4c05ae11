/*
 * Builds lowercase pinyin initials for text with pinyin4j, emitting one output character per input
 * char, and checks whether a string is all digits.
 */
package lib.quasar.util;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 拼音工具
 */
public class PinyinUtil {

    /**
     * 汉字转拼音首字母（小写），如 "张三" 为 "zs"；非汉字原样保留
     */
    public static String ch2py(String chinese) {
        if (TextUtils.isEmpty(chinese)) {
            return "";
        }
        // Lowercase, toneless output makes the first character of each reading a plain a-z letter.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder result = new StringBuilder();
        // Iterates UTF-16 chars, so a character outside the Basic Multilingual Plane is two chars,
        // each looked up and copied separately.
        for (char c : chinese.toCharArray()) {
            String[] pinyins = null;
            try {
                // A char with no pinyin, such as a Latin letter or digit, gets null and falls to
                // the else branch.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                LogUtil.e("PinyinUtil", e.getMessage(), e);
            }
            // 多音字取第一个读音
            if (pinyins != null && pinyins.length > 0 && !TextUtils.isEmpty(pinyins[0])) {
                // e.g. "张3": 张 yields a reading starting with z, while 3 has none and is copied,
                // giving "z3".
                result.append(pinyins[0].charAt(0));
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }

    /**
     * 是否全为数字
     */
    public static boolean isNumber(String str) {
        // isDigitsOnly is true for an empty string, so the emptiness check makes "" false; it
        // accepts any Unicode digit, not only 0-9.
        return !TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str);
    }
}
