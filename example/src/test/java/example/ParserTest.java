/*
 * Sample graded element worth two points, counted in the suite that the class marked last closes.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.midetia.grader.annotations.GradedElement;
import fr.midetia.grader.annotations.GradingInfo;

import org.junit.jupiter.api.Test;

@GradedElement
class ParserTest {

	@Test
	@GradingInfo(2)
	void parsesANumber() {
		assertEquals(42, Integer.parseInt("42"));
	}

}
