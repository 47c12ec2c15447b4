package ca.ralvivio.util1;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A thread-safe set backed by a ConcurrentHashMap: its iterator never throws
 * ConcurrentModificationException and may or may not show changes made during the walk.
 */
public class ConcurrentHashSet<E> extends AbstractSet<E> implements Set<E> {

	private final Set<E> set = ConcurrentHashMap.newKeySet();

	@Override
	public boolean add(E e) {
		return set.add(e);
	}

	@Override
	public Iterator<E> iterator() {
		return set.iterator();
	}

	@Override
	public int size() {
		return set.size();
	}
}
