/*
 * Callback contract for an HTTP request: start with its Disposable, each result with a message,
 * error and completion.
 */
package lib.quasar.base.http.listener;

import io.reactivex.disposables.Disposable;

/**
 * on http change listener
 *
 */
public interface OnHttpChangeListener<T> {
    void onStart(Disposable d);

    void onComplete();

    void onError(Throwable e);

    void onNext(T result, String msg);
}
