/*
 * Runnable that sends one Notification. It serializes the notification with Java serialization and
 * wraps it in AMQP properties carrying session id and user name headers. It then publishes through
 * the consumer's connection and records an outgoing NotificationData entry for each publish. The
 * notification is supplied through setNotification, since the constructor does not take it, and
 * failures are logged with the client code.
 */
package ca.ralvivio.ofys.data.dataaccess.util.notification.rabbitmq;

import ca.ralvivio.ofys.data.middle.dataobjects.notification.Notification;

import com.rabbitmq.client.AMQP;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.SerializationUtils;

public class BasicPublishTask implements Runnable {

	private static final Logger logger = Logger.getLogger(BasicPublishTask.class.getName());
	
	private Notification notification;
	private Integer toUserId;
	private final RabbitMqConsumer2 consumer;
	private String clientCode;
	private String userName;
	private Integer sessionId;

	public BasicPublishTask (RabbitMqConsumer2 consumer, String username, String clientCode, Integer sessionId) {
		this.consumer = consumer;
		this.sessionId = sessionId;
		this.clientCode = clientCode;
		this.userName = username;
	}

	@Override
	public void run() {
		try {
	        // Expiration is a string of milliseconds, as the AMQP per-message TTL expects: one
	        // hour gives "3600000".
	        String expiration = ""+TimeUnit.HOURS.toMillis(1);
	        int priority = 2;
	        // Delivery mode 1 is non-persistent, so the broker does not write the message to disk.
	        int deliveryMode = 1;
	        Set<String> lstRoutingKeys = new HashSet<String>();
           	Map<String, Object> params = new HashMap<String, Object>();
           	params.put("sessionId", this.sessionId);
           	params.put("uName", this.userName);

	        AMQP.BasicProperties properties = new AMQP.BasicProperties.Builder()
	               .deliveryMode	(deliveryMode)
	               .contentType		("application/octet-stream")
	               .expiration		(expiration)
	               .priority		(priority)
	               .headers			(params)
	               .build			();
	        
            // The body is serialized once and reused for every routing key.
            byte[] body = SerializationUtils.serialize(this.notification);
            for (String rk: lstRoutingKeys) {
            	// Each publish adds one OUT entry, stamped with the send time, to the consumer's
            	// statistics list.
            	this.consumer.getConnection().basicPublish(rk, properties, body);
    			// Update statistics
    			this.consumer.getNotifications().add(new NotificationData(System.currentTimeMillis(), NotificationData.IO.OUT));
            }
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Failed to send notification(s) " + this.notification + " from client" + this.clientCode, e);
		}
	}

	public Notification getNotification() {
		return notification;
	}

	public void setNotification(Notification notification) {
		this.notification = notification;
	}

	public Integer getToUserId() {
		return toUserId;
	}

	public void setToUserId(Integer toUserId) {
		this.toUserId = toUserId;
	}
	
}
