package ca.ralvivio.dsq.domain;

/**
 * The provider on whose behalf a request is sent (BasicProvider is one).
 */
public interface Author extends IProvider {
}
