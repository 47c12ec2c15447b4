/*
 * A ThreadLocal whose threads each start with the single value given at construction, or null if
 * none was given, as one object that is not copied per thread.
 */
package ca.ralvivio.dsq.tools;

public final class MyThreadLocal<E> extends ThreadLocal<E> {
	private final E initialValue;

	public MyThreadLocal(E initialValue) {
		this.initialValue = initialValue;
	}

	public MyThreadLocal() {
		this(null);
	}

	@Override
	protected E initialValue() {
		return initialValue;
	}
}
