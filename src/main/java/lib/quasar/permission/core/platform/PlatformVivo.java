/*
 * Builds an explicit Intent to a fixed external settings activity, tagged with this app's package
 * name.
 */
package lib.quasar.permission.core.platform;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

public class PlatformVivo implements PlatformImp {
    final Activity activity;

    public PlatformVivo(Activity activity) {
        this.activity = activity;
    }

    private final String MAIN_CLS = "com.iqoo.secure.MainActivity";
    private final String PKG = "com.iqoo.secure";

    @Override
    public Intent settingIntent() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PACKAGE, activity.getPackageName());
        // With an explicit component, starting it throws ActivityNotFoundException where that
        // package is not installed.
        intent.setComponent(new ComponentName(PKG, MAIN_CLS));
        return intent;
    }
}
