/*
 * Points and failure feedback of a test method in a @GradedElement class, read by
 * GradedElementWatcher; blank feedback prints nothing.
 */
package fr.midetia.grader.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface GradingInfo {

	public double value() default 1.0;

	public String feedback() default "";

}
