/*
 * Holds one process-wide clock, which defaults to the system clock, and exposes it through
 * synchronized static accessors so every read sees the latest replacement.
 */
package ca.ralvivio.dsq.service;

public final class DSQTimeSourceProvider {
	private static DSQTimeSource source = new SystemTimeSource();
	
	public static synchronized DSQTimeSource getSource() {
		return source;
	}
	
	/**
	 * A null argument restores a new system clock instead of storing null, so currentTimeMillis
	 * below always has a clock to call.
	 */
	public static synchronized void setSource(DSQTimeSource source) {
		if (source == null) {
			DSQTimeSourceProvider.source = new SystemTimeSource();
		} else {
			DSQTimeSourceProvider.source = source;
		}
	}
	
	public static synchronized long currentTimeMillis() {
		return source.currentTimeMillis();
	}
}
