/*
 * Checked exception that carries no message or cause.
 */
package ca.ralvivio.dsq_calls.web;

public class CancelException extends Exception {

	private static final long serialVersionUID = 1L;

	public CancelException() {
	}

}
