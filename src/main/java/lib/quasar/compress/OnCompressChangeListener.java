/*
 * Progress callbacks from CompressManager.syncCompress, all on the caller's thread: start, then
 * finish or error.
 */
package lib.quasar.compress;

/**
 * 图片压缩过程的回调
 */
public interface OnCompressChangeListener {

    void onCompressStart();

    /**
     * @param filePath 压缩后的 JPEG 文件路径
     */
    void onCompressFinish(String filePath);

    /**
     * @param code 见 CompressManager 的 ERROR_* 常量
     * @param msg  失败原因
     */
    void onCompressError(int code, String msg);
}
