/*
 * Binds views to annotated fields by reflection as soon as a layout is set, so subclasses can use
 * those fields on the line after setContentView. The walk starts at the runtime class and climbs
 * toward FinalActivity, so fields declared in intermediate subclasses are bound too. For a
 * non-empty click value it also wires a listener that invokes the named method reflectively.
 */
package com.ixvato.das.afinal;

import android.app.Activity;
import android.view.View;

import com.ixvato.das.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Activity whose setContentView(int) fills the @ViewInject fields of its subclasses right away.
 */
public class FinalActivity extends Activity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        try {
            // The loop stops at FinalActivity, so fields of this class and of its platform
            // superclasses are never scanned.
            for (Class<?> c = getClass(); c != FinalActivity.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    ViewInject inject = field.getAnnotation(ViewInject.class);
                    if (inject == null) {
                        continue;
                    }
                    // When click is set, the id must exist in the layout that was just inflated,
                    // because the listener is attached to the found view.
                    View view = findViewById(inject.id());
                    field.setAccessible(true);
                    field.set(this, view);
                    if (inject.click().length() > 0) {
                        // getMethod finds only public methods, inherited ones included. A missing
                        // or non-public method surfaces as a RuntimeException out of
                        // setContentView.
                        final Method method = getClass().getMethod(inject.click(), View.class);
                        view.setOnClickListener(v -> {
                            try {
                                method.invoke(this, v);
                            } catch (ReflectiveOperationException e) {
                                // An exception thrown by the click method itself arrives wrapped
                                // in InvocationTargetException and is rethrown unchecked on the
                                // main thread.
                                throw new RuntimeException(e);
                            }
                        });
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
