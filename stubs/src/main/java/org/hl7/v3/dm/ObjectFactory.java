// Stand-in for org.hl7.v3.dm.ObjectFactory, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Holds only a subset of the create methods that xjc generates for the schemas.
 */
@XmlRegistry
public class ObjectFactory {
	static final String NS = "urn:hl7-org:v3";

	/** A named element holding value, or null when value is null (generated getters of optional elements). */
	static <T> JAXBElement<T> elem(String name, Class<T> type, T value) {
		// The xjc factory has no such helper. Its getters return a stored JAXBElement, the same
		// object on every call, which can also carry xsi:nil. This helper builds a new one each
		// time and cannot express nil.
		return value == null ? null : new JAXBElement<>(new QName(NS, name), type, value);
	}

	public II createII() { return new II(); }
	public TS createTS() { return new TS(); }
	public CS createCS() { return new CS(); }
	public CV createCV() { return new CV(); }
	public CE createCE() { return new CE(); }
	public ST createST() { return new ST(); }
	public INT createINT() { return new INT(); }
	public PN createPN() { return new PN(); }
	public AD createAD() { return new AD(); }
	public EnGiven createEnGiven() { return new EnGiven(); }
	public EnFamily createEnFamily() { return new EnFamily(); }
	public MCCIMT002100CAReceiver createMCCIMT002100CAReceiver() { return new MCCIMT002100CAReceiver(); }
	public MCCIMT002100CADevice2 createMCCIMT002100CADevice2() { return new MCCIMT002100CADevice2(); }
	public MCCIMT002100CASender createMCCIMT002100CASender() { return new MCCIMT002100CASender(); }
	public MCCIMT002100CADevice1 createMCCIMT002100CADevice1() { return new MCCIMT002100CADevice1(); }
	public QUQIMT020000CAAuthor createQUQIMT020000CAAuthor() { return new QUQIMT020000CAAuthor(); }
	public COCTMT090102CAAssignedEntity createCOCTMT090102CAAssignedEntity() { return new COCTMT090102CAAssignedEntity(); }
	public COCTMT090102CAPerson createCOCTMT090102CAPerson() { return new COCTMT090102CAPerson(); }
	public COCTMT090102CAHealthCareProvider createCOCTMT090102CAHealthCareProvider() { return new COCTMT090102CAHealthCareProvider(); }
	public QUQIMT020000CARecordTarget createQUQIMT020000CARecordTarget() { return new QUQIMT020000CARecordTarget(); }
	public COCTMT050202CAPatient createCOCTMT050202CAPatient() { return new COCTMT050202CAPatient(); }
	public COCTMT050202CAPerson createCOCTMT050202CAPerson() { return new COCTMT050202CAPerson(); }
	public QUQIMT020000CALocation createQUQIMT020000CALocation() { return new QUQIMT020000CALocation(); }
	public COCTMT240002CAServiceDeliveryLocation createCOCTMT240002CAServiceDeliveryLocation() { return new COCTMT240002CAServiceDeliveryLocation(); }
	public COCTMT240002CAPlace createCOCTMT240002CAPlace() { return new COCTMT240002CAPlace(); }
	public QUQIMT020000CASubject3 createQUQIMT020000CASubject3() { return new QUQIMT020000CASubject3(); }
	public PORXIN060250CAQCV01QUQIMT020000CAQueryByParameter createPORXIN060250CAQCV01QUQIMT020000CAQueryByParameter() { return new PORXIN060250CAQCV01QUQIMT020000CAQueryByParameter(); }

	@XmlElementDecl(namespace = NS, name = "given", scope = EN.class)
	public JAXBElement<EnGiven> createENGiven(EnGiven value) { return new JAXBElement<>(new QName(NS, "given"), EnGiven.class, EN.class, value); }
	@XmlElementDecl(namespace = NS, name = "family", scope = EN.class)
	public JAXBElement<EnFamily> createENFamily(EnFamily value) { return new JAXBElement<>(new QName(NS, "family"), EnFamily.class, EN.class, value); }
	@XmlElementDecl(namespace = NS, name = "city", scope = AD.class)
	public JAXBElement<AdxpCity> createADCity(AdxpCity value) { return new JAXBElement<>(new QName(NS, "city"), AdxpCity.class, AD.class, value); }
	@XmlElementDecl(namespace = NS, name = "state", scope = AD.class)
	public JAXBElement<AdxpState> createADState(AdxpState value) { return new JAXBElement<>(new QName(NS, "state"), AdxpState.class, AD.class, value); }
	@XmlElementDecl(namespace = NS, name = "postalCode", scope = AD.class)
	public JAXBElement<AdxpPostalCode> createADPostalCode(AdxpPostalCode value) { return new JAXBElement<>(new QName(NS, "postalCode"), AdxpPostalCode.class, AD.class, value); }
	@XmlElementDecl(namespace = NS, name = "country", scope = AD.class)
	public JAXBElement<AdxpCountry> createADCountry(AdxpCountry value) { return new JAXBElement<>(new QName(NS, "country"), AdxpCountry.class, AD.class, value); }
	public JAXBElement<COCTMT090102CAHealthCareProvider> createCOCTMT090102CAPersonAsHealthCareProvider(COCTMT090102CAHealthCareProvider value) { return new JAXBElement<>(new QName(NS, "asHealthCareProvider"), COCTMT090102CAHealthCareProvider.class, value); }
	public JAXBElement<QUQIMT020000CALocation> createPORXIN060250CAQCV01QUQIMT020000CAControlActEventLocation(QUQIMT020000CALocation value) { return new JAXBElement<>(new QName(NS, "location"), QUQIMT020000CALocation.class, value); }
	public JAXBElement<QUQIMT020000CASubject3> createPORXIN060250CAQCV01QUQIMT020000CAControlActEventSubjectOf2(QUQIMT020000CASubject3 value) { return new JAXBElement<>(new QName(NS, "subjectOf2"), QUQIMT020000CASubject3.class, value); }
}
