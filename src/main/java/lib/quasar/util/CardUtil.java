/*
 * Resolves this app's private file directory, preferring external storage and falling back to
 * internal storage, as a path with a trailing separator.
 */
package lib.quasar.util;

import android.content.Context;

import java.io.File;

import lib.quasar.context.BaseApp;

/**
 * 存储卡工具
 */
public class CardUtil {

    /**
     * 存储卡上本应用的目录，以 / 结尾；存储卡不可用时取内部存储目录
     */
    public static String getSDCardPath() {
        Context context = BaseApp.getContext();
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
