package ca.ralvivio.dsq.service;

import java.io.Serializable;
import java.util.List;

/**
 * An error, warning or information that DSQ returned for a request. type is the detail or issue
 * code (e.g. VALIDAT), code the fault code (e.g. the "E123" that leads the text), priorityCode E, W
 * or I.
 */
public class RequestFault implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String type;
	private final String code;
	private final String priorityCode;
	private final String message;
	private final Serializable detail;

	/**
	 * The items of the response the fault refers to, when the response names them.
	 */
	public List<Object> rawSubjects;

	public RequestFault(String code, String message) {
		this(null, code, null, message, null);
	}

	public RequestFault(String code, String message, Serializable detail) {
		this(null, code, null, message, detail);
	}

	public RequestFault(String type, String code, String priorityCode, String message, Serializable detail) {
		this.type = type;
		this.code = code;
		this.priorityCode = priorityCode;
		this.message = message;
		this.detail = detail;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getPriorityCode() {
		return priorityCode;
	}

	/**
	 * True when code is this fault's code or its type.
	 */
	public boolean equalsByCode(String code) {
		return code != null && (code.equals(this.code) || code.equals(this.type));
	}

	@Override
	public String toString() {
		return "RequestFault [type=" + type + ", code=" + code + ", priorityCode=" + priorityCode + ", message=" + message
				+ (detail == null ? "" : ", detail=" + detail) + "]";
	}
}
