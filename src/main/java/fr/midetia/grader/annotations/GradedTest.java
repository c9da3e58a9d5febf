/*
 * Class annotation that registers GradingWatcher and sets where that class's grades go: the text
 * report, optionally echoed to stdout, and the CSV summary with its delimiter. Each is
 * number-formatted with its own locale tag, where "default" means the JVM locale.
 */
package fr.midetia.grader.annotations;

import fr.midetia.grader.GradingWatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.junit.jupiter.api.extension.ExtendWith;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@ExtendWith(GradingWatcher.class)
public @interface GradedTest {

	public String gradesFile() default "results/grades.txt";
	public String gradesLocale() default "US";
	public boolean stdout() default true;
	public String summaryFile() default "results/grades.csv";
	public String summaryLocale() default "US";
	public String summaryDelimiter() default ";";

}
