// Stands in for com.hanzhifengyun:rxbus (not served by any registry): the OnSubscribe annotation.
package com.hanzhifengyun.rxbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public one-argument method of a registered object as a handler of the events whose
 * type its parameter accepts.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnSubscribe {
    int code() default -1;

    ThreadType threadType() default ThreadType.UI;
}
