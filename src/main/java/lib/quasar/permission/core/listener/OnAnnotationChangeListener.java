/*
 * Reports permission request results for a target of type T, with request code and permission
 * names; onDenied also gets an Intent.
 */
package lib.quasar.permission.core.listener;

import android.content.Intent;

import java.util.List;

public interface OnAnnotationChangeListener<T> {
    String NAME = "$$OnAnnotationChangeListener";

    void onSucc(T t, int code, List<String> permissions);

    void onFail(T t, int code, List<String> permissions);

    void onDenied(T t, int code, List<String> permissions, Intent intent);

    void onAgain(T t, int code, List<String> permissions);

}
