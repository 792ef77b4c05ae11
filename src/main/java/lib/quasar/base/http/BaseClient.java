/*
 * Subscribes a raw RxJava Observable so its work runs on the io scheduler and every callback
 * arrives on the Android main thread, forwarding each event to an OnHttpChangeListener. Values
 * wrapped in HttpResult are split into payload and result code before they reach the listener, and
 * any other value passes through unwrapped. The listener receives the Disposable first and can use
 * it to cancel the request.
 */
package lib.quasar.base.http;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import lib.quasar.base.http.listener.OnHttpChangeListener;

/**
 * 网络请求的订阅：子线程请求，主线程回调，并拆开服务器的统一返回格式
 */
public final class BaseClient {

    private BaseClient() {
    }

    /**
     * onNext 收到数据和服务器的结果码；网络、状态码和解析错误进入 onError
     */
    @SuppressWarnings("unchecked")
    public static <T> void subscribe(Observable observable, OnHttpChangeListener<T> listener) {
        ((Observable<Object>) observable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        listener.onStart(d);
                    }

                    @Override
                    public void onNext(Object value) {
                        // Values not wrapped in the envelope still reach onNext, but with a null
                        // code, so listeners must not assume a code is present.
                        if (value instanceof HttpResult) {
                            HttpResult<T> result = (HttpResult<T>) value;
                            listener.onNext(result.getData(), result.getCode());
                        } else {
                            listener.onNext((T) value, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        listener.onComplete();
                    }
                });
    }
}
