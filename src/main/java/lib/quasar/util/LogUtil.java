/*
 * Forwards error-level messages, optionally with a stack trace, to Android Log.
 */
package lib.quasar.util;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

    /**
     * 打印错误级别日志
     */
    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into "null", since Log throws on a null message.
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * 打印错误级别日志，附带异常堆栈
     */
    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
