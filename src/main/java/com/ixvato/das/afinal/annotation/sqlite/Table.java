/*
 * Supplies a table name that FinalDb's table() reads at runtime, which is why the retention is
 * RUNTIME. The name goes into the SQL exactly as given.
 */
package com.ixvato.das.afinal.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Gives the FinalDb table name of a class in place of the default one.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String name();
}
