/*
 * Stand-in for the kduck framework's @ApiJsonResponse documentation annotation.
 */
package com.calrenor.kduck.web.swagger;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiJsonResponse {

    String name() default "";

    ApiField[] value();

    String description() default "";

    boolean isArray() default false;
}
