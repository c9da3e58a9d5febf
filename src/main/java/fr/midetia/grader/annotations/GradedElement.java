/*
 * Class annotation that registers GradedElementWatcher; only test methods of classes carrying it
 * have their @GradingInfo results added to the run's shared grades.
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
public @interface GradedElement {}
