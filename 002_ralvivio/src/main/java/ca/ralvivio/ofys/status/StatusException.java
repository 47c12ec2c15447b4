/*
 * Runtime exception carrying an IStatus, with "severity : message" as its message and the status
 * exception as cause; ERROR with "disk full" gives "ERROR : disk full". A null status yields null
 * message and cause.
 */
package ca.ralvivio.ofys.status;

public class StatusException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final IStatus status;

	public StatusException(final IStatus status) {
		super(status == null ? null : status.getSeverity() + " : " + status.getMessage(),
				status == null ? null : status.getException() 
				);
		this.status = status;
	}

	public IStatus getStatus() {
		return this.status;
	}
	
	public static void throwNonOkToProceed(final IStatus status) throws StatusException
	{
		// For a MultiStatus this throws once any child is not ok to proceed.
		if ( status.isOkToProceed() == false ) {
			throw new StatusException(status);
		}		
	}
	
	public static void throwNewBug(final String message) throws StatusException
	{
		throw new StatusException( new Status(IStatus.Severity.BUG, message) );
	}
}
