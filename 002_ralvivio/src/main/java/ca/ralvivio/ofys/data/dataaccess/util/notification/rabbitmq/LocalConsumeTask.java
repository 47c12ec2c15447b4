/*
 * Runnable that hands an already-built SessionStatusNotification to the consumer as an object
 * rather than as bytes, so no deserialization takes place. The notification is dispatched only
 * when it carries a session id. Dispatch mirrors the broker path: a Notification or a Notification
 * array goes to the matching process overload on the consumer. Any exception is caught and logged.
 */
package ca.ralvivio.ofys.data.dataaccess.util.notification.rabbitmq;

import ca.ralvivio.ofys.data.middle.dataobjects.notification.Notification;
import ca.ralvivio.ofys.data.middle.dataobjects.notification.SessionStatusNotification;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LocalConsumeTask implements Runnable {

	private static final Logger logger = Logger.getLogger(LocalConsumeTask.class.getName());
	
	private RabbitMqConsumer2 consumer;
	private SessionStatusNotification notification;
	
	public LocalConsumeTask(RabbitMqConsumer2 consumer, SessionStatusNotification notification) {
		this.consumer = consumer;
		this.notification = notification;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		try {
			logger.info("-->localDelivery " + this.notification);
			
			// The session id comes from the notification itself, unlike the broker path, which
			// asks the consumer for its active session; a null id drops the notification.
			Integer session = this.notification.getSessionId();
			if (session != null) {
                if (this.shouldProcess(session, this.notification)) {
                	// Appeler le callback avec la notification
                	this.onMessage(this.notification);
                }
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "consumer handleDelivery", e);
		}
	}

	private boolean shouldProcess(Integer sessionId, SessionStatusNotification notification) {
		boolean doitAnyway = true;
		return doitAnyway;
	}

	private void onMessage(Object object) {
		try {
			if (object instanceof Notification) {
				this.consumer.process((Notification) object);
			} else if (object instanceof Notification[]) {
				this.consumer.process((Notification[]) object);
			} else {
				logger.log(Level.SEVERE, "Unsupported message object received " + object);
			}
		} catch (Exception e) {
			String smessage;
			try {
				// Falls back to the toString exception's message if rendering the object itself
				// throws.
				smessage = String.valueOf(object);
			} catch (Exception e2) {
				smessage = e2.getMessage();
			}
			logger.log(Level.SEVERE, "Unexpected exception for message " + smessage, e);
		}
	}
}
