/*
 * Adapts HTTP callbacks to model listeners: each request overload wraps its listener in an
 * OnHttpChangeListener and hands it with the observable to BaseClient.subscribe, mapping start,
 * success, error and completion onto the listener's model methods.
 */
package lib.quasar.base.frame;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import lib.quasar.base.http.BaseClient;
import lib.quasar.base.http.listener.OnHttpChangeListener;
import lib.quasar.util.LogUtil;

/**************************************************************************
 *
 * 框架M层
 */
public final class BaseModel {

    /**
     * 开始执行请求，内部监听器以实现回调
     *
     */
    <T> void request(Observable observable, OnModelAcceptChangeListener<T> listener) {
        // A null observable returns at once, so the listener gets no callbacks at all, not even
        // modelComplete.
        if (observable == null) {
            return;
        }
        OnHttpChangeListener<T> httpListener = new OnHttpChangeListener<T>() {

            @Override
            public void onStart(Disposable disposable) {
                // The disposable is not kept here, so nothing in this class can cancel the
                // request.
                listener.modelStart();
            }

            @Override
            public void onNext(T data, String info) {
                listener.modelSucc(data, info);
            }

            @Override
            public void onError(Throwable exception) {
                LogUtil.e("BaseModel", exception.getMessage(), exception);
                // modelFail is followed by modelComplete so a listener's completion handling also
                // runs after a failure, not only on onComplete.
                listener.modelFail();
                listener.modelComplete();
            }

            @Override
            public void onComplete() {
                listener.modelComplete();
            }
        };
        BaseClient.subscribe(observable, httpListener);
    }

    /**
     * Overload for callers that need no result: the data and info passed to onNext are dropped and
     * modelSucc takes no arguments.
     */
    void request(Observable observable, OnModelChangeListener listener) {
        if (observable == null) {
            return;
        }
        OnHttpChangeListener<Object> httpListener = new OnHttpChangeListener<Object>() {
            @Override
            public void onStart(Disposable disposable) {
                listener.modelStart();
            }

            @Override
            public void onNext(Object data, String info) {
                listener.modelSucc();
            }

            @Override
            public void onError(Throwable exception) {
                LogUtil.e("BaseModel", exception.getMessage(), exception);
                listener.modelFail();
                listener.modelComplete();
            }

            @Override
            public void onComplete() {
                listener.modelComplete();
            }
        };
        BaseClient.subscribe(observable, httpListener);
    }
}
