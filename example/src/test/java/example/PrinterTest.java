/*
 * Sample closing class of a graded suite: @LastGradedElement names the suite, so the combined
 * report for the graded elements run before it is written here.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.midetia.grader.annotations.GradedElement;
import fr.midetia.grader.annotations.GradingInfo;
import fr.midetia.grader.annotations.LastGradedElement;

import org.junit.jupiter.api.Test;

@GradedElement
@LastGradedElement(suiteName = "Parser and printer")
class PrinterTest {

	@Test
	@GradingInfo(value = 1, feedback = "Pad to two digits")
	void padsANumber() {
		assertEquals("07", String.valueOf(7));
	}

}
