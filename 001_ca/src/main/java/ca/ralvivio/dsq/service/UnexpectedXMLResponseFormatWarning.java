package ca.ralvivio.dsq.service;

import java.io.Serializable;

/**
 * A part of a response that was not parsed, or not as expected; kept with the transaction.
 */
public class UnexpectedXMLResponseFormatWarning implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String message;

	public UnexpectedXMLResponseFormatWarning(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "UnexpectedXMLResponseFormatWarning [" + message + "]";
	}
}
