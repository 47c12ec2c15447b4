/*
 * Collects strings and joins them with a fixed separator in toString. Every add path ends in
 * internAdd, which stores the text after toStored applies the optional prefix, suffix and trim;
 * most paths first pass evaluate, which drops blanks unless allowBlank is set and drops duplicates
 * when noDuplicate is set, while dates skip that filter. Options act at store time, so they must
 * be set before the values they should affect. Non-string values are routed by type through
 * genericAdd, and sizeHint caches a length estimate until the next add.
 */
package ca.ralvivio.util1;

import ca.ralvivio.util1.date.LocalDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JoinList
{
	@Override
	public String toString()
	{
		// The cached hint only sizes the builder's starting capacity.
		computeSizeHint();
		final StringBuilder builder = new StringBuilder( this.sizeHint );

		for ( final Iterator<String> it = this.list.iterator(); it.hasNext(); ) {
			final String s = it.next();
			// A null entry appends nothing, but its separator is still written.
			builder.append( s == null ? "" : s);
			if ( it.hasNext() ) {
				builder.append( this.sep );
			}
		}
		return builder.toString();
	}



	public JoinList(final String sep, final Collection<?> c)
	{
		this(sep, c == null ? 0 : c.size() );
		if ( c != null ) {
			for ( final Object e : c ) {
				genericAdd(e);
			}
		}
	}

	public JoinList(final String sep, final int[] c)
	{
		this(sep, c == null ? 0 : c.length );
		if ( c != null ) {
			// Each int is boxed and added through its toString, so 7 becomes "7".
			for ( final Object e : c ) {
				genericAdd(e);
			}
		}
	}

	public JoinList(final String sep, final Object... items) {
		this(sep, items.length);
		addArray(items);
	}

	public JoinList(final String sep)
	{
		if ( sep == null ) {
			throw new NullPointerException("sep");
		}
		this.sep = sep;
		this.list = new ArrayList<>();
		this.sizeHint = -1;
	}

	public JoinList(final String sep, final int size)
	{
		if ( sep == null ) {
			throw new NullPointerException("sep");
		}
		this.sep = sep;
		this.list = new ArrayList<>(size);
		this.sizeHint = -1;
	}

	public JoinList setNoDuplicate(final boolean b)
	{
		this.noDuplicate = b;
		return this;
	}

	public JoinList setTrim(final boolean b)
	{
		this.trim = b;
		return this;
	}

	/**
	 * Blank values are refused unless allowBlank is set; with noDuplicate, a value whose stored
	 * text (prefix, suffix and trim applied) equals a stored entry is refused.
	 */
	private boolean evaluate(final CharSequence s)
	{
		if ( this.allowBlank == false && StringUtils.isBlank(s) ) {
			return false;
		}
		if ( this.noDuplicate == true ) {
			// Compares the value as it would be stored, so with prefix "[" adding "a" twice is
			// caught because "[a" is already stored.
			if ( this.list.contains( toStored(s == null ? null : s.toString()) ) ) return false;
		}
		return true;
	}

	public JoinList addUpperCase(final String s) {
		if ( s != null ) {
			// Upper-cases with the default locale; null is ignored.
			add(s.toUpperCase());
		}
		return this;
	}

	public JoinList add(final int[] values) {
		if ( values != null ) {
			for ( final int value : values ) {
				add(value);
			}
		}
		return this;
	}

	public JoinList add(final String[] values) {
		if ( values != null ) {
			for ( final String value : values ) {
				add(value);
			}
		}
		return this;
	}

	public JoinList add(final JoinList list) {
		if ( list != null ) {
			// Re-adds the other list's stored strings, so this list's prefix, suffix and filters
			// are applied on top of the other's.
			for ( final String s : list.iterable() ) {
				add(s);
			}
		}
		return this;
	}

	public JoinList addNTimes(final String s, final int n)
	{
		// An n of zero or less adds nothing; with noDuplicate only the first copy stays.
		for ( int i=0; i < n; ++i ) {
			add(s);
		}
		return this;
	}

	public JoinList add(final int s)
	{
		return add(String.valueOf(s));
	}

	public JoinList addAsMapEntries(final Object... objects)
	{
		final Map<String, Object> map = MapUtil.asMap(objects);
		for ( final Map.Entry<String, Object> e : map.entrySet() ) {
			// Each entry goes in through its toString.
			genericAdd(e);
		}
		return this;
	}

	public JoinList addAll(final Collection<String> c) {
		for ( final String s : c ) {
			add(s);
		}
		return this;
	}

	public JoinList add(final CharSequence s)
	{
		if ( evaluate(s) ) {
			internAdd(s == null ? null : s.toString());
		}
		return this;
	}

	public JoinList add(final String prefix, final String s) {
		// The filter sees only s while prefix + s is stored, and the list-wide prefix and suffix
		// then wrap it again.
		if (evaluate(s)) {
			internAdd(prefix + s);
		}
		return this;
	}

	public JoinList add(final LocalDate date)
	{
		// Dates bypass evaluate, so blank and duplicate rules do not apply; the text comes from
		// formatHyphen.
		if (date != null) {
			internAdd( date.formatHyphen() );
		}
		return this;
	}

	public JoinList add(final Calendar date)
	{
		if (date != null) {
			return add( LocalDate.fromCalendar(date) );
		}
		return this;
	}

	public JoinList add(final Class<?> c)
	{
		if ( c != null ) {
			// Simple name only, e.g. java.util.ArrayList becomes "ArrayList".
			return add(c.getSimpleName());
		}
		return this;
	}

	public JoinList addArray(final Object... items) {
		for ( final Object object : items ) {
			genericAdd(object);
		}
		return this;
	}

	public JoinList addArray2(final Object[] items) {
		for ( final Object object : items ) {
			genericAdd(object);
		}
		return this;
	}

	private void genericAdd(final Object object)
	{
		// LocalDate and Calendar are formatted as dates, Class by simple name, and anything else,
		// null included, reaches add(CharSequence).
		if ( object instanceof LocalDate ) {
			add( (LocalDate) object);
		} else if ( object instanceof Calendar ) {
			add( (Calendar) object);
		} else if ( object instanceof String ) {
			add( (String) object);
		} else if ( object instanceof Class<?> ) {
			add( (Class<?>) object);
		} else {
			add( object == null ? null : object.toString() );
		}
	}

	private boolean internAdd(String s)
	{
		// Invalidates the cached hint so toString recomputes it.
		sizeHint = -1;
		this.list.add( toStored(s) );
		return true;
	}

	private String toStored(String s)
	{
		if ( this.prefix != null) {
			s = this.prefix + s;
		}
		if ( this.suffix != null ) {
			s = s + this.suffix;
		}
		if ( this.trim ) {
			s = s.trim();
		}
		return s;
	}

	public int size() {
		return this.list.size();
	}

	private void computeSizeHint()
	{
		if ( this.sizeHint == -1 ) {
			// Separator length times entry count, minus one, plus entry lengths; separator ", "
			// with "a" and "bc" gives 4 - 1 + 3 = 6.
			this.sizeHint = this.sep.length() * this.list.size();
			if ( this.sizeHint != 0 ) {
				this.sizeHint--;
			}
			for ( final String s : this.list ) {
				if ( s != null ) {
					this.sizeHint += s.length();
				}
			}
		}
	}

	private final ArrayList<String> list;
	private final String sep;
	/**
	 * -1 means not yet computed.
	 */
	private int sizeHint;

	private boolean noDuplicate;
	private boolean trim;
	private boolean allowBlank;
	private String prefix;
	private String suffix;

	public boolean isAllowBlank() {
		return this.allowBlank;
	}

	public void setAllowBlank(final boolean allowBlank) {
		this.allowBlank = allowBlank;
	}

	public String getPrefix() {
		return this.prefix;
	}

	public JoinList setPrefix(final String prefix) {
		this.prefix = prefix;
		return this;
	}

	public String getSuffix() {
		return this.suffix;
	}

	public JoinList setSuffix(final String suffix) {
		this.suffix = suffix;
		return this;
	}

	public List<String> toList()
	{
		// Shallow copy, so changes to the returned list leave this one intact; iterable, by
		// contrast, hands out the live list.
		return (List) this.list.clone();
	}

	public Iterable<String> iterable() {
		return this.list;
	}



	public boolean isEmpty() {
		return this.list.isEmpty();
	}



	public boolean removeLastAdded() {
		// Returns false when there is nothing to remove.
		if ( this.list.size() > 0 ) {
			this.list.remove( this.list.size() - 1 );
			return true;
		}
		return false;
	}

}
