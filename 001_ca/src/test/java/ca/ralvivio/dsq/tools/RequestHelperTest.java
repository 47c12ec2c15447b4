/*
 * Tests RequestHelper's HL7 v3 message building and its XML utilities. A shared properties map
 * supplies the query and event ids, the interaction, receiver, application, author, location and
 * candidate. The wrapper builders read that map to fill the transport and query wrappers, which
 * are then marshalled and parsed back. The el helper walks child elements by name in the HL7
 * namespace, so assertions read values by path. Other tests check the SHA-1 of the canonical XML
 * and node search over a sample response.
 */
package ca.ralvivio.dsq.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import org.hl7.v3.dm.COCTMT090102CAAssignedEntity;
import org.hl7.v3.dm.ObjectFactory;
import org.hl7.v3.dm.PORXIN060250CAQCV01;
import org.hl7.v3.dm.PORXIN060250CAQCV01QUQIMT020000CAControlActEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import ca.ralvivio.dsq.domain.Application;
import ca.ralvivio.dsq.domain.Author;
import ca.ralvivio.dsq.domain.BasicProvider;
import ca.ralvivio.dsq.domain.Candidate;
import ca.ralvivio.dsq.domain.College;
import ca.ralvivio.dsq.domain.Location2;
import ca.ralvivio.dsq.domain.NIU_COLLEGE;
import ca.ralvivio.dsq.domain.NIU_I;
import ca.ralvivio.dsq.domain.NIU_LDS;
import ca.ralvivio.dsq.domain.NIU_U;
import ca.ralvivio.dsq.service.DSQTimeSourceProvider;

class RequestHelperTest {
	/**
	 * HL7 v3 namespace, used for every lookup.
	 */
	static final String NS = "urn:hl7-org:v3";
	/**
	 * Class name part passed under INTERACTION_TYPE_REFLECTION_CLASS_PART; it matches the message
	 * class built in the tests.
	 */
	static final String CLASS_PART = "PORXIN060250CAQCV01";

	/**
	 * Restores the system clock after each test, since one test fixes it.
	 */
	@AfterEach
	void systemClock() {
		DSQTimeSourceProvider.setSource(null);
	}

