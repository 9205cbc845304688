/*
 * Stand-in for xUtils 2, which no registry serves: written from this app's callers.
 * A field marked with the id of the view that ViewUtils.inject sets into it.
 */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    /**
     * xUtils' parentId element is absent here.
     */
    int value();
}
