package ca.ralvivio.dsq.tools;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Collects strings and joins them with a separator. Blank items are never stored.
 */
public class JoinList {

	private final ArrayList<String> list;
	private final String sep;
	private int sizeHint;
	private boolean noDuplicate;
	private boolean trim;

	/**
	 * A null collection gives an empty list. Each element goes through the same filtering as add.
	 */
	public JoinList(String sep, Collection<?> c) {
		this(sep, c == null ? 0 : c.size());
		if (c != null) {
			for (Object e : c) {
				genericAdd(e);
			}
		}
	}

	/**
	 * use {@link #toString()} on each item when adding to the list, null is ok
	 * 
	 * @param sep   can't be null
	 * @param items
	 */
	public JoinList(String sep, Object... items) {
		this(sep, items.length);
		addArray(items);
	}

	public JoinList(String sep) {
		if (sep == null) {
			throw new NullPointerException("sep");
		}
		this.sep = sep;
		this.list = new ArrayList<String>();
		// -1 means no size is cached. Every add resets it to -1 so the size is recomputed on the
		// next toString.
		sizeHint = -1;
	}

	public JoinList(String sep, int size) {
		if (sep == null) {
			throw new NullPointerException("sep");
		}
		this.sep = sep;
		this.list = new ArrayList<String>(size);
		sizeHint = -1;
	}

	/**
	 * Affects only items added after this call. Items already in the list are not checked.
	 */
	public JoinList setNoDuplicate(boolean b) {
		this.noDuplicate = b;
		return this;
	}

	public JoinList setTrim(boolean b) {
		this.trim = b;
		return this;
	}

	/**
	 * Blank or null text is rejected. Duplicates are rejected only when noDuplicate is on,
	 * compared against the stored strings (trimmed first when trim is on).
	 */
	private boolean evaluate(String s) {
		if (Helper.isBlank(s)) {
			return false;
		} else if (noDuplicate && list.contains(trim ? s.trim() : s)) {
			return false;
		}
		return true;
	}

	public JoinList addUpperCase(String s) {
		if (s != null) {
			add(s.toUpperCase());
		}
		return this;
	}

	/**
	 * if s is not blank then<br>
	 * prefix+s will be used<br>
	 * otherwise not added
	 * 
	 * @param prefix
	 * @param s can be null
	 * @return
	 */
	public JoinList add(String prefix, String s) {
		if (!Helper.isBlank(s) && evaluate(prefix + s)) {
			internAdd(prefix + s);
		}
		return this;
	}

	public JoinList add(String s) {
		if (evaluate(s)) {
			internAdd(s);
		}
		return this;
	}

	public JoinList add(Class<?> c) {
		if (c != null) {
			return add(c.getSimpleName());
		}
		return this;
	}

	public JoinList addArray(Object... items) {
		for (Object object : items) {
			genericAdd(object);
		}
		return this;
	}

	private void genericAdd(Object object) {
		if (object instanceof String) {
			add((String) object);
		} else if (object instanceof Class<?>) {
			add((Class<?>) object);
		} else {
			add(object == null ? null : object.toString()); // use object.toString()
		}
	}

	private boolean internAdd(String s) {
		sizeHint = -1;
		if (trim) {
			list.add(s.trim());
		} else {
			list.add(s);
		}
		return true;
	}

	@Override
	public String toString() {
		computeSizeHint();
		// An empty list is printed as "[]" by Helper.join, not as an empty string.
		return Helper.join(list, sep);
	}

	private void computeSizeHint() {
		if (sizeHint == -1) {
			sizeHint = sep.length() * list.size();
			if (sizeHint != 0) {
				sizeHint--;// dont count sep after last element
			}
			for (String s : list) {
				sizeHint += s.length();
			}
		}
	}
}
