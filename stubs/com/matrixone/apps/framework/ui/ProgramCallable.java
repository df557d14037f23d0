/* Stand-in for ENOVIA's com.matrixone.apps.framework.ui.ProgramCallable: marks a JPO method that the UI may call. */
package com.matrixone.apps.framework.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ProgramCallable {
}
