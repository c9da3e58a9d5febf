/*
 * Sample graded test class in which each @Grade method carries its point value and, optionally,
 * feedback attached to that method's grade.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.midetia.grader.annotations.Grade;
import fr.midetia.grader.annotations.GradedTest;

import org.junit.jupiter.api.Test;

@GradedTest
class CalculatorTest {

	@Test
	@Grade(2)
	void adds() {
		// Math.addExact throws ArithmeticException on int overflow instead of wrapping, though 2 +
		// 3 stays in range.
		assertEquals(5, Math.addExact(2, 3));
	}

	@Test
	@Grade(value = 1.5, feedback = "Integer division rounds toward zero")
	void divides() {
		assertEquals(-2, -7 / 4, "-7 / 4");
	}

}
