/*
 * A read-only pair of two values; Pair implements it.
 */
package ca.ralvivio.util1;

public interface IPair<A, B> {

	public A getFirst();

	public B getSecond();
}
