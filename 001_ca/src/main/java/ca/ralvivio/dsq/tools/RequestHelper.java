/*
 * Builds HL7 v3 query messages and handles XML for them: marshalling, parsing, serializing,
 * searching DOM trees and hashing. constructMCCI_MT002100CARequestTransportWrapper fills the
 * transport header of a message body, and constructQUQI_MT020000CAQueryRequestWrapper fills its
 * control act event, both from one property map whose keys are the string constants declared here.
 * Both call generated setters and ObjectFactory methods by name through Helper, so the same code
 * serves several interaction classes. computeCanonicalizedXmlHash parses a message, drops each
 * subjectOf1 child of controlActEvent, canonicalizes the rest and returns its SHA-1 digest as hex.
 */
package ca.ralvivio.dsq.tools;

import ca.ralvivio.dsq.domain.Application;
import ca.ralvivio.dsq.domain.Author;
import ca.ralvivio.dsq.domain.ICandidate;
import ca.ralvivio.dsq.domain.Location;
import ca.ralvivio.dsq.service.DSQTimeSourceProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import nu.xom.canonical.Canonicalizer;
import nu.xom.converters.DOMConverter;

import org.hl7.v3.dm.AD;
import org.hl7.v3.dm.BinaryDataEncoding;
import org.hl7.v3.dm.CE;
import org.hl7.v3.dm.COCTMT050202CAPatient;
import org.hl7.v3.dm.COCTMT050202CAPerson;
import org.hl7.v3.dm.COCTMT090102CAAssignedEntity;
import org.hl7.v3.dm.COCTMT090102CAHealthCareProvider;
import org.hl7.v3.dm.COCTMT090102CAPerson;
import org.hl7.v3.dm.COCTMT240002CAPlace;
import org.hl7.v3.dm.COCTMT240002CAServiceDeliveryLocation;
import org.hl7.v3.dm.CS;
import org.hl7.v3.dm.CV;
import org.hl7.v3.dm.EnFamily;
import org.hl7.v3.dm.EnGiven;
import org.hl7.v3.dm.EntityClassDevice;
import org.hl7.v3.dm.EntityDeterminer;
import org.hl7.v3.dm.EntityNamePartType;
import org.hl7.v3.dm.II;
import org.hl7.v3.dm.INT;
import org.hl7.v3.dm.MCCIMT002100CADevice1;
import org.hl7.v3.dm.MCCIMT002100CADevice2;
import org.hl7.v3.dm.MCCIMT002100CAReceiver;
import org.hl7.v3.dm.MCCIMT002100CASender;
import org.hl7.v3.dm.NullFlavor;
import org.hl7.v3.dm.ObjectFactory;
import org.hl7.v3.dm.PN;
import org.hl7.v3.dm.PostalAddressUse;
import org.hl7.v3.dm.QUQIMT020000CAAuthor;
import org.hl7.v3.dm.QUQIMT020000CALocation;
import org.hl7.v3.dm.QUQIMT020000CARecordTarget;
import org.hl7.v3.dm.QUQIMT020000CASubject3;
import org.hl7.v3.dm.ST;
import org.hl7.v3.dm.TS;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.bootstrap.DOMImplementationRegistry;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSOutput;
import org.w3c.dom.ls.LSSerializer;
import org.xml.sax.InputSource;

public final class RequestHelper {
	// prevent instantiation.
	private RequestHelper() {
		super();
		// Throwing here also blocks creation through reflection, which the private modifier alone
		// does not.
		throw new UnsupportedOperationException();
	}
	
	// Canonicalize XML and returns a SHA-1 digest as hexstring.
	public static String computeCanonicalizedXmlHash(String xml) throws Exception {
		// Two messages that differ only in subjectOf1 children of controlActEvent, or in details
		// Canonical XML normalizes such as attribute order or quote style, give the same hash.
		xml = canonicalizeXml(xml);
		return hashWithSha1(xml);
	}

