/*
 * Expands [[...]] markers in stored message text by URL-decoding their contents as UTF-8. All
 * other text, and any marker that cannot be decoded, is left unchanged.
 */
package lib.quasar.db;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情编解码：服务器保存的消息里，表情字符以 [[URL编码]] 的形式出现（如 [[%F0%9F%98%80]]）
 */
public final class EmojiEncodeUtils {

    /**
     * Non-greedy, so "[[a]] x [[b]]" yields two matches rather than one spanning both.
     */
    private static final Pattern EMOJI_CODE = Pattern.compile("\\[\\[(.*?)\\]\\]");

    private EmojiEncodeUtils() {
    }

    /**
     * 把 [[URL编码]] 还原成表情字符，其余文字原样保留
     */
    public static String decode(String str) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        Matcher matcher = EMOJI_CODE.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String emoji;
            try {
                emoji = URLDecoder.decode(matcher.group(1), "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                emoji = matcher.group();
            }
            // quoteReplacement stops a decoded $ or backslash from being read as a group
            // reference.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(emoji));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
