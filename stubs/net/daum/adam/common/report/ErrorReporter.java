// Stand-in for the ad SDK part: the error reporter; it reports nothing.
package net.daum.adam.common.report;

public final class ErrorReporter {

	private static ErrorReporter instance = null;

	public static ErrorReporter getInstance() {
		if (instance == null)
			instance = new ErrorReporter();
		return instance;
	}

	public void report(Exception e) {
	}
}
