/*
 * Unit tests for ResponseHelper. HL7 v3 XML fixtures from the /hl7 classpath folder, or small
 * inline elements, are unmarshalled through ResponseHelper's JAXB entry points and handed to its
 * parsing methods. The tests then check the domain objects, fault lists, query counters and
 * warnings that come out. The tests share only static helpers: resource and text load fixtures, dt
 * binds one datatype element, ii builds an identifier without XML, and builder makes a transaction
 * builder whose warnings list records what a parser could not map. Each test creates its own
 * builders and result holders.
 */
package ca.ralvivio.dsq.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.JAXBContext;

import org.hl7.v3.dm.AD;
import org.hl7.v3.dm.CV;
import org.hl7.v3.dm.II;
import org.hl7.v3.dm.INT;
import org.hl7.v3.dm.IVLPQ;
import org.hl7.v3.dm.IVLTS;
import org.hl7.v3.dm.PORXIN060260CAQCV01;
import org.hl7.v3.dm.PORXIN060260CAQCV01QUQIMT120006CASubject2;
import org.hl7.v3.dm.PORXMT030040CACombinedMedicationRequest;
import org.hl7.v3.dm.PORXMT060190CACombinedMedicationRequest;
import org.hl7.v3.dm.PORXMT060190CAOtherMedication;
import org.hl7.v3.dm.PORXMT060210CAOtherMedication;
import org.hl7.v3.dm.PQ;
import org.hl7.v3.dm.QUQIMT120006CAQueryAck;
import org.hl7.v3.dm.ST;
import org.hl7.v3.dm.TS;
import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

import ca.ralvivio.dsq.domain.Address;
import ca.ralvivio.dsq.domain.Location2;
import ca.ralvivio.dsq.domain.MedicationDispense;
import ca.ralvivio.dsq.domain.NIU;
import ca.ralvivio.dsq.domain.NIU_COLLEGE;
import ca.ralvivio.dsq.domain.NIU_I;
import ca.ralvivio.dsq.domain.NIU_LDS;
import ca.ralvivio.dsq.domain.NIU_OTHER_MEDICATION_DM;
import ca.ralvivio.dsq.domain.NIU_U;
import ca.ralvivio.dsq.domain.OtherMedicationDetail;
import ca.ralvivio.dsq.domain.OtherMedicationSummary;
import ca.ralvivio.dsq.domain.OtherNIU;
import ca.ralvivio.dsq.domain.PrescriptionDrugDetails;
import ca.ralvivio.dsq.domain.PrescriptionDrugSummary;
import ca.ralvivio.dsq.domain.Quantity;
import ca.ralvivio.dsq.domain.ValueWithUnit2;
import ca.ralvivio.dsq.service.RequestFault;
import ca.ralvivio.dsq.service.Transaction;
import ca.ralvivio.dsq.service.UnexpectedXMLResponseFormatException;
import ca.ralvivio.dsq.service.dm.DMQRYCSvc.QueryContinuationResult;
import ca.ralvivio.dsq.siir.squil.List.QUQIMT120006QCQueryAck;

class ResponseHelperTest {
	/**
	 * Default-namespace declaration padded with spaces, so it can be spliced between an element
	 * name and its attributes, as in "<id" + NS + "root=...". It puts the inline snippets in the
	 * HL7 v3 namespace.
	 */
	static final String NS = " xmlns='urn:hl7-org:v3' ";

	/**
	 * getResourceAsStream returns null for a name that is not on the classpath, so a misspelled
	 * fixture fails later with a NullPointerException in the caller.
	 */
	static InputStream resource(String name) {
		return ResponseHelperTest.class.getResourceAsStream("/hl7/" + name);
	}

	/**
	 * The whole fixture decoded as UTF-8, for tests that edit the XML with string replacement
	 * before parsing it.
	 */
	static String text(String name) throws Exception {
		return new String(resource(name).readAllBytes(), StandardCharsets.UTF_8);
	}

