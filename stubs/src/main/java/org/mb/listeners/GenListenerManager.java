/*
 * Stand-in for org.mb.listeners.GenListenerManager, a listener library no registry serves.
 * Keeps the listeners of one interface; its proxy calls the method on every registered listener.
 */
package org.mb.listeners;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GenListenerManager<T> {

	private final List<T> listeners = new CopyOnWriteArrayList<T>();
	private final T proxy;

	@SuppressWarnings("unchecked")
	public GenListenerManager(Class<T> listenerInterface) {
		this.proxy = (T) Proxy.newProxyInstance(listenerInterface.getClassLoader(), new Class<?>[] { listenerInterface },
				(p, method, args) -> {
					for (T listener : this.listeners) {
						try {
							method.invoke(listener, args);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
					}
					return null;
				});
	}

	public T getProxy() {
		return this.proxy;
	}

	public void addListener(T listener) {
		this.listeners.add(listener);
	}

	public void removeListener(T listener) {
		this.listeners.remove(listener);
	}
}