	@Test
	void hashIsSha1OfTheCanonicalFormWithoutTheControlActSubjectOf1() throws Exception {
		// The input has an XML declaration, unsorted attributes with uneven spacing, single
		// quotes, empty elements, and a subjectOf1 both inside controlActEvent and at the top
		// level.
		String xml = "<?xml version='1.0'?><a xmlns='urn:hl7-org:v3' z='1'  b = \"2\"><controlActEvent>"
				+ "<subjectOf1><x/></subjectOf1><id root='9'/></controlActEvent><subjectOf1/></a>";
		// Expected canonical form: declaration dropped, attributes sorted and double-quoted, empty
		// elements written with end tags, the subjectOf1 under controlActEvent removed and the
		// top-level one kept.
		String canonical = "<a xmlns=\"urn:hl7-org:v3\" b=\"2\" z=\"1\"><controlActEvent><id root=\"9\"></id>"
				+ "</controlActEvent><subjectOf1></subjectOf1></a>";
		StringBuilder hex = new StringBuilder();
		// Lowercase hex with two digits per byte, matching what the helper returns.
		for (byte b : MessageDigest.getInstance("SHA-1").digest(canonical.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b));
		}
		assertEquals(hex.toString(), RequestHelper.computeCanonicalizedXmlHash(xml));
	}

	@Test
	void transportWrapperWritesIdsTimesAndDevices() throws Exception {
		DSQTimeSourceProvider.setSource(() -> 1705314600000L); // 2024-01-15 10:30:00 GMT
		ObjectFactory factory = new ObjectFactory();
		PORXIN060250CAQCV01 body = new PORXIN060250CAQCV01();
		// Fills the transport wrapper fields of the body from the properties map.
		RequestHelper.constructMCCI_MT002100CARequestTransportWrapper(factory, body, properties());

		JAXBContext ctx = JAXBContext.newInstance(PORXIN060250CAQCV01.class);
		JAXBElement<PORXIN060250CAQCV01> message = new JAXBElement<>(new QName(NS, "PORX_IN060250CAQC_V01"), PORXIN060250CAQCV01.class, body);
		String marshalled = RequestHelper.marshalElement(ctx, message);
		String serialised = RequestHelper.docToStringUsingLSSerializer(RequestHelper.marshalElementToDocument(ctx, message));
		// Both serialisation routes, marshalElement and the document written through LSSerializer,
		// must give the same values.
		for (String xml : new String[] {marshalled, serialised}) {
			Document doc = parse(xml);
			assertEquals("XML_1.0", doc.getDocumentElement().getAttribute("ITSVersion"));
			assertEquals("Q-1", el(doc, "id").getAttribute("root"));
			// Only the prefix is checked: the clock's 10:30 GMT appears as written, so the time is
			// not moved to local time, and anything after it is not checked.
			assertTrue(el(doc, "creationTime").getAttribute("value").startsWith("20240115103000"));
			assertEquals("PORX_IN060250CA", el(doc, "interactionId").getAttribute("extension"));
			assertEquals("V02R04D01", el(doc, "profileId").getAttribute("extension"));
			assertEquals("T", el(doc, "processingCode").getAttribute("code"));
			// The receiver id root is the value put under RECEIVER_ID.
			assertEquals(RequestHelper.RECEIVER_ID_DM_VALUE, el(doc, "receiver", "id").getAttribute("root"));
			assertEquals("RCV", el(doc, "receiver").getAttribute("typeCode"));
			// The sender's root, extension and name all come from the Application.
			assertEquals("2.16.124.99", el(doc, "sender", "id").getAttribute("root"));
			assertEquals("OUTIL", el(doc, "sender", "id").getAttribute("extension"));
			assertEquals("Outil de test", el(doc, "sender", "name").getTextContent());
		}
	}

	@Test
	void queryWrapperWritesAuthorLocationPatientAndQuery() throws Exception {
		ObjectFactory factory = new ObjectFactory();
		PORXIN060250CAQCV01QUQIMT020000CAControlActEvent cae = new PORXIN060250CAQCV01QUQIMT020000CAControlActEvent();
		// Fills the control act event from the same properties.
		RequestHelper.constructQUQI_MT020000CAQueryRequestWrapper(factory, cae, properties());
		Document doc = parse(RequestHelper.marshalElement(JAXBContext.newInstance(cae.getClass()),
				new JAXBElement<>(new QName(NS, "controlActEvent"), PORXIN060250CAQCV01QUQIMT020000CAControlActEvent.class, cae)));

		assertEquals("E-1", el(doc, "controlActEvent", "id").getAttribute("extension"));
		assertEquals("fr", el(doc, "languageCode").getAttribute("code"));
		Element author = el(doc, "author");
		assertEquals("1234", el(author, "id").getAttribute("extension"));
		assertEquals("Marie", el(author, "given").getTextContent());
		assertEquals("Tremblay", el(author, "family").getTextContent());
		// The provider's college id root is the college's OID.
		assertEquals(College.College_de_medecins_du_Quebec.codeOID, el(author, "asHealthCareProvider", "id").getAttribute("root"));
		Element location = el(doc, "serviceDeliveryLocation");
		// The location id root is this fixed value, not taken from the location's LDS.
		assertEquals("2.16.840.1.113883.4.273", el(location, "id").getAttribute("root"));
		assertEquals("Clinique A", el(location, "name").getTextContent());
		Element patient = el(doc, "recordTarget");
		assertEquals("ROYL12345678", el(patient, "id").getAttribute("extension"));
		// The patient's given name is cut to 25 characters; birth time and gender are masked.
		assertEquals("Jean-Philippe-Alexandre-M", el(patient, "given").getTextContent());
		assertEquals("MSK", el(patient, "birthTime").getAttribute("nullFlavor"));
		assertEquals("Q-1", el(doc, "queryByParameter", "queryId").getAttribute("root"));
		// The query limit of 10 becomes initialQuantity.
		assertEquals("10", el(doc, "initialQuantity").getAttribute("value"));

		// createAssignedEntity builds the author on its own: its id extension, its name and its
		// college licence L1.
		COCTMT090102CAAssignedEntity entity = RequestHelper.createAssignedEntity(factory, author());
		assertEquals("1234", entity.getId().get(0).getExtension());
		assertEquals("Tremblay", ResponseHelper.getLastNameWithGetContent(entity.getAssignedPerson().getName()));
		assertEquals("L1", entity.getAssignedPerson().getAsHealthCareProvider().getValue().getId().getExtension());
	}

	@Test
	void parseFindsNodesAndNamesTheirPath() throws Exception {
		// A sample detail response read from the test resources.
		Document doc = RequestHelper.parse(getClass().getResourceAsStream("/hl7/detail.xml"));
		Node ack = RequestHelper.findNode(new QName(NS, "queryAck"), doc.getChildNodes());
		// getNodeName gives the path from the document down, with names joined by slashes.
		assertEquals("#document/PORX_IN060260CAQC_V01/controlActEvent/queryAck", RequestHelper.getNodeName(ack));
		// The namespace must match; an empty namespace finds nothing, and findNode then gives
		// null.
		assertNull(RequestHelper.findNode(new QName("", "queryAck"), doc.getChildNodes()));
		// The history controlActEvent nested in the first one is not returned.
		assertEquals(1, RequestHelper.findNodes(new QName(NS, "controlActEvent"), doc.getChildNodes()).size());
		// Three author elements are found in the sample.
		assertEquals(3, RequestHelper.findNodes(new QName(NS, "author"), doc.getChildNodes()).size());
	}

	/**
	 * A provider with an id, a college licence number and a name, used as the author in the
	 * properties and by createAssignedEntity.
	 */
	static Author author() {
		return new BasicProvider(new NIU_I("1234"), new NIU_COLLEGE(College.College_de_medecins_du_Quebec, "L1"), "Marie", "Tremblay");
	}

	/**
	 * Keys RequestHelper reads to build the wrappers; the ca.ralvivio.dsq keys are written here as
	 * literal strings.
	 */
	static Map<String, Object> properties() {
		Map<String, Object> p = new HashMap<>();
		p.put(RequestHelper.QUERY_ID, "Q-1");
		p.put(RequestHelper.QUERY_LIMIT, 10);
		p.put(RequestHelper.INTERACTION_TYPE, "PORX_IN060250CA");
		p.put(RequestHelper.INTERACTION_TYPE_REFLECTION_CLASS_PART, CLASS_PART);
		p.put(RequestHelper.RECEIVER_ID, RequestHelper.RECEIVER_ID_DM_VALUE);
		p.put(RequestHelper.EVENT_ID, "E-1");
		p.put(RequestHelper.EVENT_TYPE, "PORX_TE060250CA");
		p.put("ca.ralvivio.dsq.application", new Application("2.16.124.99", "OUTIL", "Outil de test"));
		p.put("ca.ralvivio.dsq.application.new_application_id", "2.16.124.99");
		p.put("ca.ralvivio.dsq.response_mode_code", "I");
		p.put("ca.ralvivio.dsq.processing_code", "T");
		p.put("ca.ralvivio.dsq.processing_mode_code", "T");
		p.put("ca.ralvivio.dsq.language", "fr");
		p.put("ca.ralvivio.dsq.author", author());
		p.put("ca.ralvivio.dsq.location", new Location2(new NIU_LDS("LDS9"), "Clinique A", null, null));
		// A first name of 28 characters, which the query wrapper cuts to 25.
		p.put(RequestHelper.CANDIDATE, new Candidate(new NIU_U("ROYL12345678"), null, "Jean-Philippe-Alexandre-Marc", "Roy"));
		return p;
	}

	/**
	 * Parses UTF-8 text through the helper's own parser.
	 */
	static Document parse(String xml) throws Exception {
		return RequestHelper.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	/** The first element of each name in turn, each searched below the one before. */
	static Element el(Node from, String... path) {
		Node n = from;
		for (String name : path) {
			// findNode gives null for a name it does not find, and the next name then throws
			// NullPointerException; only the first match at each level is followed.
			n = RequestHelper.findNode(new QName(NS, name), n.getChildNodes());
		}
		return (Element) n;
	}
}
