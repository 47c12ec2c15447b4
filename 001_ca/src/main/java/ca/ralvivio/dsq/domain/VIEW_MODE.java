/*
 * Two display modes, on screen or for printing.
 */
package ca.ralvivio.dsq.domain;

public enum VIEW_MODE {
	VIEW, PRINT
}
