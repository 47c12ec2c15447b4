/*
 * Runnable that handles one message delivered by the broker. On run it reads the raw body back
 * into an object with Java deserialization, limited to the classes the filter allows, and passes
 * that object to the consumer according to its type. Nothing is read unless the consumer reports
 * an active session id. Exceptions from reading or dispatch are caught and logged rather than
 * thrown.
 */
package ca.ralvivio.ofys.data.dataaccess.util.notification.rabbitmq;

import ca.ralvivio.ofys.data.middle.dataobjects.notification.Notification;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BasicConsumeTask implements Runnable {

	private static final Logger logger = Logger.getLogger(BasicConsumeTask.class.getName());

	// Classes the server's notifications are made of; any other class in a message is refused
	private static final ObjectInputFilter messageFilter = ObjectInputFilter.Config.createFilter(
			"ca.ralvivio.ofys.data.middle.dataobjects.notification.Notification;ca.ralvivio.ofys.data.middle.dataobjects.notification.Notification$Priority;"
			+ "ca.ralvivio.ofys.data.middle.dataobjects.notification.SessionStatusNotification;ca.ralvivio.ofys.status.Status;ca.ralvivio.ofys.status.IStatus$Severity;"
			+ "ca.ralvivio.util1.Pair;java.util.HashSet;java.util.Map$Entry;java.lang.Integer;java.lang.Long;java.lang.Number;java.lang.Enum;!*");
	
	// Instance
	protected RabbitMqConsumer2 consumer;
	private Envelope envelope;
	private AMQP.BasicProperties properties;
	private byte[] body;
	
	public BasicConsumeTask (RabbitMqConsumer2 consumer, String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
		this.consumer = consumer;
		this.envelope = envelope;
		this.properties = properties;
		this.body = body;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		try {
			logger.info("-->handleDelivery - tag = "+envelope.getDeliveryTag());
			Integer session = this.consumer.getActiveSessionId();
			// A null active session id means the body is never read and the message is dropped,
			// with only its delivery tag logged.
			if (session != null) {
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(this.body));
                // The filter has to be set before readObject, because the stream refuses a filter
                // change once it has started reading objects.
                in.setObjectInputFilter(messageFilter);
                Object object = in.readObject();
                if (this.shouldProcess(session, object)) {
                	// Appeler le callback avec la notification
                	this.onMessage(object);
                }
			}
		} catch (Exception e) {
			// Logs the message properties first to help place the failure, then the stack trace.
			logger.info("erreur: "+this.properties);
			logger.log(Level.SEVERE, "consumer handleDelivery", e);
		}
	}

	private boolean shouldProcess(Integer session, Object object) {
		boolean doitAnyway = true;
		return doitAnyway;
	}

	private Integer parseMessageSessionId() {
		Integer sessionId = null;
		if (this.properties.getHeaders() != null && this.properties.getHeaders().containsKey("sessionId")) {
			try {
				// A header holding a non-Integer value throws ClassCastException here, which is
				// logged and leaves the result null.
				sessionId = (Integer)this.properties.getHeaders().get("sessionId");
			} catch (Exception e) {
				logger.log(Level.WARNING, "properties.getHeaders().get('sessionId') dans messageSelector: ", e);
			}
		}
		return sessionId;
	}

	/**
	 * Dispatches on runtime type: a single Notification or a Notification array goes to the
	 * matching process overload on the consumer, and anything else, including null, is logged and
	 * dropped.
	 */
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
			// String.valueOf can itself throw from the object's toString, so the fallback logs
			// that exception's message instead.
			try {
				smessage = String.valueOf(object);
			} catch (Exception e2) {
				smessage = e2.getMessage();
			}
			logger.log(Level.SEVERE, "Unexpected exception for message " + smessage, e);
		}
	}

}
