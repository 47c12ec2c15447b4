/*
 * Immutable statistics entry: the time a notification passed and whether it was incoming or
 * outgoing.
 */
package ca.ralvivio.ofys.data.dataaccess.util.notification.rabbitmq;

public class NotificationData {

	// Static
	public static enum IO {IN, OUT};
	
	// Instance
	final long timeReceived;
	final IO type;
	
	public NotificationData(long timeReceived, IO type) {
		super();
		this.timeReceived = timeReceived;
		this.type = type;
	}
}
