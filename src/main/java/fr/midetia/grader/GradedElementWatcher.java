/*
 * Records pass and fail results for test methods of classes marked @GradedElement into one
 * GradingResultsStore kept in the root extension store, so every graded class in the run adds to
 * the same results. beforeAll creates that shared store on first use and, for the class marked
 * @LastGradedElement, claims a one-per-run marker. When that last class finishes, afterAll
 * retitles the store with its suiteName and writes the grades report and CSV summary from its
 * attributes, so only results recorded before then are included.
 */
package fr.midetia.grader;

import fr.midetia.grader.annotations.GradedElement;
import fr.midetia.grader.annotations.GradingInfo;
import fr.midetia.grader.annotations.LastGradedElement;
import fr.midetia.grader.grades.GradingResultsStore;

import java.util.Locale;
import java.util.Optional;

import org.junit.jupiter.api.extension.AfterAllCallback;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.TestWatcher;
import org.junit.platform.commons.support.AnnotationSupport;

public class GradedElementWatcher implements TestWatcher, BeforeAllCallback, AfterAllCallback {

	/**
	 * Key of the shared GradingResultsStore in the root store; the same string is also the store's
	 * initial title.
	 */
	private static final String GRADES_KEY = "grades";

	@Override
	public void testSuccessful(ExtensionContext context) {
		if (!isGraded(context)) return;
		GradingResultsStore grades = gradesOf(context);
		String methodDisplayName = context.getDisplayName();
		// Test methods of graded classes must carry @GradingInfo, otherwise get() throws
		// NoSuchElementException.
		double value = gradingInfoOf(context).get().value();
		grades.pass(methodDisplayName, value);
	}

	@Override
	public void testFailed(ExtensionContext context, Throwable cause) {
		if (!isGraded(context)) return;
		GradingResultsStore grades = gradesOf(context);
		String methodDisplayName = context.getDisplayName();
		double value = gradingInfoOf(context).get().value();
		String feedback = gradingInfoOf(context).get().feedback();
		grades.fail(methodDisplayName, getFailureCause(cause), value, feedback);
	}

	@Override
	public void beforeAll(ExtensionContext context) throws Exception {
		if (isLastGraded(context)) {
			// The marker lives in the root store, so a second @LastGradedElement class in the same
			// run fails here before its tests run.
			if (storeOf(context).get("last") != null) {
				throw new IllegalStateException("Last one already seen");
			}
			storeOf(context).put("last", "last");
		}
		// Only the first class to start creates the results store; later classes reuse it.
		if (storeOf(context).get(GRADES_KEY, GradingResultsStore.class) == null) {
			storeOf(context).put(GRADES_KEY, new GradingResultsStore(GRADES_KEY));
		}
	}

	@Override
	public void afterAll(ExtensionContext context) throws Exception {
		// Only the @LastGradedElement class writes output; the afterAll of any other class leaves
		// the shared results untouched.
		if (!isLastGraded(context)) return;
		GradingResultsStore grades = gradesOf(context);
		String suiteName = lastGradedElementOf(context).suiteName();
		grades.setClassDisplayName(suiteName);
		String gradesFilename = lastGradedElementOf(context).gradesFile();
		boolean alsoToStdout = lastGradedElementOf(context).stdout();
		String gradesLocale = lastGradedElementOf(context).gradesLocale();
		grades.writeGrades(gradesFilename, localeOf(gradesLocale), alsoToStdout);
		String summaryFilename = lastGradedElementOf(context).summaryFile();
		String summaryLocale = lastGradedElementOf(context).summaryLocale();
		String summaryDelimiter = lastGradedElementOf(context).summaryDelimiter();
		grades.writeSummary(summaryFilename, localeOf(summaryLocale), summaryDelimiter);
	}

	private static boolean isLastGraded(ExtensionContext context) {
		return AnnotationSupport.isAnnotated(context.getRequiredTestClass(), LastGradedElement.class);
	}

	private static boolean isGraded(ExtensionContext context) {
		return AnnotationSupport.isAnnotated(context.getRequiredTestClass(), GradedElement.class);
	}

	private static LastGradedElement lastGradedElementOf(ExtensionContext context) {
		return AnnotationSupport.findAnnotation(context.getRequiredTestClass(), LastGradedElement.class).get();
	}

	private static Optional<GradingInfo> gradingInfoOf(ExtensionContext context) {
		return AnnotationSupport.findAnnotation(context.getRequiredTestMethod(), GradingInfo.class);
	}

	private static ExtensionContext.Store storeOf(ExtensionContext context) {
		// Using the root context with a namespace private to this class makes stored values
		// visible from every test class in the run without clashing with other extensions.
		return context.getRoot().getStore(ExtensionContext.Namespace.create(GradedElementWatcher.class));
	}

	private static GradingResultsStore gradesOf(ExtensionContext context) {
		return storeOf(context).get(GRADES_KEY, GradingResultsStore.class);
	}

	/**
	 * Assertion messages are kept as they are, while other throwables get a type prefix, e.g. an
	 * IllegalStateException with message boom gives "Unexpected IllegalStateException: boom". A
	 * null assertion message becomes empty, and only the first newline is removed.
	 */
	private static String getFailureCause(Throwable cause) {
		String msg = null;
		if (cause instanceof AssertionError) {
			msg = cause.getMessage();
		} else {
			msg = "Unexpected " + cause.getClass().getSimpleName() + ": " + cause.getMessage();
		}
		if (msg == null) {
			msg = "";
		}
		msg = msg.replaceFirst("\n", "");
		return msg;
	}

	/**
	 * Null, blank or "default" selects the JVM default locale; any other tag goes to
	 * Locale.forLanguageTag.
	 */
	private static Locale localeOf(String localeTag) {
		if (localeTag == null || localeTag.isBlank() || localeTag.equals("default")) {
			return Locale.getDefault();
		}
		return Locale.forLanguageTag(localeTag);
	}

}
