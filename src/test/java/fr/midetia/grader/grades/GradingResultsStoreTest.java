/*
 * Drives GradingResultsStore directly. pass and fail record a named result with its maximum
 * points, writeGrades renders the text report, and writeSummary writes a delimited summary using
 * the given locale and separator. The cases cover multi-line causes, re-recording a name, a blank
 * cause, and writing into a folder that does not exist.
 */
package fr.midetia.grader.grades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class GradingResultsStoreTest {

	@Test
	void writesGradesAndSummary() throws Exception {
		GradingResultsStore grades = new GradingResultsStore("Store");
		grades.pass("adds", 2);
		// The cause spans two lines, and each one is indented by four spaces under the name in the
		// failures section.
		grades.fail("divides", "boom\nat line 3", 3, "");
		grades.writeGrades("target/store-grades.txt", Locale.US, false);
		grades.writeSummary("target/store-grades.csv", Locale.US, ",");

		assertEquals("Store\n"
				+ " 2.00 /  5.00\n\n"
				+ "Detailed grades:\n"
				+ " 2.00 /  2.00   adds\n"
				+ " 0.00 /  3.00   divides\n\n\n\n"
				+ "Detailed failures:\n\n"
				+ "divides\n"
				+ "    boom\n"
				+ "    at line 3\n\n",
				Files.readString(Path.of("target/store-grades.txt")));
		assertEquals("Label,Scope,Max,Value\n"
				+ "Store,Subtotal,5.00,2.00\n"
				+ "adds,Element,2.00,2.00\n"
				+ "divides,Element,3.00,0.00\n",
				Files.readString(Path.of("target/store-grades.csv")));
	}

	@Test
	void recordingANameAgainReplacesItsResultInItsFirstPlace() throws Exception {
		GradingResultsStore grades = new GradingResultsStore("Store");
		grades.pass("adds", 1);
		grades.pass("divides", 1);
		// Recording adds again keeps its first position but takes the new maximum 2 and value 0.
		// The subtotal becomes 2 + 1 = 3, with 1 earned.
		grades.fail("adds", "boom", 2, "");
		grades.writeSummary("target/replaced.csv", Locale.US, ";");

		assertEquals("Label;Scope;Max;Value\n"
				+ "Store;Subtotal;3.00;1.00\n"
				+ "adds;Element;2.00;0.00\n"
				+ "divides;Element;1.00;1.00\n",
				Files.readString(Path.of("target/replaced.csv")));
	}

	@Test
	void failureWithBlankCauseCountsButHasNoDetail() throws Exception {
		GradingResultsStore grades = new GradingResultsStore("Store");
		// A whitespace-only cause still costs the point and prints the feedback, but it adds no
		// entry under Detailed failures.
		grades.fail("adds", " ", 1, "Check the sum");
		grades.writeGrades("target/blank-cause.txt", Locale.US, false);

		assertEquals("Store\n"
				+ " 0.00 /  1.00\n\n"
				+ "Detailed grades:\n"
				+ " 0.00 /  1.00   adds\n"
				+ "                Check the sum\n\n\n\n"
				+ "Detailed failures:\n\n",
				Files.readString(Path.of("target/blank-cause.txt")));
	}

	@Test
	void writingIntoAMissingFolderThrows() {
		GradingResultsStore grades = new GradingResultsStore("Store");
		// Neither writer creates parent folders, so a path inside a missing folder raises
		// FileNotFoundException.
		assertThrows(FileNotFoundException.class, () -> grades.writeGrades("target/missing/grades.txt", Locale.US, false));
		assertThrows(FileNotFoundException.class, () -> grades.writeSummary("target/missing/grades.csv", Locale.US, ";"));
	}

}
