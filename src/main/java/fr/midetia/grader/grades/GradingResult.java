/*
 * Immutable outcome of one graded test. pass leaves failureCause and feedback null, so those are
 * read only for failed results. value always holds the test's full points, and score() returns
 * value when passed and 0 otherwise, e.g. a failed 2.5-point test scores 0.0 yet still adds 2.5 to
 * the maximum.
 */
package fr.midetia.grader.grades;

class GradingResult {

	final String methodDisplayName;
	final boolean passed;
	final String failureCause;
	final double value;
	final String feedback;

	private GradingResult(String methodDisplayName, boolean passed, String failureCause, double value, String feedback) {
		this.methodDisplayName = methodDisplayName;
		this.passed = passed;
		this.failureCause = failureCause;
		this.value = value;
		this.feedback = feedback;
	}


	public static GradingResult pass(String methodDisplayName, double value) {
		return new GradingResult(methodDisplayName, true, null, value, null);
	}

	public static GradingResult fail(String methodDisplayName, String failureCause, double value, String feedback) {
		return new GradingResult(methodDisplayName, false, failureCause, value, feedback);
	}

	public double score() {
		return passed ? value : 0.0;
	}

}
