/*
 * Writes a Bitmap to dirPath/fileName as JPEG on the calling thread and reports through an
 * OnCompressChangeListener. Start comes first, then either finish with the file path or an error
 * with one of the ERROR_* codes. The bitmap is only read, never recycled, and a failed compress
 * removes the partial file.
 */
package lib.quasar.compress;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把图片按质量压缩成 JPEG 文件（调用方先把图片缩到上传尺寸）
 */
public final class CompressManager {

    /**
     * 没有可压缩的图片
     */
    private static final int ERROR_BITMAP = 1;
    /**
     * 文件写入失败
     */
    private static final int ERROR_IO = 2;

    private CompressManager() {
    }

    /**
     * 同步压缩（耗时，勿在主线程调用），结果通过 listener 回调；不回收 bitmap
     *
     * @param optimize 哈夫曼表优化（libjpeg 的 optimize_coding），Bitmap.compress 不提供此选项，不起作用
     * @param quality  JPEG 质量 0~100
     * @param dirPath  保存目录，不存在时创建
     * @param fileName 文件名
     */
    public static void syncCompress(boolean optimize, int quality, String dirPath, String fileName,
                                    Bitmap bitmap, OnCompressChangeListener listener) {
        listener.onCompressStart();
        // Recycled bitmaps cannot be compressed, so they are reported as missing.
        if (bitmap == null || bitmap.isRecycled()) {
            listener.onCompressError(ERROR_BITMAP, "图片不存在");
            return;
        }
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            listener.onCompressError(ERROR_IO, "无法创建目录: " + dirPath);
            return;
        }
        File file = new File(dir, fileName);
        boolean written;
        // try-with-resources closes the stream on every path; an IOException from opening or
        // closing it becomes ERROR_IO.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality is clamped, so 150 becomes 100 and -5 becomes 0.
            written = bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(100, quality)), out);
        } catch (IOException e) {
            listener.onCompressError(ERROR_IO, e.toString());
            return;
        }
        if (!written) {
            file.delete();
            listener.onCompressError(ERROR_IO, "图片压缩失败");
            return;
        }
        listener.onCompressFinish(file.getPath());
    }
}
