/*
 * Marks a method with an int code. CLASS retention keeps this out of runtime reflection.
 */
package lib.quasar.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface PermissionAgain {
    int value();
}
