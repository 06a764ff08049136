// Stand-in for LitePal (not served): column options read by the stand-in's table builder.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Unlike LitePal's Column, there are no nullable or defaultValue options here.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /** A UNIQUE constraint on the column. */
    boolean unique() default false;

    /** An index on the column. */
    boolean index() default false;

    /** The field gets no column. */
    boolean ignore() default false;
}
