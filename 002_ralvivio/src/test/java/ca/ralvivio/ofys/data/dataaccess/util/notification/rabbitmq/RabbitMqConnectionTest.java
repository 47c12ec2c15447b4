/*
 * Exercises RabbitMqConnection against a local broker: routing-key bindings, a normal close versus
 * a close forced by the broker, and which serialized notifications a consumer accepts. connect
 * builds a connection whose delivery and failure hooks push text into the shared events queue.
 * Each test reads that queue with a timeout to learn what happened and in what order. The third
 * test needs no broker: it runs BasicConsumeTask directly on serialized SessionStatusNotification
 * bytes.
 */
package ca.ralvivio.ofys.data.dataaccess.util.notification.rabbitmq;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.ralvivio.ofys.data.middle.dataobjects.notification.Notification;
import ca.ralvivio.ofys.data.middle.dataobjects.notification.SessionStatusNotification;
import ca.ralvivio.ofys.status.IStatus.Severity;
import ca.ralvivio.ofys.status.Status;
import ca.ralvivio.util1.Pair;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.SerializationUtils;
import org.junit.jupiter.api.Test;

/** Against the broker on this machine (.ci/run starts it). */
class RabbitMqConnectionTest {

	/**
	 * Pool handed to every connection a test opens; its threads come from a RabbitMqThreadFactory
	 * built with "test".
	 */
	final ExecutorService executor = Executors.newCachedThreadPool(new RabbitMqThreadFactory("test"));
	/**
	 * Text events recorded by the hooks; tests poll with a timeout, so a missing event shows up as
	 * null instead of a hang.
	 */
	final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

	/**
	 * Opens a connection for the given session id with "CC" and "user". The subclass checks that
	 * each delivered body is "x", records the routing key through the supplied executor, and
	 * records "failure" whenever onFailure runs.
	 */
	RabbitMqConnection connect(int sessionId) throws Exception {
		return new RabbitMqConnection("CC", "user", sessionId, this.executor) {
			@Override
			public void handleDelivery(ExecutorService executorService, String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
				assertArrayEquals("x".getBytes(), body);
				executorService.submit(() -> events.add("delivery " + envelope.getRoutingKey()));
			}

			@Override
			protected void onFailure() {
				events.add("failure");
			}
		};
	}

	@Test
	void boundKeysAreDeliveredAndCloseIsNoFailure() throws Exception {
		RabbitMqConnection c = connect(41);
		// The pattern has eight dot-separated words with 41 in the fourth, so a.b.c.41.e.f.g.CC
		// matches and the key with 99 does not.
		c.queueBindAsync("*.*.*.41.*.*.*.CC");
		// Binding is asynchronous; the pause gives it time to reach the broker, otherwise the
		// first publish might not be routed to the queue.
		Thread.sleep(500);
		c.basicPublish("a.b.c.41.e.f.g.CC", null, "x".getBytes());
		c.basicPublish("a.b.c.99.e.f.g.CC", null, "x".getBytes());
		// Only the 41 key is delivered; the 99 message has no matching binding.
		assertEquals("delivery a.b.c.41.e.f.g.CC", this.events.poll(10, TimeUnit.SECONDS));
		// After unbinding, the same key is published once more; the final null poll shows it was
		// not delivered and that close(true) did not call onFailure.
		c.queueUnbindAsync("*.*.*.41.*.*.*.CC");
		Thread.sleep(500);
		c.basicPublish("a.b.c.41.e.f.g.CC", null, "x".getBytes());
		c.close(true);
		assertFalse(c.isActive());
		assertEquals(null, this.events.poll(1, TimeUnit.SECONDS));
	}

	@Test
	void brokerClosingTheConnectionIsAFailure() throws Exception {
		RabbitMqConnection c = connect(42);
		assertTrue(c.isActive());
		String close = "rabbitmqctl -q list_connections pid client_properties | grep 'CC.user.42' | cut -f1"
				+ " | xargs -I{} rabbitmqctl -q close_connection {} test";
		// The shell pipeline finds the broker connection whose client properties contain
		// CC.user.42 and closes it from the broker side; the pipeline must exit with 0.
		assertEquals(0, new ProcessBuilder("sh", "-c", close).inheritIO().start().waitFor());
		// A broker-side close must call onFailure and leave the connection inactive, unlike the
		// close(true) in the previous test.
		assertEquals("failure", this.events.poll(10, TimeUnit.SECONDS));
		assertFalse(c.isActive());
		c.applicationShudown();
	}

	@Test
	void messagesAreReadOnlyWhenMadeOfNotificationClasses() {
		List<Serializable> read = new ArrayList<Serializable>();
		// The consumer is built with null, and getActiveSessionId returns 43, the same id passed
		// twice to each SessionStatusNotification below; process keeps each status data value.
		RabbitMqConsumer2 consumer = new RabbitMqConsumer2(null) {
			@Override
			public Integer getActiveSessionId() {
				return 43;
			}

			@Override
			public void process(Notification notification) {
				read.add(((SessionStatusNotification) notification).getStatus().getData());
			}
		};
		HashSet<Pair<Integer, String>> nius = new HashSet<Pair<Integer, String>>();
		nius.add(new Pair<Integer, String>(7, "NIU7"));
		// Four payloads: null, a string, a HashSet of Pair and an ArrayList holding the same Pair.
		// Each is wrapped in a notification, serialized and run through BasicConsumeTask.
		for (Serializable data : new Serializable[] { null, "3f2a9c", nius, new ArrayList<Pair<Integer, String>>(nius) }) {
			SessionStatusNotification n = new SessionStatusNotification(1L, 43, new Status("SIGNATURE", Severity.OK, "", null, data),
					"console", "console", 2, null, null, null, 43);
			new BasicConsumeTask(consumer, "tag", new Envelope(1, false, "x", "k"), null, SerializationUtils.serialize(n)).run();
		}
		// Only the first three are read; the ArrayList payload never reaches process.
		assertEquals(Arrays.asList(null, "3f2a9c", nius), read);
	}
}
