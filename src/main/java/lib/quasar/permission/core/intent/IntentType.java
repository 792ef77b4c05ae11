/*
 * Two int settings-intent kinds; SOURCE retention drops the annotation itself after compiling.
 */
package lib.quasar.permission.core.intent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface IntentType {

    int GOOGLE_SETTING = 0;
    int SYSTEM_SETTING = 1;
}
