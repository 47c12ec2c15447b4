package ca.ralvivio.dsq.domain;

/**
 * The location from which a request is sent (Location2 is one).
 */
public interface Location extends ILocation {
}
