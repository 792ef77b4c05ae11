/*
 * Process-wide event bus built on one PublishSubject: post pushes any object, and subscribers
 * receive only objects of the class they ask for. Each subscription is subscribed on the io
 * scheduler, delivered on the Android main thread, and filed by class name so unSubscribe can
 * dispose every subscription for that type in one call. Events posted before a subscription exists
 * are not replayed to it.
 */
package lib.quasar.base.rx;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;

public class RxBus {
    /**
     * Serialized so that post may be called from several threads without breaking the observer
     * contract.
     */
    private final Subject<Object> mSubject = PublishSubject.create().toSerialized();

    /**
     * Keys are fully qualified class names and each value groups that type's subscriptions; the
     * map is created on first use.
     */
    private HashMap<String, CompositeDisposable> mSubjectHashMap;

    private static class SingletonHolder {
        private static RxBus instance = new RxBus();
    }


    private RxBus() {

    }

    public static RxBus getInstance() {
        return SingletonHolder.instance;
    }

    public void post(Object o) {
        mSubject.onNext(o);
    }

    public <T> Observable<T> toObservable(Class<T> tClass) {
        // ofType passes instances of the class and its subclasses, so a subscriber to a supertype
        // also receives subtype events.
        return mSubject.ofType(tClass);
    }

    public boolean hasObservers() {
        return mSubject.hasObservers();
    }

    public <T> Disposable doSubscribe(Class<T> type, Consumer<? super T> next, Consumer<? super Throwable> error) {
        Observable<T> observable = toObservable(type);
        // Consumers always run on the main thread, whatever thread called post.
        Disposable subscribe = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next, error);
        addSubscription(type, subscribe);
        return subscribe;
    }

    public <T> Disposable doSubscribe(Class<T> type, Consumer<? super T> next) {
        Observable<T> observable = toObservable(type);
        Disposable subscribe = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next);
        addSubscription(type, subscribe);
        return subscribe;
    }

    /**
     * Any Observable may be passed; type only decides which group its subscription is filed under
     * for unSubscribe.
     */
    public <T> Disposable doSubscribe(Observable<T> observable, Class<T> type, Consumer<? super T> next) {
        Disposable subscribe = observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next);
        addSubscription(type, subscribe);
        return subscribe;
    }

    public <T> Disposable doSubscribe(Observable<T> observable, Class<T> type, Consumer<? super T> next, Consumer<? super Throwable> error) {
        Disposable subscribe = observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next, error);
        addSubscription(type, subscribe);
        return subscribe;
    }

    private <T> void addSubscription(Class<T> typeClass, Disposable subscription) {
        if (mSubjectHashMap == null) {
            mSubjectHashMap = new HashMap<>();
        }
        String key = typeClass.getName();
        // Subscriptions of the same type go into the existing CompositeDisposable instead of
        // replacing it.
        if (mSubjectHashMap.get(key) != null) {
            mSubjectHashMap.get(key).add(subscription);
        } else {
            CompositeDisposable compositeSubscription = new CompositeDisposable();
            compositeSubscription.add(subscription);
            mSubjectHashMap.put(key, compositeSubscription);
        }
    }

    /**
     * Disposes all subscriptions of this type at once and removes the key, so a later doSubscribe
     * starts a new group; unknown types are ignored.
     */
    public <T> void unSubscribe(Class<T> tClass) {
        if (mSubjectHashMap == null) {
            return;
        }
        String key = tClass.getName();
        if (!mSubjectHashMap.containsKey(key)) {
            return;
        }
        if (mSubjectHashMap.get(key) != null) {
            mSubjectHashMap.get(key).dispose();
        }
        mSubjectHashMap.remove(key);
    }
}
