/*
 * Serializable holder pairing a list of NIU_PRESCRIPTION entries with a management Code; its
 * public fields are unchecked, and toString prints both.
 */
package ca.ralvivio.dsq.service.oe.OEC0302Svc;

import ca.ralvivio.dsq.domain.Code;
import ca.ralvivio.dsq.domain.NIU_PRESCRIPTION;

import java.io.Serializable;
import java.util.List;

public class DUPTHPYIssueManagement implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public List<NIU_PRESCRIPTION> nius;
	public Code managementCode;
	
	
	@Override public String toString() {
		return "DUPTHPYIssueManagement [nius=" + nius + ", managementCode=" + managementCode + "]";
	}

}
