/*
 * Stand-in for the kduck framework's @ApiField documentation annotation.
 */
package com.calrenor.kduck.web.swagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ApiField {

    String name();

    String value() default "";

    String paramType() default "";

    String dataType() default "";

    boolean required() default false;

    String description() default "";
}
