/*
 * Source of a settings Intent; PACKAGE names the package-name extra key.
 */
package lib.quasar.permission.core.platform;

import android.content.Intent;

public interface PlatformImp {
    String PACKAGE = "package";

    Intent settingIntent();
}
