/*
 * Source-retained annotation for methods that carries one string value and is restricted to the
 * library group.
 */
package app.meta;

import androidx.annotation.RestrictTo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD})
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public @interface MethodGroup {
    String value();
}
