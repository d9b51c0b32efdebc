// Stand-in for the ActiveAndroid fork's @Column (not served): adds JSON-text columns (isJsonText, collection, element).
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    /** Column name; the field name when empty. */
    String name() default "";

    /** The value is stored as JSON text (Jackson). */
    boolean isJsonText() default false;

    /** For a JSON-text collection: the collection class and its element class. */
    Class<?> collection() default void.class;

    Class<?> element() default void.class;
}
