/*
 * Marks a test method graded by GradingWatcher: value is its points, and non-blank feedback is
 * printed under it when it fails.
 */
package fr.midetia.grader.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Grade {

	public double value() default 1.0;

	public String feedback() default "";

}
