/*
 * Adapts OnHttpChangeListener so subclasses implement only onSucc; start and complete do nothing,
 * and errors are just logged.
 */
package lib.quasar.base.http.listener;

import io.reactivex.disposables.Disposable;

import lib.quasar.util.LogUtil;

/**
 * on http change listener
 *
 */
public abstract class OnSimpleHttpChangeListener<T> implements OnHttpChangeListener<T> {
    @Override
    public void onStart(Disposable d) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(T result, String msg) {
        // The message is dropped; only the result reaches onSucc.
        onSucc(result);
    }

    @Override
    public void onError(Throwable e) {
        // Logs under the fixed tag "HttpInterceptor" and swallows the error.
        LogUtil.e("HttpInterceptor", e.getMessage(), e);
    }

    protected abstract void onSucc(T t);
}