	/** One HL7 datatype from a small element, through unmarshalPartialT. */
	static <T> T dt(Class<T> c, String xml) throws Exception {
		// A new JAXBContext for the single class is built on each call. The inline snippets use
		// tags such as <v>, <code> and <id>, and each binds to the requested class whatever the
		// tag name.
		return ResponseHelper.unmarshalPartialT(JAXBContext.newInstance(c), new InputSource(new StringReader(xml)), c);
	}

	/**
	 * Sets only root and extension, so nullFlavor and use stay unset; root is what getNIU chooses
	 * the identifier kind from.
	 */
	static II ii(String root, String extension) {
		II ii = new II();
		ii.setRoot(root);
		ii.setExtension(extension);
		return ii;
	}

	static PORXIN060260CAQCV01 detail() throws Exception {
		// Binds detail.xml as a whole response message through the stream overload, which takes no
		// tag name.
		return ResponseHelper.unmarshalT(resource("detail.xml"), PORXIN060260CAQCV01.class);
	}

	/**
	 * Null criteria are enough because these tests only read the builder's warnings; the free type
	 * parameter B lets one helper feed parsers that expect builders of different result types.
	 */
	static <B extends Serializable> Transaction.TransactionBuilder<Object, B> builder() {
		return new Transaction.TransactionBuilder<Object, B>(null);
	}

	@Test
	void unmarshalByTagRefusesAMessageWithoutTheTag() throws Exception {
		// The tag-name overload searches for a combinedMedicationRequest element. refused.xml
		// holds none, so the call throws, and the message must name the missing tag.
		Exception e = assertThrows(Exception.class, () -> ResponseHelper.unmarshalT(new InputSource(resource("refused.xml")),
				PORXMT030040CACombinedMedicationRequest.class, "combinedMedicationRequest"));
		assertTrue(e.getMessage().contains("combinedMedicationRequest"));
	}

	@Test
	void faultsOfAnAcceptedAndOfARefusedResponse() throws Exception {
		// detail.xml is an accepted response carrying one issue: priority W, a message made of
		// code and text, and one raw subject.
		List<RequestFault> accepted = ResponseHelper.getRequestFaults(detail());
		assertEquals(1, accepted.size());
		RequestFault issue = accepted.get(0);
		assertEquals("W", issue.getPriorityCode());
		assertEquals("E101 - Thérapie en double", issue.getMessage());
		assertEquals(1, issue.rawSubjects.size());
		// A warning alone still counts as an OK response. containsOnlyFault and getFault find the
		// issue under DUPTHPY, and the identity check proves getFault hands back the list's own
		// instance.
		assertTrue(ResponseHelper.isResponseOk(accepted));
		assertTrue(ResponseHelper.containsOnlyFault("DUPTHPY", accepted));
		assertTrue(ResponseHelper.getFault("DUPTHPY", accepted) == issue);

		String refused = text("refused.xml");
		// refused.xml gives two faults, NOSTORE among them. isResponseOk is therefore false,
		// containsOnlyFault rejects NOSTORE because a second fault exists, and getFault returns
		// null for a code that is absent.
		List<RequestFault> faults = ResponseHelper.getRequestFaults(unmarshal(refused));
		assertEquals(2, faults.size());
		assertFalse(ResponseHelper.isResponseOk(faults));
		assertTrue(ResponseHelper.containsFault("NOSTORE", faults));
		assertFalse(ResponseHelper.containsOnlyFault("NOSTORE", faults));
		assertNull(ResponseHelper.getFault("DUPTHPY", faults));
		// The detail naming the creation time becomes the clock fault.
		assertEquals("UNSVAL_TIME", faults.get(1).getCode());

		// An AA acknowledgement whose control act is not completed puts the status first.
		faults = ResponseHelper.getRequestFaults(unmarshal(refused.replace("\"AR\"", "\"AA\"")));
		// The two detail faults stay and the status fault is added ahead of them, so 2 + 1 = 3,
		// with aborted as the first message.
		assertEquals(3, faults.size());
		assertEquals("aborted", faults.get(0).getMessage());
	}

