/*
 * Upload callbacks where subclasses handle success, failure and percent progress, and byte counts
 * are turned into a percentage.
 */
package lib.quasar.base.http.listener;

/**
 * on http change listener
 *
 */
public abstract class OnUpLoadChangeListener<T> {
    public abstract void onUpLoadSuccess(T t);

    public abstract void onUpLoadFail(Throwable throwable);

    public abstract void onUpLoadChange(int progress);

    public void onUpLoadComplete() {

    }

    public void onProgressChange(long bytesRead, long contentLength) {
        // Multiplies before dividing so small ratios survive, e.g. 50 of 200 bytes gives 5000 /
        // 200 = 25; contentLength must be non-zero.
        int progress = (int) (bytesRead * 100 / contentLength);
        onUpLoadChange(progress);
    }
}
