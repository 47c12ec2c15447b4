/*
 * Checks the argument rules of the medication query criteria. The prescription and dispense
 * criteria need an accepted consent, their periods need both bounds in order, and a continuation
 * query starts after the results already returned. Each failure shows up as
 * IllegalArgumentException from a constructor or setter.
 */
package ca.ralvivio.dsq.service;

import static org.junit.jupiter.api.Assertions.*;

import ca.ralvivio.dsq.domain.BasicProvider;
import ca.ralvivio.dsq.domain.Candidate;
import ca.ralvivio.dsq.domain.NIU_PRESCRIPTION_DM;
import ca.ralvivio.dsq.domain.NIU_U;
import ca.ralvivio.dsq.domain.fco.CandidateConsentDirective;
import ca.ralvivio.dsq.service.dm.DMC0101Svc.GetPrescriptionOrderDispenseSummaryCriteriaDM;
import ca.ralvivio.dsq.service.dm.DMC0102Svc.GetDrugDispensesSummaryCriteria;
import ca.ralvivio.dsq.service.dm.DMC0103Svc.GetDrugDispenseDetailCriteria;
import ca.ralvivio.dsq.service.dm.DMC0107Svc.GetPrescriptionOrderSummaryCriteriaDM;
import ca.ralvivio.dsq.service.dm.DMQRYCSvc.QueryContinuationCriteria;
import ca.ralvivio.dsq.service.dm.DMQRYCSvc.QueryContinuationResult;
import ca.ralvivio.dsq.service.oe.OEC0104Svc.GetPrescriptionOrderSummaryCriteriaOE;

import org.junit.jupiter.api.Test;

class MedicationQueryCriteriaTest {

	private final Candidate candidate = new Candidate(new NIU_U("1000"), null, "Anne", "Roy");
	private final BasicProvider provider = new BasicProvider(null, null, "Paul", "Roy");
	private final CandidateConsentDirective accepted = new CandidateConsentDirective(null, true, null);
	private final CandidateConsentDirective refused = new CandidateConsentDirective(null, false, null);

	@Test
	void dmQueriesNeedAnAcceptedConsentAndDatesInOrder() {
		NIU_PRESCRIPTION_DM rx = new NIU_PRESCRIPTION_DM("77");
		// A refused consent makes the constructor throw, so these criteria cannot be built without
		// an accepted consent.
		assertThrows(IllegalArgumentException.class, () -> new GetPrescriptionOrderDispenseSummaryCriteriaDM(candidate, refused, rx));
		assertThrows(IllegalArgumentException.class, () -> new GetDrugDispenseDetailCriteria("9", candidate, provider, refused));

		// A first bound (2) after the second bound (1) is refused, even with an accepted consent.
		assertThrows(IllegalArgumentException.class, () -> new GetDrugDispensesSummaryCriteria(2, 1, candidate, provider, accepted));
	}

	@Test
	void periodsAreBothSetOrNoneAndInOrder() {
		GetPrescriptionOrderSummaryCriteriaDM dm = new GetPrescriptionOrderSummaryCriteriaDM(candidate, accepted);
		// A single bound is refused, and so are reversed bounds. Equal bounds (4, 4) are accepted,
		// so the bounds only need to be in non-decreasing order.
		assertThrows(IllegalArgumentException.class, () -> dm.setAdministrationEffectivePeriod(1L, null));
		assertThrows(IllegalArgumentException.class, () -> dm.setAdministrationEffectivePeriod(5L, 4L));

		GetPrescriptionOrderSummaryCriteriaOE oe = new GetPrescriptionOrderSummaryCriteriaOE(candidate);
		assertThrows(IllegalArgumentException.class, () -> oe.setAdministrationEffectivePeriod(null, 1L));
		assertThrows(IllegalArgumentException.class, () -> oe.setAdministrationEffectivePeriod(5L, 4L));
		oe.setAdministrationEffectivePeriod(4L, 4L);
	}

	@Test
	void continuationStartsAfterTheResultsAlreadyReturned() {
		QueryContinuationResult r = new QueryContinuationResult();
		r.originalTotalQuantity = 50;
		r.resultRemainingQuantity = 30;
		QueryContinuationCriteria c = new QueryContinuationCriteria(r, 10);
		// 50 in all minus 30 remaining = 20 already returned, so the continuation starts at 20.
		// The second argument, 10, does not change that start.
		assertEquals(20, c.getStartResultNumber());
	}
}
