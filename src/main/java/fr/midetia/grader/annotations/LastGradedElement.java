/*
 * Marks the one class per run whose completion writes the shared results of all @GradedElement
 * classes. suiteName becomes the report title, and the other attributes work as in GradedTest,
 * with files defaulting to the working directory.
 */
package fr.midetia.grader.annotations;

import fr.midetia.grader.GradedElementWatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.junit.jupiter.api.extension.ExtendWith;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@ExtendWith(GradedElementWatcher.class)
public @interface LastGradedElement {

	public String suiteName();
	public String gradesFile() default "grades.txt";
	public String gradesLocale() default "US";
	public boolean stdout() default true;
	public String summaryFile() default "grades.csv";
	public String summaryLocale() default "US";
	public String summaryDelimiter() default ";";

}
