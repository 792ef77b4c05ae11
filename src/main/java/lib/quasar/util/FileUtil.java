/*
 * Returns a file's length in bytes, which File.length reports as 0 for a missing file.
 */
package lib.quasar.util;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 文件大小（字节），文件不存在时为0
     */
    public static long getFileSize(File file) {
        return file.length();
    }
}
