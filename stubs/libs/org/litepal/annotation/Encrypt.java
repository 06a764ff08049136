// Stand-in for LitePal (not served): marks a String field that is stored encrypted (AES) in its column.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The algorithm value is never read in this stub; LitePal also accepts MD5.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Encrypt {

    /** Only "AES" is supported. */
    String algorithm();
}
