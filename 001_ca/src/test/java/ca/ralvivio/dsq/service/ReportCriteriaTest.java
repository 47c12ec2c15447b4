/*
 * Checks the valid() rules of the imaging exam and discharge criteria. valid() checks the fields
 * one after another and fails on the first missing one, often naming it in the
 * NullPointerException message. Once the fields are present, a refused consent gives
 * IllegalArgumentException, and an accepted consent with a DOM node passes.
 */
package ca.ralvivio.dsq.service;

import static org.junit.jupiter.api.Assertions.*;

import ca.ralvivio.dsq.domain.Candidate;
import ca.ralvivio.dsq.domain.Id;
import ca.ralvivio.dsq.domain.NIU_SH;
import ca.ralvivio.dsq.domain.NIU_U;
import ca.ralvivio.dsq.domain.fco.CandidateConsentDirective;
import ca.ralvivio.dsq.service.imaging.get.GetImagingExamCriteria;
import ca.ralvivio.dsq.service.sommhosp.get.GetPatientDischargeCareDetailCriteria;
import ca.ralvivio.dsq.service.sommhosp.list.ListPatientDischargeCareSummaryCriteria;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;

class ReportCriteriaTest {

	private final Candidate candidate = new Candidate(new NIU_U("1000"), null, "Anne", "Roy");

	@Test
	void imagingExamNeedsCandidateAndStudy() {
		GetImagingExamCriteria c = new GetImagingExamCriteria();
		// The candidate is checked before the study identifier, so the message names whichever
		// field is still missing first.
		assertEquals("candidate", assertThrows(NullPointerException.class, c::valid).getMessage());
		c.setCandidate(candidate);
		assertEquals("studyIdentifier", assertThrows(NullPointerException.class, c::valid).getMessage());
		c.setStudyIdentifier(new Id("2.16.840.1.113883.4.56", "S1"));
		c.valid();
	}

	@Test
	void dischargeCriteriaNeedTheirFieldsThenAValidConsent() throws Exception {
		CandidateConsentDirective refused = new CandidateConsentDirective(null, false, null);
		// The accepted directive is given a DOM node, because a directive with a null node fails
		// its own validation.
		CandidateConsentDirective accepted = new CandidateConsentDirective(
				DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("c"), true, null);

		GetPatientDischargeCareDetailCriteria detail = new GetPatientDischargeCareDetailCriteria();
		// A missing record id fails first. This test does not check the message of that exception.
		assertThrows(NullPointerException.class, detail::valid);
		detail.setRecordId(new NIU_SH("R1"));
		detail.setCandidate(candidate);
		assertEquals("consentDirective", assertThrows(NullPointerException.class, detail::valid).getMessage());
		detail.setConsentDirective(refused);
		// A present but refused consent gives IllegalArgumentException, not NullPointerException.
		assertThrows(IllegalArgumentException.class, detail::valid);
		detail.setConsentDirective(accepted);
		detail.valid();

		ListPatientDischargeCareSummaryCriteria list = new ListPatientDischargeCareSummaryCriteria();
		assertEquals("candidate", assertThrows(NullPointerException.class, list::valid).getMessage());
		list.setCandidate(candidate);
		list.setConsentDirective(refused);
		assertThrows(IllegalArgumentException.class, list::valid);
		list.setConsentDirective(accepted);
		list.valid();
	}
}
