/*
 * The default clock, which answers with the JVM's wall-clock time.
 */
package ca.ralvivio.dsq.service;

public final class SystemTimeSource implements DSQTimeSource {
	@Override
	public long currentTimeMillis() {
		return System.currentTimeMillis();
	}
}
