package ca.ralvivio.ofys.data.dataaccess.util.notification.rabbitmq;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Daemon threads named after the prefix, so the broker's work never keeps the program alive.
 */
public class RabbitMqThreadFactory implements ThreadFactory {

	private final String namePrefix;
	private final AtomicInteger count = new AtomicInteger();

	public RabbitMqThreadFactory(String namePrefix) {
		this.namePrefix = namePrefix;
	}

	@Override
	public Thread newThread(Runnable r) {
		Thread t = new Thread(r, this.namePrefix + "-" + this.count.incrementAndGet());
		t.setDaemon(true);
		return t;
	}
}
