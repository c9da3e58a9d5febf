/*
 * Runs one graded fixture class through the Jupiter engine and checks the report written when it
 * completes. Only methods with @Grade are counted, so ungraded() passes but appears nowhere. A
 * bare @Grade is worth 1 point. For a thrown exception, the failure detail reads "Unexpected",
 * then the exception type and its message.
 */
package fr.midetia.grader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.platform.engine.discovery.DiscoverySelectors.selectClass;

import fr.midetia.grader.annotations.Grade;
import fr.midetia.grader.annotations.GradedTest;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.platform.testkit.engine.EngineTestKit;

class GradingWatcherTest {

	/**
	 * Method-name ordering fixes the run order, which matches the alphabetical order of the report
	 * rows below.
	 */
	@TestMethodOrder(MethodOrderer.MethodName.class)
	@GradedTest(gradesFile = "target/class-grades.txt", summaryFile = "target/class-grades.csv", stdout = false)
	static class Fixture {

		@Test
		@Grade(2.5)
		void passing() {}

		@Test
		@Grade(value = 1.5, feedback = "Check the sum")
		void failing() {
			assertEquals(3, 1 + 1, "wrong sum");
		}

		@Test
		@Grade
		@SuppressWarnings("divzero")
		void throwing() {
			// Using a local variable rather than a literal divisor means the division throws
			// ArithmeticException when the test runs.
			int zero = 0;
			System.out.println(1 / zero);
		}

		@Test
		void ungraded() {}
	}

	@Test
	void writesTheGradesOfTheGradedMethods() throws Exception {
		// passing() and ungraded() succeed, while failing() and throwing() fail, giving 2 and 2.
		EngineTestKit.engine("junit-jupiter").selectors(selectClass(Fixture.class)).execute()
				.testEvents().assertStatistics(stats -> stats.succeeded(2).failed(2));

		// The total is 2.5 + 1.5 + 1 = 5.00. Only passing() earns its points, giving 2.50.
		assertEquals("GradingWatcherTest$Fixture\n"
				+ " 2.50 /  5.00\n\n"
				+ "Detailed grades:\n"
				+ " 0.00 /  1.50   failing()\n"
				+ "                Check the sum\n"
				+ " 2.50 /  2.50   passing()\n"
				+ " 0.00 /  1.00   throwing()\n\n\n\n"
				+ "Detailed failures:\n\n"
				+ "failing()\n"
				+ "    wrong sum ==> expected: <3> but was: <2>\n\n"
				+ "throwing()\n"
				+ "    Unexpected ArithmeticException: / by zero\n\n",
				Files.readString(Path.of("target/class-grades.txt")));
		assertEquals("Label;Scope;Max;Value\n"
				+ "GradingWatcherTest$Fixture;Subtotal;5.00;2.50\n"
				+ "failing();Element;1.50;0.00\n"
				+ "passing();Element;2.50;2.50\n"
				+ "throwing();Element;1.00;0.00\n",
				Files.readString(Path.of("target/class-grades.csv")));
	}

}
