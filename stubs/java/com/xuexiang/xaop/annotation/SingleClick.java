// Stand-in for XAOP's SingleClick (com.xuexiang.xaop.annotation): marker for click handlers that should ignore fast repeats, written from the app's callers.
package com.xuexiang.xaop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SingleClick {
}
