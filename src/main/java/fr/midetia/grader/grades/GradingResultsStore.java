/*
 * Collects graded results keyed by method display name in insertion order and renders them as a
 * plain-text report and a delimited summary. pass and fail store one GradingResult per name, and
 * the private totals sum full points and earned points over all entries. writeGrades and
 * writeSummary format those totals and each entry with the given locale before writing them to a
 * file.
 */
package fr.midetia.grader.grades;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.Locale;

public class GradingResultsStore extends LinkedHashMap<String, GradingResult> {

	private String classDisplayName;

	public GradingResultsStore(String classDisplayName) {
		this.classDisplayName = classDisplayName;
	}

	public void setClassDisplayName(String classDisplayName) {
		this.classDisplayName = classDisplayName;
	}

	/**
	 * A repeated display name replaces the earlier result but keeps its original position, as
	 * LinkedHashMap does on re-insertion.
	 */
	public void pass(String methodDisplayName, double value) {
		put(methodDisplayName, GradingResult.pass(methodDisplayName, value));
	}

	public void fail(String methodDisplayName, String cause, double value, String feedback) {
		put(methodDisplayName, GradingResult.fail(methodDisplayName, cause, value, feedback));
	}

	public void writeGrades(String gradesFile, Locale locale, boolean toStdOut) throws IOException {
		String content = grades(locale);
		if (toStdOut) {
			System.out.println(content);
		}
		// PrintWriter creates or truncates the file and throws FileNotFoundException if its parent
		// directory does not exist.
		PrintWriter out = new PrintWriter(gradesFile);
		out.print(content);
		out.close();
		System.out.println("Results also written to " + gradesFile);
	}

	public void writeSummary(String summaryFile, Locale locale, String delimiter) throws IOException {
		PrintWriter out = new PrintWriter(summaryFile);
		out.print(csvSummary(locale, delimiter));
		out.close();
	}

	private double maxClassScore() {
		double score = 0;
		for (GradingResult grade: values()) score += grade.value;
		return score;
	}

	private double actualClassScore() {
		double score = 0;
		for (GradingResult grade: values()) score += grade.score();
		return score;
	}

	/**
	 * Prefixes each line and ends it with a newline, e.g. "a\nb" with four spaces gives four
	 * spaces and a, a newline, then four spaces and b, and a newline.
	 */
	private static String offset(String txt, String offset) {
		StringBuilder builder = new StringBuilder();
		for (String line: txt.split("\n")) {
			builder.append(offset + line + "\n");
		}
		return builder.toString();
	}

	private String grades(Locale locale) {
		StringBuilder builder = new StringBuilder();

		// Displaying results
		builder.append(classDisplayName + "\n");
		// With Locale.US, 3.5 earned out of 5 prints as " 3.50 /  5.00"; a French locale would use
		// commas.
		builder.append(String.format(locale, "%5.2f / %5.2f%n", actualClassScore(), maxClassScore()));
		builder.append("\n");

		// Detailed Results
		builder.append("Detailed grades:\n");
		int nbFailures = 0;
		for (GradingResult grade: values()) {
			builder.append(String.format(locale, "%5.2f / %5.2f   %s%n", grade.score(), grade.value, grade.methodDisplayName));
			if (!grade.passed) {
				// Feedback is read only for failures, since passed results hold null there.
				if (!grade.feedback.isBlank()) {
					// Thirteen blank columns plus the three-space gap line the feedback up under
					// the method name, which starts after the 16-character score part.
					builder.append(String.format("%13s   %s%n", "", grade.feedback));
				}
				nbFailures++;
			}
		}

		if (nbFailures > 0) {
			builder.append("\n");
			builder.append("\n");
			builder.append("\n");
			builder.append("Detailed failures:\n");
			builder.append("\n");
			for (GradingResult grade: values()) {
				if (!grade.passed && !grade.failureCause.isBlank()) {
					builder.append(String.format("%s%n", grade.methodDisplayName));
					// offset already ends with a newline, so %n leaves a blank line after each
					// failure.
					builder.append(String.format("%s%n", offset(grade.failureCause, "    ")));
				}
			}
		}

		return builder.toString();
	}

	private String csvSummary(Locale locale, String delimiter) {
		StringBuilder builder = new StringBuilder();

		// Displaying results
		builder.append("Label");
		builder.append(delimiter);
		builder.append("Scope");
		builder.append(delimiter);
		builder.append("Max");
		builder.append(delimiter);
		builder.append("Value");
		builder.append("\n");
		builder.append(classDisplayName);
		builder.append(delimiter);
		builder.append("Subtotal");
		builder.append(delimiter);
		// The Subtotal row sums all entries, e.g. with Locale.US and delimiter ';', two tests
		// worth 2 and 3 where only the first passed give "Subtotal;5.00;2.00" after the class
		// name.
		builder.append(String.format(locale, "%.2f", maxClassScore()));
		builder.append(delimiter);
		builder.append(String.format(locale, "%.2f", actualClassScore()));
		builder.append("\n");

		for (GradingResult grade: values()) {
			builder.append(grade.methodDisplayName);
			builder.append(delimiter);
			builder.append("Element");
			builder.append(delimiter);
			builder.append(String.format(locale, "%.2f", grade.value));
			builder.append(delimiter);
			builder.append(String.format(locale, "%.2f", grade.score()));
			builder.append("\n");
		}

		return builder.toString();
	}

}
