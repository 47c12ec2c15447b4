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
import ca.ralvivio.dsq.service.oe.OEC0111Svc.GetPrescriptionCriteriaOE;

import org.junit.jupiter.api.Test;

class MedicationQueryCriteriaTest {

	private final Candidate candidate = new Candidate(new NIU_U("1000"), null, "Anne", "Roy");
	private final BasicProvider provider = new BasicProvider(null, null, "Paul", "Roy");
	private final CandidateConsentDirective accepted = new CandidateConsentDirective(null, true, null);
	private final CandidateConsentDirective refused = new CandidateConsentDirective(null, false, null);

	@Test
	void dmQueriesNeedTheirArgumentsAndAnAcceptedConsent() {
		NIU_PRESCRIPTION_DM rx = new NIU_PRESCRIPTION_DM("77");
		assertSame(rx, new GetPrescriptionOrderDispenseSummaryCriteriaDM(candidate, accepted, rx).getNiu());
		assertThrows(NullPointerException.class, () -> new GetPrescriptionOrderDispenseSummaryCriteriaDM(candidate, null, rx));
		assertThrows(IllegalArgumentException.class, () -> new GetPrescriptionOrderDispenseSummaryCriteriaDM(candidate, refused, rx));
		assertThrows(NullPointerException.class, () -> new GetPrescriptionOrderDispenseSummaryCriteriaDM(candidate, accepted, null));
		assertThrows(NullPointerException.class, () -> new GetDrugDispenseDetailCriteria("9", candidate, null, accepted));
		assertThrows(IllegalArgumentException.class, () -> new GetDrugDispenseDetailCriteria("9", candidate, provider, refused));
		assertThrows(NullPointerException.class, () -> new GetPrescriptionCriteriaOE(candidate, null, "1"));

		assertThrows(IllegalArgumentException.class, () -> new GetDrugDispensesSummaryCriteria(2, 1, candidate, provider, accepted));
		GetDrugDispensesSummaryCriteria d = new GetDrugDispensesSummaryCriteria(1, 1, candidate, provider, accepted);
		assertTrue(d.getMostRecentDispenseForEachRxIndicator());
	}

	@Test
	void periodsAreBothSetOrNoneAndInOrder() {
		GetPrescriptionOrderSummaryCriteriaDM dm = new GetPrescriptionOrderSummaryCriteriaDM(candidate, accepted);
		assertTrue(dm.getRxDispenseIndicators().isEmpty());
		assertThrows(IllegalArgumentException.class, () -> dm.setAdministrationEffectivePeriod(1L, null));
		assertThrows(IllegalArgumentException.class, () -> dm.setAdministrationEffectivePeriod(5L, 4L));
		dm.setAdministrationEffectivePeriod(4L, 5L);
		assertEquals(5L, dm.getAdministrationEffectivePeriodEnd());
		dm.setAdministrationEffectivePeriod(null, null);
		assertNull(dm.getAdministrationEffectivePeriodStart());

		GetPrescriptionOrderSummaryCriteriaOE oe = new GetPrescriptionOrderSummaryCriteriaOE(candidate);
		assertFalse(oe.getOnlyActive());
		assertThrows(IllegalArgumentException.class, () -> oe.setAdministrationEffectivePeriod(null, 1L));
		assertThrows(IllegalArgumentException.class, () -> oe.setAdministrationEffectivePeriod(5L, 4L));
		oe.setAdministrationEffectivePeriod(4L, 4L);
		assertEquals(4L, oe.getAdministrationEffectivePeriodStart());
	}

	@Test
	void continuationStartsAfterTheResultsAlreadyReturned() {
		QueryContinuationResult r = new QueryContinuationResult();
		r.originalTotalQuantity = 50;
		r.resultRemainingQuantity = 30;
		QueryContinuationCriteria c = new QueryContinuationCriteria(r, 10);
		assertEquals(20, c.getStartResultNumber());
	}
}
