package ca.ralvivio.dsq.service;

/**
 * A response whose XML does not have the shape the parser expects.
 */
public class UnexpectedXMLResponseFormatException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public UnexpectedXMLResponseFormatException(String message) {
		super(message);
	}
}
