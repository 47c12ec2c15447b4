package ca.ralvivio.util1;

/**
 * A function of one argument: gives an R for an A.
 */
public interface ProviderAR<A, R> {

	public R get(A a);
}
