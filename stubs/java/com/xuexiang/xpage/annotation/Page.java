// Stand-in for XPage's @Page (com.xuexiang.xpage): marks a page fragment; read at build time by stubs/processor.
package com.xuexiang.xpage.annotation;

import com.xuexiang.xpage.enums.CoreAnim;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Page {
    /** Page name; empty means the class's simple name. */
    String name() default "";

    CoreAnim anim() default CoreAnim.slide;

    /** Argument keys the page reads (informative only). */
    String[] params() default {};
}
