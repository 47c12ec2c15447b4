/*
 * Carries one outcome: a severity, a code (NULL_CODE when none is given), a message, an optional
 * exception and optional serializable data. Every constructor except the empty one funnels into
 * the five-argument one, which insists on non-null code and severity and turns a null message into
 * an empty string; Builder collects the same fields and goes through that constructor too. The
 * exception is transient, so it is dropped on serialization, and readResolve maps a deserialized
 * copy of OK_STATUS back to the shared instance so identity checks against it keep working.
 */
package ca.ralvivio.ofys.status;

import java.io.Serializable;

public class Status implements IStatus {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared instance; MultiStatus.toString compares children against it by identity.
	 */
	public static final IStatus OK_STATUS = 
			new Status("OK", Severity.OK, "", null, null);

	public static final IStatus UNSUPPORTED_OPERATION_STATUS = 
			new Status("UNSUPPORTED_OPERATION", Severity.ERROR, "", null, null);

	private Severity severity;
	private String message;
	private transient Throwable exception;
	private String code;
	private Serializable data;

	/**
	 * Leaves every field null, code and severity included, bypassing the non-null check.
	 */
	public Status() {
	}

	public Status(final Severity severity) {
		this(severity, "", null);
	}

	public Status(final Severity severity, final String message) {
		this(severity, message, null);
	}

	public Status(final String code, final Severity severity, final String message) {
		this(code, severity, message, null, null);
	}

	public Status(final Severity severity, final Throwable exception) {
		this(severity, null, exception);
	}

	public Status(final Severity severity, final String message, final Throwable exception) {
		this(NULL_CODE, severity, message, exception, null);
	}

	public Status(final String code, final Severity severity, final String message, final Throwable exception, final Serializable data) {
		// Code and severity are mandatory; message and exception may be null.
		if ( code == null || severity == null ) {
			throw new NullPointerException();
		}
		this.severity = severity;
		this.message = (message == null ? "" : message);
		this.exception = exception;
		this.code = code;
		this.data = data;
	}

	@Override
	public Serializable getData() {
		return this.data;
	}

	@Override
	public void setData(final Serializable data) {
		this.data = data;
	}

	@Override
	public String getCode() {
		return this.code;
	}

	@Override
	public Throwable getException() {
		return this.exception;
	}

	@Override
	public String getMessage() {
		return this.message;
	}

	@Override
	public Severity getSeverity() {
		return this.severity;
	}

	@Override
	public boolean isOK() {
		// Only OK counts; INFO is not OK.
		if ( this.severity == Severity.OK ) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isOkToProceed() {
		// NEED_MORE_INFO, ERROR and BUG stop processing.
		if ( this.severity == Severity.OK || this.severity == Severity.INFO || this.severity == Severity.WARNING ) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public String toString() {
		return String.format("Status %s, Code %s, Message: %s, Exception: %s", this.severity, this.code, this.message, this.exception);	
	}

	/**
	 * Defaults are NULL_CODE and an empty message; severity has no default, so build throws
	 * NullPointerException unless setSeverity was called, and the same happens after
	 * setCode(null).
	 */
	public static final class Builder
	{
		private Severity severity;
		private String message = "";
		private Throwable exception;
		private String code = NULL_CODE;
		private Serializable data;

		public Serializable getData() {
			return this.data;
		}

		public Severity getSeverity() {
			return this.severity;
		}

		public String getMessage() {
			return this.message;
		}

		public Throwable getException() {
			return this.exception;
		}

		public String getCode() {
			return this.code;
		}

		public Builder setData(final Serializable data)
		{
			this.data = data;
			return this;
		}

		public Builder setSeverity(final Severity severity)
		{
			this.severity = severity;
			return this;
		}

		public Builder setMessage(final String message)
		{
			this.message = message;
			return this;
		}

		public Builder setException(final Throwable exception)
		{
			this.exception = exception;
			return this;
		}

		public Builder setCode(final String code)
		{
			this.code = code;
			return this;
		}

		public Status build()
		{
			return new Status(this.code, this.severity, this.message, this.exception, this.data);
		}
	}

	/**
	 * Equal code, severity, message and exact class resolve to OK_STATUS; the class test keeps a
	 * deserialized MultiStatus from collapsing into it. Data and exception are not compared.
	 */
	private Object readResolve() {
		if ( OK_STATUS.getCode().equals( this.getCode() ) == true &&
				OK_STATUS.getSeverity() == this.getSeverity() &&
				OK_STATUS.getMessage().equals( this.getMessage()	) &&
				OK_STATUS.getClass().equals( this.getClass() ) ) {
			return OK_STATUS;
		}
		return this;
	}

	public boolean equalsByCode(final IStatus other)
	{
		// NULL_CODE means no code, so two statuses without codes are never equal here even though
		// their code strings match.
		if ( other == null || NULL_CODE.equals( this.getCode() ) || NULL_CODE.equals( other.getCode() ) ) {
			return false;
		}
		return this.getCode().equals( other.getCode() );
	}

	/**
	 * A leaf matches only itself and returns null otherwise; MultiStatus overrides this to search
	 * its children.
	 */
	@Override
	public IStatus getStatus(final String code) {
		if ( code == null ) {
			throw new IllegalArgumentException();
		}
		if ( getCode().equals( code ) ) {
			return this;
		}
		return null;
	}

	@Override
	public IStatus getStatus(final Severity severity) {
		if ( severity == null ) {
			throw new IllegalArgumentException();
		}
		if ( severity == getSeverity() ) {
			return this;
		}
		return null;
	}

	public void setSeverity(final Severity severity) {
		this.severity = severity;
	}

	public void setMessage(final String message) {
		this.message = message;
	}

	public void setException(final Throwable exception) {
		this.exception = exception;
	}

	public void setCode(final String code) {
		this.code = code;
	}

	@Override
	public boolean isLessSevereThan(Severity severity) {
		if ( severity == null ) {
			return false;
		}		
		final Severity s = getSeverity();
		if ( s.ordinal() < severity.ordinal() ) {
			return true;
		}
		return false;
	}
}
