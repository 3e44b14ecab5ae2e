// Stand-in for the Testin crash agent's TestinUncaughtExceptionHandler: an app's own hand-off after a crash report.
package com.testin.agent;

public interface TestinUncaughtExceptionHandler {
	void testinUncaughtException();
}
