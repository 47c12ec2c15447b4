package ca.ralvivio.ofys.data.dataaccess.util.notification.rabbitmq;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.BuiltinExchangeType;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * One session's connection to the broker: its own exclusive queue, bound to the notification topic
 * exchange with the session's keys. Each delivery goes to {@link #handleDelivery} with the executor.
 */
public abstract class RabbitMqConnection {

	private static final Logger logger = Logger.getLogger(RabbitMqConnection.class.getName());

	/** The topic exchange the server publishes its notifications on. */
	public static final String EXCHANGE = "ofys.notifications";
	/** System properties giving the broker; defaults: this machine, the AMQP port. */
	private static final String HOST_PROPERTY = "rabbitmqHost";
	private static final String PORT_PROPERTY = "rabbitmqPort";

	private final ExecutorService executorService;
	private final Connection connection;
	private final Channel channel;
	private final String queue;
	private volatile boolean closed = false;

	public RabbitMqConnection(String clientCode, String userName, Integer sessionId, ExecutorService executorService) throws IOException, TimeoutException {
		this.executorService = executorService;
		this.connection = newConnectionFactory().newConnection(clientCode + "." + userName + "." + sessionId);
		this.channel = this.connection.createChannel();
		this.channel.exchangeDeclare(EXCHANGE, BuiltinExchangeType.TOPIC);
		this.queue = this.channel.queueDeclare().getQueue();
		// A shutdown of the connection reaches the channel too; one we asked for is no failure.
		this.channel.addShutdownListener(cause -> {
			if (!this.closed && !cause.isInitiatedByApplication()) {
				logger.log(Level.WARNING, "RabbitMqConnection lost", cause);
				onFailure();
			}
		});
		this.channel.basicConsume(this.queue, true, new DefaultConsumer(this.channel) {
			@Override
			public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) throws IOException {
				RabbitMqConnection.this.handleDelivery(RabbitMqConnection.this.executorService, consumerTag, envelope, properties, body);
			}
		});
	}

	/** A factory for the broker the settings name. */
	public static ConnectionFactory newConnectionFactory() {
		ConnectionFactory factory = new ConnectionFactory();
		factory.setHost(System.getProperty(HOST_PROPERTY, "127.0.0.1"));
		factory.setPort(Integer.parseInt(System.getProperty(PORT_PROPERTY, String.valueOf(ConnectionFactory.DEFAULT_AMQP_PORT))));
		return factory;
	}

	public abstract void handleDelivery(ExecutorService executorService, String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) throws IOException;

	/** Called when the connection ends without {@link #close(boolean)} or {@link #applicationShudown()}. */
	protected void onFailure() {
	}

	public boolean isActive() {
		return !this.closed && this.channel.isOpen();
	}

	public void queueBindAsync(final String key) {
		this.executorService.submit(() -> {
			try {
				this.channel.queueBind(this.queue, EXCHANGE, key);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "queueBind " + key, e);
			}
		});
	}

	public void queueUnbindAsync(final String key) {
		this.executorService.submit(() -> {
			try {
				this.channel.queueUnbind(this.queue, EXCHANGE, key);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "queueUnbind " + key, e);
			}
		});
	}

	public void basicPublish(String routingKey, AMQP.BasicProperties properties, byte[] body) throws IOException {
		this.channel.basicPublish(EXCHANGE, routingKey, properties, body);
	}

	/**
	 * Closes the connection. For a new session the queue, with the old session's bindings, is deleted
	 * at once; otherwise the broker drops it with the connection.
	 */
	public void close(boolean newSession) {
		this.closed = true;
		try {
			if (newSession && this.channel.isOpen()) {
				this.channel.queueDelete(this.queue);
			}
			if (this.connection.isOpen()) {
				this.connection.close();
			}
		} catch (Exception e) {
			logger.log(Level.INFO, "RabbitMqConnection.close", e);
		}
	}

	/** The program is ending: drop the connection without waiting for the broker. */
	public void applicationShudown() {
		this.closed = true;
		this.connection.abort(1000);
	}
}
