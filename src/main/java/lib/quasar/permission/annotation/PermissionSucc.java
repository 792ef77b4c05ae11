/*
 * Method marker holding an int code; CLASS retention omits it from runtime reflection.
 */
package lib.quasar.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface PermissionSucc {
    int value();
}
