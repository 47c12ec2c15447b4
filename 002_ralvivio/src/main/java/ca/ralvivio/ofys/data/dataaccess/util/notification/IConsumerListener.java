/*
 * Listener callback with two hooks: one takes a Notification, one takes no argument.
 */
package ca.ralvivio.ofys.data.dataaccess.util.notification;

import ca.ralvivio.ofys.data.middle.dataobjects.notification.Notification;

public interface IConsumerListener {

	void handleOther(Notification notification);

	void forceRefresh();
}