	/**
	 * Parses an edited fixture held in memory; encoding it as UTF-8 matches how text() decoded it.
	 */
	static PORXIN060260CAQCV01 unmarshal(String xml) throws Exception {
		return ResponseHelper.unmarshalT(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), PORXIN060260CAQCV01.class);
	}

	@Test
	void prescriptionSummariesOfBothMessages() throws Exception {
		// The same summary.xml element is bound to two generated classes, one per message type,
		// and the loop below holds both summaries to identical expected values.
		PrescriptionDrugSummary[] summaries = {
				ResponseHelper.parsePrescriptionDrugSummary(builder(), ResponseHelper.unmarshalT(new InputSource(resource("summary.xml")),
						PORXMT030040CACombinedMedicationRequest.class, "combinedMedicationRequest")),
				ResponseHelper.parsePrescriptionDrugSummary(builder(), ResponseHelper.unmarshalT(new InputSource(resource("summary.xml")),
						PORXMT060190CACombinedMedicationRequest.class, "combinedMedicationRequest"))};
		for (PrescriptionDrugSummary s : summaries) {
			assertEquals("RX7", s.id);
			assertEquals("1", s.version);
			assertEquals("active", s.status.code);
			// Expected dates go through the same Helper parsers, so parsed values are compared
			// rather than strings; the NONSTRICT parser accepts a date with no time part.
			assertEquals(Helper.parseDATETIME_NONSTRICT("20240201"), s.datetime);
			assertEquals("Roy", s.prescriber.getLastName());
			// The prescriber's identifier comes back as the NIU_I kind, and value() returns the
			// identifier's extension.
			assertEquals("77", s.prescriber.getNIU_I().value());
			assertEquals("Tylenol", s.medication.name);
			assertEquals("Douleur", s.reasons.get(0).otherIndicationText);
			assertFalse(s.electronicVersionHasAuthority);
			assertEquals("2 co au besoin", s.dosageText);
			assertEquals("ORAL", s.dosageCode.code);
			// Quantities are compared through intValue(), so a fractional part in the fixture
			// would not be checked.
			assertEquals(100, s.supplyRequestQuantity.value.intValue());
			assertEquals("PH2", s.supplyRequestLocation.getNIU().value());
			assertEquals("Pharmacie C", s.supplyRequestLocation.getName());
			assertEquals("E", s.supplyRequestSubstitutionConditionCode.code);
			// Takes the first reason code of the first refusal. The reasons are reached through an
			// iterator rather than by index.
			assertEquals("FRAUD", s.refusalsToFill.get(0).reasons.iterator().next().code.code);
			assertEquals("ACU", s.treatmentTypeCode.code);
			assertTrue(s.hasIssues);
			assertFalse(s.hasAnnotations);
			// The supply event summary gathers fill counts and the first and last pickup dates;
			// full dates use parseFULLDATE, not the NONSTRICT parser.
			assertEquals(BigInteger.valueOf(3), s.supplyEventSummary.fillsRemaining);
			assertEquals(Helper.parseFULLDATE("20240203"), s.supplyEventSummary.firstDispensePickupDate);
			assertEquals(Helper.parseFULLDATE("20240210"), s.supplyEventSummary.lastDispensePickupDate);
			assertEquals(BigInteger.ONE, s.supplyEventSummary.numberOfFillMadeAgainstRx);
			assertEquals(100, s.supplyEventSummary.totalSuppliedAmount.value.intValue());
		}
		// Instructions given by their code alone.
		String coded = text("summary.xml").replace("<text>2 co au besoin</text>", "");
		// With the <text> element removed, dosageText is null in both bindings; the parser does
		// not build text from the code.
		assertNull(ResponseHelper.parsePrescriptionDrugSummary(builder(), ResponseHelper.unmarshalT(new InputSource(new StringReader(coded)),
				PORXMT030040CACombinedMedicationRequest.class, "combinedMedicationRequest")).dosageText);
		assertNull(ResponseHelper.parsePrescriptionDrugSummary(builder(), ResponseHelper.unmarshalT(new InputSource(new StringReader(coded)),
				PORXMT060190CACombinedMedicationRequest.class, "combinedMedicationRequest")).dosageText);
	}

	@Test
	void otherMedicationSummaryAndDetail() throws Exception {
		String other = text("other.xml");
		Transaction.TransactionBuilder<Object, Serializable> b = builder();
		// Two edits are spliced into other.xml before binding: a detected-issue indicator set to
		// true inside subjectOf1, which drives hasIssues, and a subjectOf2 carrying a code just
		// before subjectOf5.
		OtherMedicationSummary summary = ResponseHelper.parseOtherMedicationSummary(b, ResponseHelper.unmarshalT(
				new InputSource(new StringReader(other.replace("<subjectOf1>", "<subjectOf1><detectedIssueIndicator value='true'/>")
						.replace("<subjectOf5>", "<subjectOf2><code code='X'/></subjectOf2><subjectOf5>"))),
				PORXMT060190CAOtherMedication.class, "otherMedication"));
		assertEquals("OM1", summary.niu.value());
		assertEquals("active", summary.status.code);
		assertEquals(Helper.parseDATETIME_NONSTRICT("20240101"), summary.drugActivePeriodStart);
		// The fixture gives a start and a duration of 30 but no end; the end stays null instead of
		// being computed from them.
		assertNull(summary.drugActivePeriodEnd);
		assertEquals(30, summary.drugActivePeriodDuration.value.intValue());
		assertEquals("Anne", summary.author.getFirstName());
		assertEquals("Vitamine D", summary.consumable.name);
		assertTrue(summary.hasIssues);
		assertEquals(1, b.getWarnings().size()); // subjectOf2 has no mapping

		// The detail uses the unedited fixture and a fresh builder, so its warnings do not mix
		// with the summary's.
		OtherMedicationDetail detail = ResponseHelper.parseOtherMedicationDetail(builder(),
				ResponseHelper.unmarshalT(new InputSource(new StringReader(other)), PORXMT060210CAOtherMedication.class, "otherMedication"));
		assertEquals("3", detail.niu.version);
		assertEquals("1 co par jour", detail.dosageInstructions.get(0).text);
		// Priority, management text and severity all come from the same first detected-issue
		// event.
		assertEquals("I", detail.detectedIssueEvents.get(0).priority.code);
		assertEquals("Surveillé", detail.detectedIssueEvents.get(0).managements.get(0).text);
		assertEquals("M", detail.detectedIssueEvents.get(0).severityObeservationValue.code);
		assertEquals("ACTIVATE", detail.historyStatusChanges.get(0).changeType.code);
		assertEquals("Roy", detail.historyStatusChanges.get(0).changeBy.getLastName());
		// The change timestamp is compared through the full date-time parser, with hours, minutes
		// and seconds.
		assertEquals(Helper.parseFULLDATETIME("20240101120000"), detail.historyStatusChanges.get(0).changeTimestamp);
	}

	@Test
	void prescriptionDetailWithItsDispense() throws Exception {
		Transaction.TransactionBuilder<Object, PrescriptionDrugDetails> b = builder();
		// The tag overload pulls the subject element out of the whole detail.xml response and
		// binds it as the class the detail parser takes.
		PrescriptionDrugDetails d = ResponseHelper.parsePrescriptionDrugDetail(b, ResponseHelper.unmarshalT(
				new InputSource(resource("detail.xml")), PORXIN060260CAQCV01QUQIMT120006CASubject2.class, "subject"));
		assertEquals("RX1", d.id);
		assertEquals("2", d.version);
		assertEquals(Helper.parseDATETIME_NONSTRICT("20240115103000"), d.datetime);
		assertEquals("L1", d.prescriber.getNIU_COLLEGE().value());
		// oid() returns the identifier's root exactly as the fixture gives it.
		assertEquals("2.16.840.1.113883.4.288", d.prescriber.getNIU_COLLEGE().oid());
		// The cast expects this fixture to yield a Location2; any other location class would fail
		// the test with ClassCastException.
		Location2 location = (Location2) d.location;
		assertEquals("LDS9", location.getNIU().value());
		assertEquals("Clinique A", location.getName());
		Address address = location.getAddress();
		// Street, city, country and telecom are compared as exact strings, accents and prefix
		// included.
		assertEquals("10 RUE SAINTE-ANNE", address.street);
		assertEquals("QUÉBEC", address.city);
		assertEquals("CA", address.country);
		assertEquals("TEL:4185550000", address.telecom);
		assertEquals("Amoxil", d.medication.name);
		// Each ingredient carries its own code and quantity; only the first is checked.
		assertEquals("AMOX", d.medication.ingredients.get(0).code.code);
		assertEquals(500, d.medication.ingredients.get(0).quantity.value.intValue());
		assertEquals("P1", d.referenceProtocols.get(0).id.extension);
		assertEquals("RX0", d.previousPrescriptionId);
		assertEquals("J01", d.reasons.get(0).observationProblemCode.code);
		assertFalse(d.electronicVersionHasAuthority);
		assertEquals("kg", d.patientMesures.get(0).quantity.unit);

		// The first dosage instruction holds free text, a duration, extra instructions, maximum
		// dose numerators, its own consumable and a list of dosage lines.
		var dosage = d.dosageInstructions.get(0);
		assertEquals("1 co 3 fois par jour", dosage.text);
		assertEquals(10, dosage.duration.value.intValue());
		assertEquals("Avec nourriture", dosage.additionalInstructions);
		assertEquals(4, dosage.maxDoseNumerators.get(0).value.intValue());
		assertEquals("Amoxil", dosage.consumable.name);
		var line = dosage.dosageLines.get(0);
		assertEquals(Helper.parseDATETIME_NONSTRICT("20240115"), line.dateLow);
		// A dosage line splits its rate into a BigInteger numerator and a denominator quantity
		// with a unit, here 3 per d, next to a high quantity of 2.
		assertEquals(BigInteger.valueOf(3), line.numerator);
		assertEquals("d", line.denominator.unit);
		assertEquals(2, line.quantityHigh.value.intValue());

		// The supply request status is a plain String compared with "active", unlike the coded
		// status fields elsewhere.
		assertTrue(d.notEligibleForTrial);
		assertEquals("TF", d.trialSupplyPermissionCode.code);
		assertEquals("active", d.supplyRequestStatusCode);
		assertEquals(90, d.supplyRequestAllowedPeriodDuration.value.intValue());
		assertEquals("PH1", d.supplyRequestLocation.getNIU().value());
		assertEquals(Helper.parseDATETIME_NONSTRICT("20240116"), d.supplyRequestLocationPickupDate);
		// totalDaysSupply and numberOfFills are BigInteger, so they are compared with
		// BigInteger.valueOf and not with int literals.
		assertEquals(BigInteger.valueOf(30), d.supplyRequestItems.get(0).totalDaysSupply);
		assertEquals(BigInteger.valueOf(2), d.supplyRequestItems.get(0).numberOfFills);
		assertTrue(d.substitutionNotAllowedIndicator);
		assertEquals("ALGINT", d.substitutionNotAllowedReasonCode.code);
		assertEquals("Allergie notée", d.annotations.get(0).text);
		assertEquals("CHRON", d.treatmentTypeCode.code);
		assertEquals("Logiciel X", d.historyStatusChanges.get(0).applicationName);
		assertEquals("APP1", d.historyStatusChanges.get(0).applicationId.value());
		// A status change recorded by software gives the application name and id and leaves
		// changeBy null.
		assertNull(d.historyStatusChanges.get(0).changeBy);
		assertEquals(Helper.parseFULLDATE("20240116"), d.supplyEventSummary.lastDispensePickupDate);
		assertEquals(BigInteger.valueOf(2), d.supplyEventSummary.fillsRemaining);

		// The dispense nested in the same subject is parsed along with the prescription; its
		// medication, Novamoxin, differs from the prescribed Amoxil.
		MedicationDispense dispense = d.medicationDispense;
		assertEquals("D1", dispense.dispenseNumber);
		assertEquals("completed", dispense.dispenseStatus);
		assertEquals("G", dispense.substitutionMade.substitutionCode.code);
		assertEquals("555", dispense.substitutionMade.substitutingPersonIdentifier.value());
		assertEquals(Helper.parseFULLDATE("20240116"), dispense.dispenseProcessingAndPickupDate);
		assertEquals(30, dispense.dispensedDaysSupply.value.intValue());
		assertEquals("Novamoxin", dispense.medication.name);
		// An empty warnings list means the detail parser found a mapping for every element of this
		// fixture.
		assertTrue(b.getWarnings().isEmpty());
	}

	@Test
	void queryAckOfBothKinds() throws Exception {
		// parseQueryAck fills a QueryContinuationResult the caller supplies. detail.xml reports 3
		// in total, 1 returned now and 2 remaining, and 1 + 2 = 3.
		QueryContinuationResult qcr = new QueryContinuationResult();
		ResponseHelper.parseQueryAck(ResponseHelper.unmarshalT(new InputSource(resource("detail.xml")), QUQIMT120006CAQueryAck.class, "queryAck"), qcr);
		assertEquals("Q-1", qcr.queryId);
		assertEquals(3, qcr.resultTotalQuantity);
		assertEquals(1, qcr.resultCurrentQuantity);
		assertEquals(2, qcr.resultRemainingQuantity);

		QueryContinuationResult qc = new QueryContinuationResult();
		// The same element bound to the acknowledgment class from the squil List package goes
		// through another parseQueryAck overload and gives the same id and remaining count.
		ResponseHelper.parseQueryAck(ResponseHelper.unmarshalT(new InputSource(resource("detail.xml")), QUQIMT120006QCQueryAck.class, "queryAck"), qc);
		assertEquals("Q-1", qc.queryId);
		assertEquals(2, qc.resultRemainingQuantity);
	}

	@Test
	void niuByRoot() {
		// getNIU picks the NIU subclass from the identifier's root; a root it does not know gives
		// an OtherNIU that keeps the root as its oid.
		assertInstanceOf(NIU_LDS.class, ResponseHelper.getNIU(ii("2.16.840.1.113883.4.273", "L")));
		assertInstanceOf(NIU_I.class, ResponseHelper.getNIU(ii("2.16.840.1.113883.3.40.2.3", "I")));
		assertInstanceOf(NIU_COLLEGE.class, ResponseHelper.getNIU(ii("2.16.840.1.113883.4.298", "P")));
		NIU other = ResponseHelper.getNIU(ii("1.2.3", "O"));
		assertInstanceOf(OtherNIU.class, other);
		assertEquals("1.2.3", other.oid());
		// A patient id asked for as NIU_U comes back as one; a filter that fits no root gives null.
		NIU_U patient = ResponseHelper.getNIU(ii("2.16.840.1.113883.4.56", "ROYL1"), NIU_U.class);
		assertEquals("ROYL1", patient.value());
		assertNull(ResponseHelper.getNIU(ii("2.16.840.1.113883.4.273", "L"), NIU_I.class));
		// getNIU's parameter accepts a CV at compile time, but the value is cast to an identifier
		// inside, so a coded value ends in ClassCastException.
		assertThrows(ClassCastException.class, () -> ResponseHelper.getNIU(new CV()));

		// getNIUs keeps only identifiers of the requested kind. The first root gives NIU_LDS, as
		// checked above, so one identifier is left.
		List<II> iis = Arrays.asList(ii("2.16.840.1.113883.4.273", "L"), ii("2.16.840.1.113883.4.277", "I"));
		assertEquals(1, ResponseHelper.getNIUs(iis, NIU_I.class).size());
		// An empty input list gives null, not an empty list, even with a null filter.
		assertNull(ResponseHelper.getNIUs(Collections.emptyList(), null));
		assertNull(ResponseHelper.getNIU_OTHER_MEDICATION_DM(Arrays.asList(ii("2.16.124.10.101.1.60.3.30.10", "OM1"))));
	}

	@Test
	void idsCodesQuantitiesAndDurations() throws Exception {
		// An identifier with nullFlavor OTH is still returned, while NI makes getId return null.
		II oth = dt(II.class, "<id" + NS + "nullFlavor='OTH' root='1.2' extension='A' use='BUS'/>");
		assertEquals("A", ResponseHelper.getId(oth).extension);
		assertNull(ResponseHelper.getId(dt(II.class, "<id" + NS + "nullFlavor='NI' root='1.2' extension='A'/>")));
		// Without an extension the one-argument getId drops the identifier; the two-argument form,
		// given null here, keeps it with its root.
		assertNull(ResponseHelper.getId(ii("1.2", null)));
		assertEquals("1.2", ResponseHelper.getId(ii("1.2", null), null).root);
		List<II> iis = Arrays.asList(oth, ii("1.3", "B"));
		// getIds keeps identifiers whose use is BUS, and only oth has it, giving one match; the
		// last argument is the expected count, and asking for 2 throws.
		assertEquals(1, ResponseHelper.getIds(iis, "BUS", 1).size());
		assertThrows(UnexpectedXMLResponseFormatException.class, () -> ResponseHelper.getIds(iis, "BUS", 2));

		CV cv = dt(CV.class, "<code" + NS + "code='A' codeSystem='S' displayName='Aff'><originalText>Texte</originalText></code>");
		// getCode's text prefers originalText over displayName and uses displayName when
		// originalText is absent.
		assertEquals("Texte", ResponseHelper.getCode(cv).text);
		assertEquals("Aff", ResponseHelper.getCode(dt(CV.class, "<code" + NS + "code='A' displayName='Aff'/>")).text);
		// A code with only a translation, with or without nullFlavor OTH, takes the translation's
		// code.
		assertEquals("T", ResponseHelper.getCode2(dt(CV.class, "<code" + NS + "nullFlavor='OTH'><translation code='T'/></code>")).code);
		assertEquals("T", ResponseHelper.getCode(dt(CV.class, "<code" + NS + "><translation code='T'/></code>")).code);
		// getCode2 throws when neither a code nor a translation is present; getCode returns null
		// for nullFlavor UNK even when a code attribute is set.
		assertThrows(UnexpectedXMLResponseFormatException.class, () -> ResponseHelper.getCode2(dt(CV.class, "<code" + NS + "codeSystem='S'/>")));
		assertNull(ResponseHelper.getCode(dt(CV.class, "<code" + NS + "nullFlavor='UNK' code='A'/>")));

		// '2,5' with a decimal comma parses as 2.5, and a missing unit becomes "1"; with
		// nullFlavor NA the quantity is dropped and null comes back.
		Quantity quantity = ResponseHelper.getQuantity(dt(PQ.class, "<quantity" + NS + "value='2,5'/>"));
		assertEquals("1", quantity.unit);
		assertEquals(2.5, quantity.value.doubleValue());
		assertNull(ResponseHelper.getQuantity(dt(PQ.class, "<quantity" + NS + "nullFlavor='NA' value='2'/>")));
		// getDuration reads only an interval's width, so an interval with just a low bound gives
		// null.
		assertEquals("d", ResponseHelper.getDuration(dt(IVLTS.class, "<effectiveTime" + NS + "><width value='7' unit='d'/></effectiveTime>")).unit);
		assertNull(ResponseHelper.getDuration(dt(IVLTS.class, "<effectiveTime" + NS + "><low value='20240101'/></effectiveTime>")));
	}

	@Test
	void namesAddressesAndDisplayStrings() throws Exception {
		// The street comes from addr's mixed text content, and city and postal code from child
		// elements; an absent state gives an empty string, not null.
		AD ad = dt(AD.class, "<addr" + NS + ">1 rue A<city>Laval</city><postalCode>H7A 1A1</postalCode></addr>");
		assertEquals("1 rue A", ResponseHelper.getStreet(ad));
		assertEquals("Laval", ResponseHelper.getCity(ad));
		assertEquals("H7A 1A1", ResponseHelper.getPostalCode(ad));
		assertEquals("", ResponseHelper.getState(ad));
		assertFalse(ResponseHelper.isNullFlavored(ad));
		// nullFlavor UNK flags the address, and its street is null even though text is present.
		AD unknown = dt(AD.class, "<addr" + NS + "nullFlavor='UNK'>1 rue A</addr>");
		assertTrue(ResponseHelper.isNullFlavored(unknown));
		assertNull(ResponseHelper.getStreet(unknown));

		// With two given names only the first one is returned as the first name.
		Object pn = dt(org.hl7.v3.dm.PN.class, "<name" + NS + "><given>Luc</given><given>Paul</given><family>Roy</family></name>");
		assertEquals("Luc", ResponseHelper.getFirstNameWithGetContent(pn));
		assertEquals("Roy", ResponseHelper.getLastNameWithGetContent(pn));
		// getFirstName casts its argument to a name type, so an ST gives ClassCastException.
		assertThrows(ClassCastException.class, () -> ResponseHelper.getFirstName(new ST()));
		assertEquals("Texte", ResponseHelper.getString(dt(ST.class, "<text" + NS + ">Texte</text>")));

		// parseAny renders any datatype as display text: an INT as its value, an interval as
		// low:1, high:2 without units, an empty interval as "", a TS as its raw value, and a CV as
		// code - text.
		assertEquals("3", ResponseHelper.parseAny(dt(INT.class, "<v" + NS + "value='3'/>")));
		assertEquals("low:1, high:2", ResponseHelper.parseAny(dt(IVLPQ.class, "<v" + NS + "><low value='1' unit='mg'/><high value='2' unit='mg'/></v>")));
		assertEquals("", ResponseHelper.parseAny(dt(IVLPQ.class, "<v" + NS + "/>")));
		assertEquals("20240101", ResponseHelper.parseAny(dt(TS.class, "<v" + NS + "value='20240101'/>")));
		assertEquals("A - Texte", ResponseHelper.parseAny(dt(CV.class, "<v" + NS + "code='A'><originalText>Texte</originalText></v>")));
		PQ pq = dt(PQ.class, "<v" + NS + "value='12,5' unit='mg'/>");
		ValueWithUnit2 v = ResponseHelper.getValueWithUnit(pq);
		// The value field is cast to Number before comparing; the decimal comma in '12,5' gives
		// 12.5 here too.
		assertEquals(12.5, ((Number) v.value).doubleValue());
		assertEquals("mg", v.unit);
	}

	@Test
	void parseWarningsGoToTheBuilder() {
		Transaction.TransactionBuilder<Object, Serializable> b = builder();
		// Each of these five checks holds, so none of them adds a warning.
		ResponseHelper.supposedToBeNull(null, b);
		ResponseHelper.supposedToBeEmpty(Collections.emptyList(), b);
		ResponseHelper.supposedToBeNullOrEmpty(Collections.emptyList(), b);
		ResponseHelper.supposedToBeEquals("a", null, b);
		ResponseHelper.supposedToContainsXElement(Arrays.asList(1), 1, b);
		assertTrue(b.getWarnings().isEmpty());
		// Four failing checks, plus one warning from incorrectParsing, give five warnings.
		ResponseHelper.supposedToBeNull("x", b);
		ResponseHelper.supposedToBeNullOrEmpty(Arrays.asList(1), b);
		ResponseHelper.supposedToBeEquals("a", "b", b);
		ResponseHelper.supposedToContainsXElement(Arrays.asList(1), 2, b);
		ResponseHelper.incorrectParsing("x", b);
		assertEquals(5, b.getWarnings().size());
	}
}
