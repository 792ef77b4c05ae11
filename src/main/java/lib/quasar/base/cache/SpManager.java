package lib.quasar.base.cache;

import android.content.Context;
import android.content.SharedPreferences;

import lib.quasar.context.BaseApp;

/**
 * SharedPreferences 读写：put 之后 apply 才保存
 */
public final class SpManager {

    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private SpManager(String fileName) {
        preferences = BaseApp.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static SpManager getInstance(String fileName) {
        return new SpManager(fileName);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        if (editor == null) {
            editor = preferences.edit();
        }
        editor.putBoolean(key, value);
    }

    public void apply() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }
}
