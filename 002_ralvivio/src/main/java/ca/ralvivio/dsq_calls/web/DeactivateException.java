/*
 * Thrown when the user chooses to deactivate signing for this session.
 */
package ca.ralvivio.dsq_calls.web;

public class DeactivateException extends Exception {
	private static final long serialVersionUID = 1;
}
