/*
 * Runs nested fixture classes through the Jupiter engine with EngineTestKit and checks how graded
 * elements combine into one suite report. Classes run in class-name order, so the class marked
 * last finishes after the others and writes both the text grades and the summary. The summary here
 * uses the French locale, so decimals use commas. A second class marked last in the same run makes
 * its own container fail with IllegalStateException.
 */
package fr.midetia.grader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;
import static org.junit.platform.engine.discovery.DiscoverySelectors.selectClass;
import static org.junit.platform.testkit.engine.EventConditions.container;
import static org.junit.platform.testkit.engine.EventConditions.event;
import static org.junit.platform.testkit.engine.EventConditions.finishedWithFailure;
import static org.junit.platform.testkit.engine.TestExecutionResultConditions.instanceOf;
import static org.junit.platform.testkit.engine.TestExecutionResultConditions.message;

import fr.midetia.grader.annotations.GradedElement;
import fr.midetia.grader.annotations.GradingInfo;
import fr.midetia.grader.annotations.LastGradedElement;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.platform.testkit.engine.EngineExecutionResults;
import org.junit.platform.testkit.engine.EngineTestKit;

class GradedElementWatcherTest {

	@GradedElement
	static class First {

		@Test
		@GradingInfo(2.5)
		void parses() {}
	}

	@GradedElement
	@LastGradedElement(suiteName = "Suite", gradesFile = "target/suite-grades.txt",
			summaryFile = "target/suite-grades.csv", summaryLocale = "fr", stdout = false)
	static class Last {

		@Test
		@GradingInfo(value = 1, feedback = "Read the spec")
		void prints() {
			fail("nothing printed");
		}
	}

	@LastGradedElement(suiteName = "Other", gradesFile = "target/other-grades.txt",
			summaryFile = "target/other-grades.csv", stdout = false)
	static class SecondLast {

		@Test
		void runs() {}
	}

	/**
	 * ClassName ordering makes First run before Last and Last before SecondLast, which is the
	 * order both tests rely on.
	 */
	private static EngineExecutionResults run(Class<?> first, Class<?> last) {
		return EngineTestKit.engine("junit-jupiter")
				.configurationParameter("junit.jupiter.testclass.order.default", "org.junit.jupiter.api.ClassOrderer$ClassName")
				.selectors(selectClass(first), selectClass(last)).execute();
	}

	@Test
	void writesOneReportForTheWholeSuite() throws Exception {
		run(First.class, Last.class);

		// The maximum of 3.50 is First's 2.5 plus Last's 1. prints() fails, so it earns 0, and
		// both its feedback line and its failure message appear.
		assertEquals("Suite\n"
				+ " 2.50 /  3.50\n\n"
				+ "Detailed grades:\n"
				+ " 2.50 /  2.50   parses()\n"
				+ " 0.00 /  1.00   prints()\n"
				+ "                Read the spec\n\n\n\n"
				+ "Detailed failures:\n\n"
				+ "prints()\n"
				+ "    nothing printed\n\n",
				Files.readString(Path.of("target/suite-grades.txt")));
		// In the French locale 3.5 renders as 3,50. The Subtotal row comes before one Element row
		// for each graded test.
		assertEquals("Label;Scope;Max;Value\n"
				+ "Suite;Subtotal;3,50;2,50\n"
				+ "parses();Element;2,50;2,50\n"
				+ "prints();Element;1,00;0,00\n",
				Files.readString(Path.of("target/suite-grades.csv")));
	}

	@Test
	void refusesASecondLastGradedElement() {
		// Last has already closed the suite, so SecondLast, also marked last, fails its container
		// with exactly this message.
		run(Last.class, SecondLast.class).containerEvents().assertThatEvents().haveExactly(1,
				event(container(SecondLast.class), finishedWithFailure(instanceOf(IllegalStateException.class),
						message("Last one already seen"))));
	}

}
