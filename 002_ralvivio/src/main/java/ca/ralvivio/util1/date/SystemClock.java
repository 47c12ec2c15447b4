/*
 * The TimeSource that reads the JVM's wall clock in epoch milliseconds.
 */
package ca.ralvivio.util1.date;

public class SystemClock implements TimeSource {

	@Override
	public long currentTimeInMillis() {
		return System.currentTimeMillis();
	}
}
