/*
 * Describes a date that may lack its day, month or year, with comparison, cloning, text forms and
 * a completeness check.
 */
package ca.ralvivio.util1.date;

import java.io.Serializable;

public interface IPartialDate extends Serializable, IRelativeDate, Comparable<IPartialDate>, Cloneable {


	public Integer getDay();

	public Integer getMonth();
	
	public Integer getYear();
	
	public String formatHyphen();
	
	public String formatSlash();
	
	public boolean isComplete();
			
	public boolean before(final IPartialDate other);
	
	public boolean after(final IPartialDate other);

    IPartialDate clone();
}
