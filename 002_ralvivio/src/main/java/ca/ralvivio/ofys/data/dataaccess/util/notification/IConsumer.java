/*
 * Contract for a notification consumer: it accepts Notification objects through process, lets
 * listeners and handlers register and unregister, reports enabled and active state, and has start,
 * close and shutdown hooks.
 */
package ca.ralvivio.ofys.data.dataaccess.util.notification;

import ca.ralvivio.ofys.data.middle.dataobjects.notification.Notification;

public interface IConsumer {

	void process(Notification notification);

	void addListener(IConsumerListener consumerListener);

	void removeListener(IConsumerListener consumerListener);

	void addNotificationHandler(NotificationHandler handler);

	void removeNotificationHandler(NotificationHandler handler);

	boolean isEnabled();

	boolean isActive();

	void start();

	void close();

	void applicationShutdown();

}