	// Marshall an element of same type to XML String
	public static String marshalElement(JAXBContext jaxbContext, JAXBElement<?> object) throws Exception {
		if (object == null) {
			throw new NullPointerException("object");
		}
		if (jaxbContext == null) {
			throw new NullPointerException("jaxbContext");
		}
		
		// Über Marshaller
		ByteArrayOutputStream bos = new ByteArrayOutputStream(2000);
        // A new Marshaller is made on each call, so one JAXBContext can be shared by callers.
        Marshaller marshaller = jaxbContext.createMarshaller();
        // With FRAGMENT false the output starts with an XML declaration, which callers get as part
        // of the returned string.
        marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.FALSE);
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
        marshaller.marshal(object, bos);
        bos.flush();
        bos.close();
        // The bytes are decoded with the same UTF-8 charset set as the marshaller encoding, so
        // non-ASCII text round-trips.
        return bos.toString("UTF-8");
	}
	
	// Marshall element to a DOM Document
	public static Document marshalElementToDocument(JAXBContext jaxbContext, JAXBElement<?> object) throws Exception {
		if (object == null) {
			throw new NullPointerException("object");
		}
		if (jaxbContext == null) {
			throw new NullPointerException("jaxbContext");
		}
		// Uses the cache's default factory settings, not the namespace-aware, validating ones that
		// the parsing methods below request.
		DocumentBuilderFactory dbf = DocumentBuilderFactoryCache.getInstance();

		//Using factory get an instance of document builder
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document document = db.newDocument();

		Marshaller marshaller = jaxbContext.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
        marshaller.setProperty(Marshaller.JAXB_SCHEMA_LOCATION, "http://www.w3.org/2001/XMLSchema-instance");
        // The element becomes the document element of the new, empty document.
        marshaller.marshal(object, document);
		return document;
	}

	// Use LSSerializer to serialize xml as string
	public static String docToStringUsingLSSerializer(Document doc) throws Exception {
		// A null document gives null rather than an exception, unlike the marshal methods, which
		// throw on null input.
		if (doc == null) {
			return null;
		}
		DOMImplementationRegistry reg = DOMImplementationRegistry.newInstance();
		DOMImplementationLS impl = (DOMImplementationLS) reg.getDOMImplementation("LS");
		LSSerializer serializer = impl.createLSSerializer();

		//Set to pretty print;
		serializer.getDomConfig().setParameter("format-pretty-print", true);
		LSOutput lsOutput=impl.createLSOutput();
		
		// TODO: make it configurable by extern parameter
		lsOutput.setEncoding("UTF-8");
		Writer stringWriter = new StringWriter(2000);
		// Output goes to a character stream, so the encoding only names the charset in the XML
		// declaration; the result is a Java string, not encoded bytes.
		lsOutput.setCharacterStream(stringWriter);
		serializer.write(doc, lsOutput);
		return stringWriter.toString();
	}	

	// Perform XML, canonization.
	private static String canonicalizeXml(String xml) throws Exception {
		// Fails early with the parameter name instead of failing later inside getBytes.
		if (xml == null) {
			throw new NullPointerException("xml");
		}

		// Same parser settings as parse, so a document parsed there and one canonicalized here see
		// the same namespace handling.
		DocumentBuilderFactory dfactory = DocumentBuilderFactoryCache.getInstance(
			new DocumentBuilderFactoryCache.DocumentBuilderFactoryArg().
				setNamespaceAware(true).
				setValidating(true));
		
		DocumentBuilder documentBuilder = dfactory.newDocumentBuilder();
		// Ignore all errors
		documentBuilder.setErrorHandler(new IgnoreAllErrorHandler());
		// Do not resolve external entities
		documentBuilder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
		
		// The string is turned into UTF-8 bytes before parsing, so the parser reads bytes, not
		// characters.
		Document allInputDoc = documentBuilder.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		
		// Remove the subjectOf1 node under controlActEvent before canonicalization
		removeSubjectOfNode(allInputDoc);

		// DOM Level 3 method, normalizes text nodes
		allInputDoc.normalizeDocument();
		
		ByteArrayOutputStream out = new ByteArrayOutputStream(10000);
		Canonicalizer canonicalizer = new Canonicalizer(out, Canonicalizer.CANONICAL_XML);
		// XOM's Canonicalizer works on XOM documents, so the DOM tree is converted after the
		// removal and normalization steps, and both are reflected in the output.
		canonicalizer.write(DOMConverter.convert(allInputDoc));
		// The canonical bytes are decoded as UTF-8 so that hashWithSha1 can encode them back to
		// the same bytes.
		return out.toString("UTF-8");		
	}

	// Removes every subjectOf1 node that is a direct child of a controlActEvent node.
	private static void removeSubjectOfNode(Node parent) {
		NodeList lst = parent.getChildNodes();
		int len = lst.getLength();
		// Goes from the last child to the first because the NodeList is live; removing item i
		// shifts only later items, which were already visited.
		for (int i = len - 1; i >= 0; i--) {
			Node n = lst.item(i);
			// Matches on getNodeName, the qualified name, so a prefixed element such as
			// x:subjectOf1 does not match. The parent test always looks at parent, since n was
			// taken from its children.
			if (n.getNodeName().equals("subjectOf1") 
					&& n.getParentNode() != null 
					&& n.getParentNode().getNodeName().equals("controlActEvent")) {
				// A removed node's subtree is not searched further.
				parent.removeChild(n);
			} else if (n.getNodeType() == Node.ELEMENT_NODE) {
				removeSubjectOfNode(n);
			}
		}
	}	
	
	// The complete path of node names, separated by '/'.
	public static String getNodeName(Node node) {
		if (node == null) {
			return null;
		}
	    Node parentNode = node.getParentNode();
	    if (parentNode != null) {
	        // Builds the path from the root down. For an element b under the root element a of a
	        // parsed document this gives "#document/a/b", since the Document node's name is
	        // "#document".
	        return getNodeName(parentNode) + "/" + node.getNodeName();
	    }
	    // A node with no parent, such as the Document itself or an attribute, gives just its own
	    // name.
	    return node.getNodeName();
	}	
	
	
	// Parse xml
	public static Document parse(InputStream is) throws Exception {
		DocumentBuilderFactory dfactory = DocumentBuilderFactoryCache.getInstance(
			new DocumentBuilderFactoryCache.DocumentBuilderFactoryArg().
				setNamespaceAware(true).
				setValidating(true));
		DocumentBuilder documentBuilder = dfactory.newDocumentBuilder();
		documentBuilder.setErrorHandler(new IgnoreAllErrorHandler());
		// Do not resolve external entities
		documentBuilder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
		// Returns the tree as parsed, without removing subjectOf1 or normalizing, unlike
		// canonicalizeXml.
		return documentBuilder.parse(is);
	}

	// compute a sha1 digest from an UTF-8 string.
	private static String hashWithSha1(String text)  throws NoSuchAlgorithmException, UnsupportedEncodingException  {
		// SHA-1 yields 20 bytes, so the hex string is always 40 characters.
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		byte[] bytes = text.getBytes("UTF-8");
		md.update(bytes, 0, bytes.length);
		byte[] sha1hash = md.digest();
		return convertToHex(sha1hash);
	}

	private static String convertToHex(byte[] data) { 
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < data.length; i++) { 
			// The byte is widened to int before the shift, so the mask keeps only the high four
			// bits. For 0xAF (-81) this gives 0xA, then 0xF for the low half, written as "af".
			int halfbyte = (data[i] >>> 4) & 0x0F;
			// Counter for the do-while, which runs twice per byte: high half, then low half from
			// the last line in its body.
			int two_halfs = 0;
			do { 
				if ((0 <= halfbyte) && (halfbyte <= 9)) {
					buf.append((char) ('0' + halfbyte));
			    } 
				else {
					buf.append((char) ('a' + (halfbyte - 10)));
				}
				halfbyte = data[i] & 0x0F;
			} while(two_halfs++ < 1);
		} 
		return buf.toString();
	}	
	
	// Find the first node with given qname
	public static Node findNode(QName qname, NodeList childNodes) {
		// Depth-first pre-order search: a node is tested before its descendants, and the first
		// match in document order is returned, or null if none is found.
		int length = childNodes.getLength();
		for (int i = 0; i < length; i++) {
			Node node = childNodes.item(i);
			// QName gives "" for no namespace, never null, while DOM gives null for nodes without
			// a namespace, so such nodes never match.
			if (qname.getNamespaceURI().equals(node.getNamespaceURI()) && qname.getLocalPart().equals(node.getLocalName())) {
				return node;
			}
			node = findNode(qname , node.getChildNodes());
			if (node != null) {
				return node;
			}
		}
		return null;
	}

	// Find all nodes with given qname
	public static List<Node> findNodes(QName qname, NodeList childNodes) {
		List<Node> nodes = new ArrayList<Node>(3);
		int length = childNodes.getLength();
		for (int i = 0; i < length; i++) {
			Node node = childNodes.item(i);
			if (qname.getNamespaceURI().equals(node.getNamespaceURI()) && qname.getLocalPart().equals(node.getLocalName())) {
				nodes.add(node);
			} else {
				// Only unmatched nodes are searched below, so a match nested inside another match
				// is not returned.
				nodes.addAll(findNodes(qname , node.getChildNodes()));
			}
		}
		return nodes;
	}

	// Properties used by constructMCCI_MT002100CARequestTransportWrapper
	public static String QUERY_ID = "QUERY_ID";
	// Query limit is optional
	public static String QUERY_LIMIT = "QUERY_LIMIT";
	
	/**
	 * Its value becomes the extension of the interaction id in the transport wrapper.
	 */
	public static String INTERACTION_TYPE = "INTERACTION_TYPE";
	/**
	 * Its value is spliced into ObjectFactory method names, e.g. "create" + part +
	 * "QUQIMT020000CAQueryByParameter".
	 */
	public static String INTERACTION_TYPE_REFLECTION_CLASS_PART = "INTERACTION_TYPE_REFLECTION_CLASS_PART";
	
	// Target receiver:  OE: 2.16.124.10.101.1.60.6.30, DM: 2.16.124.10.101.1.60.6.7
	public static String RECEIVER_ID = "RECEIVER_ID";

	/**
	 * One of these is expected as the RECEIVER_ID value; it becomes the root of the receiver
	 * device id.
	 */
	public static String RECEIVER_ID_OE_VALUE = "2.16.124.10.101.1.60.6.30";
	public static String RECEIVER_ID_DM_VALUE = "2.16.124.10.101.1.60.6.7";

	/**
	 * Its value becomes the extension of the control act event id.
	 */
	public static String EVENT_ID = "EVENT_ID";
	
	/**
	 * Its value becomes the code of the control act event.
	 */
	public static String EVENT_TYPE = "EVENT_TYPE";
	
	// Value for search
	// Allowed types: ca.ralvivio.dsq.domain.ICandidate
	public static String CANDIDATE = "CANDIDATE";
	
	// The base part of the MCCIMT002100CA request (MessageWrapper)
	public static void constructMCCI_MT002100CARequestTransportWrapper(ObjectFactory factory, Object body, Map<String,Object> properties) {
		// Only this method wraps the map in CheckedProperties;
		// constructQUQI_MT020000CAQueryRequestWrapper reads the raw map.
		properties = new CheckedProperties(properties);
		
		String queryId = (String)properties.get(QUERY_ID);
		
		String interactionType = (String)properties.get(INTERACTION_TYPE);

		// The application is dereferenced for the sender id and name, so it must be present in the
		// map.
		Application application = (Application)properties.get("ca.ralvivio.dsq.application");
		
		// set ITSVersion
		Helper.invokeA(body, "setITSVersion", "XML_1.0");;

		// set id
		II id = factory.createII();
		// QUERY_ID is the root of the message id and, in the query wrapper, of the query id too.
		id.setRoot(queryId);
		Helper.invokeA(body, "setId", id);
		
		// set creation date
		String creationTime = Helper.formatFULLDATETIME(
			DSQTimeSourceProvider.currentTimeMillis(), TimeZone.getTimeZone("GMT"), true, false);
		TS creationTimeTS = factory.createTS();
		creationTimeTS.setValue(creationTime);
		// The timestamp comes from DSQTimeSourceProvider, not the system clock directly, formatted
		// in GMT.
		Helper.invokeA(body, "setCreationTime", creationTimeTS);

		// set version code
		CS versionCode = factory.createCS();
		// TODO: make configurable.
		versionCode.setCode("V3-2008N");
		Helper.invokeA(body, "setVersionCode", versionCode);

		// set interaction id
		II interactId = factory.createII();
		interactId.setRoot("2.16.840.1.113883.1.6");
		// The root is fixed and the extension is the INTERACTION_TYPE value, so the interaction is
		// selected by the property alone.
		interactId.setExtension(interactionType);
		interactId.setDisplayable(true);
		interactId.setUse("BUS");
		Helper.invokeA(body, "setInteractionId", interactId);

		// set Response Mode Code
		CS responseModeCode = factory.createCS();
		// Response mode, processing and processing mode codes are passed through from properties
		// without checks.
		responseModeCode.setCode((String)properties.get("ca.ralvivio.dsq.response_mode_code"));
		Helper.invokeA(body, "setResponseModeCode", responseModeCode);

		// set Processing Code
		CS procCode = factory.createCS();
		procCode.setCode((String)properties.get("ca.ralvivio.dsq.processing_code"));
		Helper.invokeA(body, "setProcessingCode", procCode);

		// set Processing Mode Code
		CS procModeCode = factory.createCS();
		procModeCode.setCode((String)properties.get("ca.ralvivio.dsq.processing_mode_code"));
		Helper.invokeA(body, "setProcessingModeCode", procModeCode);

		// set Accept Ack Code
		CS ackCode = factory.createCS();
		// The accept-acknowledgement code is fixed to NE for every message.
		ackCode.setCode("NE");
		Helper.invokeA(body, "setAcceptAckCode", ackCode);
		
		// Profile ID
		II profileId = factory.createII();
		profileId.setRoot("2.16.124.10.101.1.60.110");;
		profileId.setExtension("V02R04D01");
		profileId.setUse("BUS");
		// The profile id is appended to the list the body's getProfileId returns, via invokeA2
		// with a call path string.
		Helper.invokeA2(body, "getProfileId().add", profileId);
		
		// Receiver
		MCCIMT002100CAReceiver receiver = factory.createMCCIMT002100CAReceiver();
		receiver.setTypeCode("RCV");
		Helper.invokeA(body, "setReceiver", receiver);
		// Device
		MCCIMT002100CADevice2 device = factory.createMCCIMT002100CADevice2();
		device.setClassCode(EntityClassDevice.DEV);
		device.setDeterminerCode(EntityDeterminer.INSTANCE);
		receiver.setDevice(device);
		// Device ID
		II idDevice = factory.createII();
		// TODO: make configurable 
		idDevice.setRoot((String)properties.get(RECEIVER_ID)); 
		idDevice.setUse("BUS");
		// The receiver was attached to the body before its device was filled in; this works
		// because the body keeps a reference to the same objects.
		device.setId(idDevice);

		// Sender
		// Header Sender
		MCCIMT002100CASender sender = factory.createMCCIMT002100CASender();
		sender.setTypeCode("SND");
		Helper.invokeA(body, "setSender", sender);
		// Device
		MCCIMT002100CADevice1 senderDevice = factory.createMCCIMT002100CADevice1();
		senderDevice.setClassCode(EntityClassDevice.DEV);
		senderDevice.setDeterminerCode(EntityDeterminer.INSTANCE);
		sender.setDevice(senderDevice);
		// Device ID
		II senderIdDevice = factory.createII();
		// The sender device id uses the same property as the control act event id root in the
		// query wrapper.
		senderIdDevice.setRoot((String)properties.get("ca.ralvivio.dsq.application.new_application_id"));
		// application short name
		senderIdDevice.setExtension(application.shortName);
		senderIdDevice.setUse("BUS");
		senderDevice.setId(senderIdDevice);
		// Device name
		ST senderDeviceName = factory.createST();
		senderDeviceName.setRepresentation(BinaryDataEncoding.TXT);
		senderDeviceName.setMediaType("text/plain");
		senderDeviceName.setText(application.name);
		senderDevice.setName(senderDeviceName);
	}
	

	/**
	 * Fills the control act event of a query. It needs EVENT_TYPE, EVENT_ID, QUERY_ID,
	 * INTERACTION_TYPE_REFLECTION_CLASS_PART, CANDIDATE and the author, location and language
	 * entries; QUERY_LIMIT is optional.
	 */
	public static void constructQUQI_MT020000CAQueryRequestWrapper(ObjectFactory factory, 
				Object controlActEvent, Map<String,Object> properties) {
		
		// Values are cast straight from the map, so a wrong type fails with ClassCastException.
		String eventType = (String)properties.get(EVENT_TYPE); 
		
		String eventId = (String)properties.get(EVENT_ID);
		
		String queryId = (String)properties.get(QUERY_ID);
		
		Author dsqAuthor = (Author)properties.get("ca.ralvivio.dsq.author");
		
		Location dsqLocation = (Location)properties.get("ca.ralvivio.dsq.location");
		
		// Value for search
		ICandidate candidate = (ICandidate)properties.get(CANDIDATE);
		
		// set creation date
		String creationTime = Helper.formatFULLDATETIME(
			DSQTimeSourceProvider.currentTimeMillis(), TimeZone.getTimeZone("GMT"), true, false);
		
		// Interaction class part, used to build the factory method names invoked by reflection
		String interactionClassPart = (String)properties.get(INTERACTION_TYPE_REFLECTION_CLASS_PART);

		// set id
		II controlId = factory.createII();
		controlId.setRoot((String)properties.get("ca.ralvivio.dsq.application.new_application_id"));
		controlId.setExtension(eventId);
		controlId.setUse("BUS");
		// The id root is the application id and the extension is EVENT_ID.
		Helper.invokeA(controlActEvent, "setId", controlId);

		// set event code
		CV controlCode = factory.createCV();
		controlCode.setCode(eventType);
		// TODO: make configurable.
		controlCode.setCodeSystem("2.16.840.1.113883.1.18");
		Helper.invokeA(controlActEvent, "setCode", controlCode);
		
		// Set Language Code
		CE languageCode = factory.createCE();
		// The language code comes from properties, with a fixed code system.
		languageCode.setCode((String)properties.get("ca.ralvivio.dsq.language"));
		languageCode.setCodeSystem("2.16.840.1.113883.6.121");
		Helper.invokeA(controlActEvent, "setLanguageCode", languageCode);
		
    	// Set Status Code: ACT_STATUS = completed
		CS statusCode = factory.createCS();
		statusCode.setCode("completed");
		Helper.invokeA(controlActEvent, "setStatusCode", statusCode);
		
		// Set Author
    	QUQIMT020000CAAuthor author = factory.createQUQIMT020000CAAuthor();
    	Helper.invokeA(controlActEvent, "setAuthor", author);
    	
    	// Set Time
    	TS authorTime = factory.createTS();
    	// The author time reuses the creationTime computed above, so both reflect one clock
    	// reading.
    	authorTime.setValue(creationTime);
    	author.setTime(authorTime);
    	
    	// Author: Assigned Entity
    	COCTMT090102CAAssignedEntity assignedEntity = factory.createCOCTMT090102CAAssignedEntity();
    	// Add the id
    	II assignedEntityId = factory.createII();
    	assignedEntityId.setUse("BUS");
    	assignedEntityId.setDisplayable(true);
    	assignedEntityId.setRoot("2.16.840.1.113883.4.277");
    	// The author id builds the same structure as createAssignedEntity, with a fixed root and
    	// the NIU_I value as extension.
    	assignedEntityId.setExtension(dsqAuthor.getNIU_I().value());
    	assignedEntity.getId().add(assignedEntityId);
    	author.setAssignedEntity1(assignedEntity);

    	// Add assigned Person
    	// Author: assignedPerson
        COCTMT090102CAPerson  assignedPerson = factory.createCOCTMT090102CAPerson();
        // Helper.truncate limits both author names to 50 characters.
        PN pn = createPN(factory, Helper.truncate(dsqAuthor.getFirstName(), 50), Helper.truncate(dsqAuthor.getLastName(), 50));
        assignedPerson.setName(pn);
        assignedEntity.setAssignedPerson(assignedPerson);
        
        // The provider element with the college identifier is added only when the author has
        // NIU_COLLEGE.
        if (dsqAuthor.getNIU_COLLEGE() != null) {
	        // Add as provider
	        COCTMT090102CAHealthCareProvider asHealthCareProvider = factory.createCOCTMT090102CAHealthCareProvider();
	        assignedPerson.setAsHealthCareProvider(
	        	factory.createCOCTMT090102CAPersonAsHealthCareProvider(asHealthCareProvider));

	        II asHealthCareProviderId = factory.createII();
	        asHealthCareProviderId.setRoot(dsqAuthor.getNIU_COLLEGE().oid());
	        asHealthCareProviderId.setExtension(dsqAuthor.getNIU_COLLEGE().value());

	        asHealthCareProviderId.setUse("BUS");
	        asHealthCareProviderId.setDisplayable(true);
	        asHealthCareProvider.setId(asHealthCareProviderId);
        }
        
    	// Patient
    	QUQIMT020000CARecordTarget recordTarget = factory.createQUQIMT020000CARecordTarget();
    	COCTMT050202CAPatient patient1 = factory.createCOCTMT050202CAPatient();
    	// Patient identifier
    	II patient1Id = factory.createII();
    	patient1Id.setUse("BUS");
    	patient1Id.setDisplayable(true);
    	// The patient id root and extension both come from the candidate's NIU.
    	patient1Id.setRoot(candidate.getNiu().oid());
    	patient1Id.setExtension(candidate.getNiu().value());
    	patient1.getId().add(patient1Id);
    	COCTMT050202CAPerson patient1Person = factory.createCOCTMT050202CAPerson();
    	// Patient names are limited to 25 characters for the given name and 40 for the family
    	// name, shorter than the author limits.
    	pn = createPN(
				factory,
				Helper.truncate(candidate.getFirstName(), 25),
				Helper.truncate(candidate.getLastName(), 40));
		patient1Person.setName(pn);
    	// Patient: Masked Birth time
    	TS mskBirthtime = factory.createTS();
    	// Birth time and gender carry the MSK null flavor, so no value is sent for either.
    	mskBirthtime.setNullFlavor(NullFlavor.MSK);
    	patient1Person.setBirthTime(mskBirthtime);
    	// Patient: Masked administrative gender code
    	CV mskGender = factory.createCV();
    	mskGender.setNullFlavor(NullFlavor.MSK);
    	patient1Person.setAdministrativeGenderCode(mskGender);
    	patient1.setPatientPerson(patient1Person);
    	recordTarget.setPatient1(patient1);
    	Helper.invokeA(controlActEvent, "setRecordTarget", recordTarget);

    	// Interaction specific Location
    	QUQIMT020000CALocation location = factory.createQUQIMT020000CALocation();
    	// With a class part of "X" this calls createXQUQIMT020000CAControlActEventLocation, whose
    	// result is passed to setLocation.
    	String method = "create" + interactionClassPart + "QUQIMT020000CAControlActEventLocation";
    	Helper.invokeA(controlActEvent, "setLocation", Helper.invokeA(factory, method, location));
    	
        COCTMT240002CAServiceDeliveryLocation serviceDeliveryLocation = factory.createCOCTMT240002CAServiceDeliveryLocation();
    	// The location is filled only after being passed to the factory method, so this relies on
    	// the wrapper keeping the same object.
    	location.setServiceDeliveryLocation(serviceDeliveryLocation);
    	
    	// Address Location Id
    	II serviceDeliveryLocationID = factory.createII();
		serviceDeliveryLocationID.setUse("BUS");
		serviceDeliveryLocationID.setDisplayable(true);
		// The service delivery location id comes from the location's NIU.
		serviceDeliveryLocationID.setRoot(dsqLocation.getNIU().oid());
		serviceDeliveryLocationID.setExtension(dsqLocation.getNIU().value());
		serviceDeliveryLocation.setId(serviceDeliveryLocationID);
		
		// Location Addr
		AD serviceDeliveryLocationAddr = factory.createAD();
		serviceDeliveryLocationAddr.getUse().add(PostalAddressUse.PHYS);
    	
		// Service Delivery Location
        COCTMT240002CAPlace place = factory.createCOCTMT240002CAPlace();
        // service delivery Location Name
        ST placeName = factory.createST();
		// Limit to 60 chars
        placeName.setText(Helper.truncate(dsqLocation.getName(), 60));
        // The place name is limited to 60 characters.
        place.setName(placeName);
    	serviceDeliveryLocation.setLocation(place);
    	
    	// Set Subject Of2
    	QUQIMT020000CASubject3 subjectOf2 = factory.createQUQIMT020000CASubject3();
    	method = "create" + interactionClassPart + "QUQIMT020000CAControlActEventSubjectOf2";
    	// subjectOf2 is wrapped by an interaction-specific factory method the same way as the
    	// location.
    	Helper.invokeA(controlActEvent, "setSubjectOf2", Helper.invokeA(factory, method, subjectOf2));

    	// Set Query By Parameter
    	method = "create" + interactionClassPart + "QUQIMT020000CAQueryByParameter";
    	// This factory method takes no argument and returns the query object, which is attached
    	// first and filled after.
    	Object queryByParameter = Helper.invoke(factory, method);
    	Helper.invokeA(controlActEvent, "setQueryByParameter", queryByParameter);
		
        // Query ID
		II queryID = factory.createII();
		queryID.setRoot(queryId);
		// The query id root is QUERY_ID, the same value the transport wrapper uses as the message
		// id root.
		Helper.invokeA(queryByParameter, "setQueryId", queryID);
		// Initial Quantity INT
		if (properties.containsKey(QUERY_LIMIT)) {
			// The limit is added only when the key is present and its value is non-null; any
			// Number works.
			Number limit = (Number)properties.get(QUERY_LIMIT);
			if (limit != null) {
				INT initialQuantityINT = factory.createINT();
				// longValue drops fractions, so 2.7 becomes 2, and 50 becomes INT 50.
				initialQuantityINT.setValue(BigInteger.valueOf(limit.longValue()));
				Helper.invokeA(queryByParameter, "setInitialQuantity", initialQuantityINT);
			}
		}
	}

	// Builds the assigned entity for the given author.
	public static COCTMT090102CAAssignedEntity createAssignedEntity(ObjectFactory factory, Author dsqAuthor) {
    	// Builds the same assigned entity that constructQUQI_MT020000CAQueryRequestWrapper builds
    	// inline, for callers that need it on its own.
    	COCTMT090102CAAssignedEntity assignedEntity = factory.createCOCTMT090102CAAssignedEntity();
    	// Add the id
    	II assignedEntityId = factory.createII();
    	assignedEntityId.setUse("BUS");
    	assignedEntityId.setDisplayable(true);
    	assignedEntityId.setRoot("2.16.840.1.113883.4.277");
    	assignedEntityId.setExtension(dsqAuthor.getNIU_I().value());
    	assignedEntity.getId().add(assignedEntityId);

    	// Add assigned Person
    	// Author: assignedPerson
        COCTMT090102CAPerson  assignedPerson = factory.createCOCTMT090102CAPerson();
        PN pn = createPN(factory, Helper.truncate(dsqAuthor.getFirstName(), 50), Helper.truncate(dsqAuthor.getLastName(), 50));
        assignedPerson.setName(pn);
        assignedEntity.setAssignedPerson(assignedPerson);
        
        // Without NIU_COLLEGE the person has no healthcare provider element.
        if (dsqAuthor.getNIU_COLLEGE() != null) {
	        // Add as provider
	        COCTMT090102CAHealthCareProvider asHealthCareProvider = factory.createCOCTMT090102CAHealthCareProvider();
	        assignedPerson.setAsHealthCareProvider(
	        	factory.createCOCTMT090102CAPersonAsHealthCareProvider(asHealthCareProvider));

	        II asHealthCareProviderId = factory.createII();
	        asHealthCareProviderId.setRoot(dsqAuthor.getNIU_COLLEGE().oid());
	        asHealthCareProviderId.setExtension(dsqAuthor.getNIU_COLLEGE().value());
	        asHealthCareProviderId.setUse("BUS");
	        asHealthCareProviderId.setDisplayable(true);
	        asHealthCareProvider.setId(asHealthCareProviderId);
        }
        // The caller attaches the returned entity; this method attaches it to nothing.
        return assignedEntity;
	}

	/**
	 * Builds a legal name with one given part and one family part, both plain text.
	 */
	private static PN createPN(ObjectFactory factory, String firstName, String lastName) {
		PN pn = factory.createPN();
		// Use code L is set for every name built here.
		pn.getUse().add("L");
		EnGiven enGiven = factory.createEnGiven();
		enGiven.setPartType(EntityNamePartType.GIV);
		enGiven.setMediaType("text/plain");
		enGiven.setRepresentation(BinaryDataEncoding.TXT);
		enGiven.setText(firstName);
		EnFamily enFamily = factory.createEnFamily();
		enFamily.setPartType(EntityNamePartType.FAM);
		enFamily.setMediaType("text/plain");
		enFamily.setRepresentation(BinaryDataEncoding.TXT);
		enFamily.setText(lastName);
		JAXBElement<EnGiven> given = factory.createENGiven(enGiven);
		pn.getContent().add(given);
		JAXBElement<EnFamily> familyName = factory.createENFamily(enFamily);
		// The family name is added after the given name, and this list order is the element order
		// in the marshalled name.
		pn.getContent().add(familyName);
		return pn;
	}
	
}
