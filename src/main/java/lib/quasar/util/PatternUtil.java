/*
 * Checks strings against a compiled mobile phone number pattern.
 */
package lib.quasar.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 正则校验工具
 */
public class PatternUtil {

    /**
     * 手机号：1开头，第二位3-9，共11位数字
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否为合法手机号，空值不合法
     */
    public static boolean isPhoneNum(String phone) {
        // The emptiness check also keeps null away from matcher, which would throw on it.
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }
}
