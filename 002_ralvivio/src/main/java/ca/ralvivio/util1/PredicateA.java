package ca.ralvivio.util1;

/**
 * A test on one value.
 */
public interface PredicateA<T> {

	public boolean evaluate(T t);
}
