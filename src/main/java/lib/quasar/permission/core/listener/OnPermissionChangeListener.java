/*
 * Four permission-result callbacks taking a request code and permission list; onDenied also
 * receives an Intent.
 */
package lib.quasar.permission.core.listener;

import android.content.Intent;

import java.util.List;

public interface OnPermissionChangeListener {
    void onSucc(int code, List<String> permissions);

    void onFail(int code, List<String> permissions);

    void onDenied(int code, List<String> permissions, Intent intent);

    void onAgain(int code, List<String> permissions);

}
