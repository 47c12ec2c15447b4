/*
 * Declares a clock abstraction that returns the current time in milliseconds as a long.
 */
package ca.ralvivio.dsq.service;

public interface DSQTimeSource {
	public long currentTimeMillis();
}
