package ca.ralvivio.ofys.status;

import java.io.Serializable;

public interface IStatus extends Serializable {
	/**
	 * Constants are declared from least to most severe, and severity comparisons use this order,
	 * so reordering them changes every result.
	 */
	public static enum Severity
	{
		OK, INFO, WARNING, NEED_MORE_INFO, ERROR, BUG;	
	}
	
    /**
     * Code used when none is given; equalsByCode never matches it.
     */
    public static final String NULL_CODE = "NULL_CODE";  
	
	public String getCode();
	public Throwable getException();
	public String getMessage();	
	public Severity getSeverity();	
	public void setData(final Serializable data);	
	public Serializable getData();
	
	/**
	 * Le status est OK, c'est√† dire  OK
	 */
	public boolean isOK();
	/**
	 * Le travail demande peut continue.<br>
	 * Equivaut a status OK, INFO ou WARNING    
	 */
	public boolean isOkToProceed();
	/**
	 * True si le status est moins severe que la severite donnee.<br>
	 * <ul>
	 * <li>es <b>true</b> si OK, INFO
	 * <li>es <b>false</b> si INFO, INFO 
	 * <li>es <b>false</b>si NEED_MORE_INFO, WARNING  
	 * <li>es <b>false</b> si BUG, NEED_MORE_INFO 
	 * </ul>
	 */
	public boolean isLessSevereThan(final Severity severity);
	
	/**
	 * Returns this status or a matching child, or null when none matches.
	 */
	public IStatus getStatus(final String code);
	
	public IStatus getStatus(final Severity severity);
}
