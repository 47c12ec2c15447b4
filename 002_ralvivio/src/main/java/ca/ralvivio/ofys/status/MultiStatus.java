/*
 * Groups child statuses into a tree and reports their combined state: severity is the highest
 * child severity, isOK and isOkToProceed hold only when every child agrees, and the message
 * gathers the root message plus the messages of non-OK children. The severity, message, code,
 * exception and data passed to the superclass stay as root values, reachable through the getRoot
 * methods, while the overrides answer from the children. Lookups by code or severity search nested
 * children and return the first match.
 */
package ca.ralvivio.ofys.status;

import ca.ralvivio.util1.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class MultiStatus extends Status 
{
	private static final long serialVersionUID = 1L;

	/**
	 * Live list; getChildrens and setChildrens expose and replace it directly, while add is the
	 * path that rejects null and self.
	 */
	private List<IStatus> childrens = new ArrayList<>();
	
	public List<IStatus> getChildrens() {
		return childrens;
	}

	public MultiStatus()
	{
		this("",null);
	}
	
	public MultiStatus(final String message)
	{
		this(message, null);
	}
	
	public MultiStatus(final String message, final Throwable exception)
	{
		// The root severity is always OK; getSeverity below ignores it and derives the value from
		// the children.
		super(Severity.OK, message, exception);
	}
	
	public IStatus[] getChildren()
	{
		return this.childrens.toArray( new IStatus[this.childrens.size()]);
	}
	
	public void add(final IStatus status)
	{
		if ( status == null ) {
			throw new IllegalArgumentException("status cant be null");
		}
		// Only direct self-insertion is rejected, and the check is by identity.
		if ( status == this ) {
			throw new IllegalArgumentException("status cant be this");
		}
		this.childrens.add( status );		
	}

	@Override
	public void setData(final Serializable data) {
		super.setData(data);
	}
	
	@Override
	public Severity getSeverity() {
		Severity s = Severity.OK;
		for ( final IStatus child : this.childrens ) {
			s = max( s, child.getSeverity() );
		}
		return s;
	}
	
	private static Severity max(final Severity s1, final Severity s2)
	{
		if ( s1.compareTo( s2) < 0 ) {
			return s2;
		} else {
			return s1;
		}
	}

	public Serializable getRootData() {
		return super.getData();
	}

	public String getRootCode() {
		return super.getCode();
	}

	public Throwable getRootException() {
		return super.getException();
	}

	public Severity getRootSeverity() {
		return super.getSeverity();
	}

	public String getRootMessage() {
		return super.getMessage();
	}

	@Override
	public String getMessage() {
		final List<String> messages = new ArrayList<>( this.childrens.size() + 1 );
		
		String message = super.getMessage();
		// The blank entry after a non-empty root message separates it from the child messages once
		// joined.
		if ( message.length() != 0 ) {
			messages.add(message);
			messages.add( "" );
		} 
		
		for ( final IStatus child : this.childrens ) {
			// OK children contribute nothing, so their messages never appear.
			if ( child.isOK() ) {
				continue;
			}
			message = child.getMessage();
			if ( message != null && message.length() != 0 ) {
				messages.add(message);
			}
		}
		
		return StringUtils.join(messages, "\r\n");
	}
	

	@Override
	public boolean isOK() {
		// An empty MultiStatus is OK; the loop stops at the first non-OK child.
		boolean ok = true;
		for ( final IStatus child : this.childrens ) {
			ok &= child.isOK();
			if ( ok == false ) {
				break;
			}
		}
		return ok;
	}
	
	@Override
	public boolean isOkToProceed() {
		boolean okToProceed = true;
		for ( final IStatus child : this.childrens ) {
			okToProceed = okToProceed && child.isOkToProceed();
			if ( okToProceed == false ) {
				break;
			}
		}
		return okToProceed;
	}
	
	@Override
	public IStatus getStatus(final String code)
	{
		return getChildByCode(code);
	}
	
	/**
	 * Depth-first: a nested MultiStatus is searched through its own children and only leaves are
	 * compared, so its own code never matches; a null code is refused.
	 */
	public IStatus getChildByCode(final String code) {		
		if ( code == null ) {
			throw new IllegalArgumentException();
		}

		for ( final IStatus child : this.childrens ) {
			if ( child instanceof MultiStatus ) {
				final IStatus res = ((MultiStatus) child).getChildByCode(code);
				if ( res != null ) { 
					return res;
				}
			} else if ( child.getCode().equals(code) ) {
				return child;
			}
		}
		return null;		
	}
	
	@Override
	public String toString() {		
		final StringBuilder sb = new StringBuilder();
		sb.append( "MultiStatus ");
		sb.append( super.getCode() ).append( ", ");
		sb.append( super.getMessage() ).append( ", ");
		sb.append( this.getException() ).append( ", [");
		
		final int size = this.childrens.size();
		final int start = sb.length();
		for ( int i=0; i < size; ++i ) {
			final IStatus child = this.childrens.get(i);
			// OK children are left out; start marks where the child list begins so the comma goes
			// only between appended children.
			if ( child == Status.OK_STATUS || child.isOK() ) {
				continue;
			}
			if ( sb.length() > start ) {
				sb.append(", ");
			}
			sb.append( child );
		}
		
		sb.append( "]" );
		
		return sb.toString();
	}
	
	public List<IStatus> getFlattenedNonOKChildren() 
	{
		return getFlattenedNonOKChildren( this );
	}
	
	/**
	 * Nested MultiStatus entries are replaced by their flattened non-OK leaves; the nested
	 * MultiStatus itself is never added.
	 */
	private List<IStatus> getFlattenedNonOKChildren( final MultiStatus multiStatus )
	{	
		final List<IStatus> newChildren = new ArrayList<>( this.childrens.size() );
		for ( final IStatus status : multiStatus.childrens ) {
			if ( status instanceof MultiStatus ) {
				newChildren.addAll( getFlattenedNonOKChildren( (MultiStatus) status ) );
			} else if ( status.isOK() == false ) {
				newChildren.add( status );
			}
		}
		
		return newChildren;
	}
	
	@Override
	public IStatus getStatus(final Severity severity)
	{
		if ( severity == null ) {
			throw new IllegalArgumentException();
		}
		// For OK, a direct OK child is preferred before descending into nested ones.
		if ( severity == Severity.OK ) {
			for ( final IStatus child : this.childrens ) {
				if ( child.isOK() ) {
					return child;
				}
			}
		}
		// No direct OK child found (or other severity): search the children recursively
		for ( final IStatus child : this.childrens ) {					
			final IStatus status = child.getStatus(severity);
			if ( status != null ) { 
				return status;
			}
		}					
		return null;
	}

	public void setChildrens(List<IStatus> childrens) {
		this.childrens = childrens;
	}
}
