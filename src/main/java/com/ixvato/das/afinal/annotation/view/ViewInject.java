/*
 * Read by reflection in FinalActivity.setContentView, which needs RUNTIME retention. The field's
 * type must accept the view that is found, or the assignment throws.
 */
package com.ixvato.das.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a FinalActivity to receive findViewById(id); a non-empty click names a public
 * void name(View) method of the activity, bound as the view's OnClickListener.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    int id();

    String click() default "";
}
