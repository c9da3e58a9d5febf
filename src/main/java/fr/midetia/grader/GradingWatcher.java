/*
 * Grades the test methods of a single class marked @GradedTest. Each test carrying @Grade is
 * recorded as passed or failed in a GradingResultsStore held by this extension instance, and when
 * the class finishes, its grades report and CSV summary are written to the files named by the
 * class's @GradedTest. beforeAll must run first, since it creates the store and titles it with the
 * class display name; tests without @Grade are ignored.
 */
package fr.midetia.grader;

import fr.midetia.grader.annotations.Grade;
import fr.midetia.grader.annotations.GradedTest;
import fr.midetia.grader.grades.GradingResultsStore;

import java.util.Locale;

import org.junit.jupiter.api.extension.AfterAllCallback;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.TestWatcher;
import org.junit.platform.commons.support.AnnotationSupport;

public class GradingWatcher implements TestWatcher, BeforeAllCallback, AfterAllCallback {

	/**
	 * Class display name captured in beforeAll and used as the report title.
	 */
	private String classDisplayName;
	/**
	 * Null until beforeAll runs; each beforeAll call makes a fresh store, so results from one
	 * class do not mix with another's.
	 */
	private GradingResultsStore grades;

	@Override
	public void beforeAll(ExtensionContext context) throws Exception {
		classDisplayName = context.getDisplayName();
		grades = new GradingResultsStore(classDisplayName);
	}

	@Override
	public void testSuccessful(ExtensionContext context) {
		if (isGraded(context)) {
			String methodDisplayName = context.getDisplayName();
			grades.pass(methodDisplayName, getGradeValue(context));
		}
	}

	@Override
	public void testFailed(ExtensionContext context, Throwable cause) {
		if (isGraded(context)) {
			String methodDisplayName = context.getDisplayName();
			// Records the method name, the failure text, the points and the @Grade feedback that
			// is printed under the failed line in the report.
			grades.fail(methodDisplayName, getFailureCause(cause), getGradeValue(context), getGradeFeedback(context));
		}
	}

	@Override
	public void testAborted(ExtensionContext context, Throwable cause) {
		// Any aborted test, graded or not, ends with this exception instead of being recorded.
		throw new UnsupportedOperationException("Aborted tests not supported yet");
	}

	@Override
	public void afterAll(ExtensionContext context) throws Exception {
		// Output settings come from the class's @GradedTest, so the class must carry it, or get()
		// throws NoSuchElementException.
		String gradesFilename = gradesFile(context);
		boolean alsoToStdout = stdout(context);
		Locale gradesLocale = gradesLocale(context);
		grades.writeGrades(gradesFilename, gradesLocale, alsoToStdout);
		String summaryFilename = summaryFile(context);
		Locale summaryLocale = summaryLocale(context);
		String summaryDelimiter = summaryDelimiter(context);
		grades.writeSummary(summaryFilename, summaryLocale, summaryDelimiter);
	}

	/**
	 * Same rules as in GradedElementWatcher: assertion messages are kept, other throwables are
	 * prefixed with "Unexpected" and their simple type name, null messages become empty, and the
	 * first newline is removed.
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

	private static boolean isGraded(ExtensionContext context) {
		return AnnotationSupport.isAnnotated(context.getRequiredTestMethod(), Grade.class);
	}

	private static double getGradeValue(ExtensionContext context) {
		return AnnotationSupport.findAnnotation(context.getRequiredTestMethod(), Grade.class).get().value();
	}

	private static String getGradeFeedback(ExtensionContext context) {
		return AnnotationSupport.findAnnotation(context.getRequiredTestMethod(), Grade.class).get().feedback();
	}

	private static String gradesFile(ExtensionContext context) {
		return AnnotationSupport.findAnnotation(context.getRequiredTestClass(), GradedTest.class).get().gradesFile();
	}

	private static String summaryFile(ExtensionContext context) {
		return AnnotationSupport.findAnnotation(context.getRequiredTestClass(), GradedTest.class).get().summaryFile();
	}

	private static boolean stdout(ExtensionContext context) {
		return AnnotationSupport.findAnnotation(context.getRequiredTestClass(), GradedTest.class).get().stdout();
	}

	/**
	 * Only the exact tag "default" maps to the JVM locale; the annotation default "US" and any
	 * other tag go to Locale.forLanguageTag.
	 */
	private static Locale gradesLocale(ExtensionContext context) {
		String tag = AnnotationSupport.findAnnotation(context.getRequiredTestClass(), GradedTest.class).get().gradesLocale();
		if (tag.equals("default")) {
			return Locale.getDefault();
		}
		return Locale.forLanguageTag(tag);
	}

	private static Locale summaryLocale(ExtensionContext context) {
		String tag = AnnotationSupport.findAnnotation(context.getRequiredTestClass(), GradedTest.class).get().summaryLocale();
		if (tag.equals("default")) {
			return Locale.getDefault();
		}
		return Locale.forLanguageTag(tag);
	}

	private static String summaryDelimiter(ExtensionContext context) {
		return AnnotationSupport.findAnnotation(context.getRequiredTestClass(), GradedTest.class).get().summaryDelimiter();
	}

}
