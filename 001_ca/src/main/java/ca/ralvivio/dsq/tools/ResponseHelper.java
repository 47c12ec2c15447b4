/*
 * Converts JAXB-generated HL7 v3 response objects into the program's domain objects: addresses,
 * names, providers, locations, medications, codes, quantities, identifiers, prescriptions,
 * dispenses and dosage instructions. It also turns the acknowledgement sections of a response into
 * RequestFault lists. Many generated classes share getter names without sharing a type, so most
 * readers inspect objects through Helper.hasMethod and Helper.invoke and compare class names as
 * strings, which lets one method serve several message variants. Top-level parsers such as
 * parsePrescriptionDrugDetail call down into smaller readers (getCode, getQuantity, getAuthor,
 * getLocation, getMedication, getDosageInstruction), most of which return null for absent or
 * null-flavored input. Parsers that take a Transaction.TransactionBuilder record unexpected
 * content as warnings on it, and the class keeps no state of its own.
 */
package ca.ralvivio.dsq.tools;

import ca.ralvivio.dsq.domain.Address;
import ca.ralvivio.dsq.domain.Annotation;
import ca.ralvivio.dsq.domain.BasicProvider;
import ca.ralvivio.dsq.domain.Code;
import ca.ralvivio.dsq.domain.College;
import ca.ralvivio.dsq.domain.DetectedIssueEvent;
import ca.ralvivio.dsq.domain.DetectedIssueManagement;
import ca.ralvivio.dsq.domain.DosageInstruction;
import ca.ralvivio.dsq.domain.DosageLine;
import ca.ralvivio.dsq.domain.Duration;
import ca.ralvivio.dsq.domain.HistoryStatusChange;
import ca.ralvivio.dsq.domain.ILocation;
import ca.ralvivio.dsq.domain.IProvider;
import ca.ralvivio.dsq.domain.Id;
import ca.ralvivio.dsq.domain.Ingredient;
import ca.ralvivio.dsq.domain.Location2;
import ca.ralvivio.dsq.domain.Medication;
import ca.ralvivio.dsq.domain.MedicationDispense;
import ca.ralvivio.dsq.domain.NAM;
import ca.ralvivio.dsq.domain.NAS;
import ca.ralvivio.dsq.domain.NIU;
import ca.ralvivio.dsq.domain.NIU_COLLEGE;
import ca.ralvivio.dsq.domain.NIU_I;
import ca.ralvivio.dsq.domain.NIU_IPC;
import ca.ralvivio.dsq.domain.NIU_LDS;
import ca.ralvivio.dsq.domain.NIU_LDS_MSSS;
import ca.ralvivio.dsq.domain.NIU_LDS_RAMQ;
import ca.ralvivio.dsq.domain.NIU_LDS_RAMQ_FACTURATION;
import ca.ralvivio.dsq.domain.NIU_ODS;
import ca.ralvivio.dsq.domain.NIU_OTHER_MEDICATION_DM;
import ca.ralvivio.dsq.domain.NIU_RAMQ;
import ca.ralvivio.dsq.domain.NIU_SH;
import ca.ralvivio.dsq.domain.NIU_U;
import ca.ralvivio.dsq.domain.Organisation;
import ca.ralvivio.dsq.domain.OtherMedicationDetail;
import ca.ralvivio.dsq.domain.OtherMedicationSummary;
import ca.ralvivio.dsq.domain.OtherNIU;
import ca.ralvivio.dsq.domain.PrescriptionDrugDetails;
import ca.ralvivio.dsq.domain.PrescriptionDrugSummary;
import ca.ralvivio.dsq.domain.Quantity;
import ca.ralvivio.dsq.domain.QuantityObservation;
import ca.ralvivio.dsq.domain.ReferenceProtocol;
import ca.ralvivio.dsq.domain.Refusal;
import ca.ralvivio.dsq.domain.RefusalReason;
import ca.ralvivio.dsq.domain.SubstanceAdministration;
import ca.ralvivio.dsq.domain.SubstitutionMade;
import ca.ralvivio.dsq.domain.SupplyEventSummary;
import ca.ralvivio.dsq.domain.SupplyRequestItem;
import ca.ralvivio.dsq.domain.TherapeuticIntent;
import ca.ralvivio.dsq.domain.ValueWithUnit;
import ca.ralvivio.dsq.domain.ValueWithUnit2;
import ca.ralvivio.dsq.service.RequestFault;
import ca.ralvivio.dsq.service.Transaction;
import ca.ralvivio.dsq.service.UnexpectedXMLResponseFormatException;
import ca.ralvivio.dsq.service.UnexpectedXMLResponseFormatWarning;
import ca.ralvivio.dsq.service.dm.DMQRYCSvc.QueryContinuationResult;
import ca.ralvivio.dsq.siir.squil.List.QUQIMT120006QCQueryAck;
import ca.ralvivio.util1.JoinList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.hl7.v3.dm.CD;
import org.hl7.v3.dm.COCTMT090302CAAssignedDevice;
import org.hl7.v3.dm.COCTMT120402CAObservationProblem;
import org.hl7.v3.dm.COCTMT120402CAOtherIndication;
import org.hl7.v3.dm.COCTMT260030CADetectedIssueEvent;
import org.hl7.v3.dm.COCTMT260030CASubject2;
import org.hl7.v3.dm.COCTMT260030CASubstanceAdministration;
import org.hl7.v3.dm.COCTMT270010CAComponent17;
import org.hl7.v3.dm.COCTMT270010CADosageInstruction;
import org.hl7.v3.dm.COCTMT270010CADosageLine;
import org.hl7.v3.dm.COCTMT270010CASupplementalInstruction;
import org.hl7.v3.dm.CV;
import org.hl7.v3.dm.II;
import org.hl7.v3.dm.INT;
import org.hl7.v3.dm.IVLTS;
import org.hl7.v3.dm.NullFlavor;
import org.hl7.v3.dm.PORXIN060260CAQCV01QUQIMT120006CASubject2;
import org.hl7.v3.dm.PORXMT030040CAAdministrationInstructions;
import org.hl7.v3.dm.PORXMT030040CACombinedMedicationRequest;
import org.hl7.v3.dm.PORXMT030040CALocation2;
import org.hl7.v3.dm.PORXMT030040CAPrecondition;
import org.hl7.v3.dm.PORXMT030040CASupplyEventFirstSummary;
import org.hl7.v3.dm.PORXMT030040CASupplyEventFutureSummary;
import org.hl7.v3.dm.PORXMT030040CASupplyEventLastSummary;
import org.hl7.v3.dm.PORXMT030040CASupplyEventPastSummary;
import org.hl7.v3.dm.PORXMT030040CASupplyRequest;
import org.hl7.v3.dm.PORXMT030040CAWorkingListEvent;
import org.hl7.v3.dm.PORXMT060190CAAdministrationInstructions;
import org.hl7.v3.dm.PORXMT060190CACombinedMedicationRequest;
import org.hl7.v3.dm.PORXMT060190CALocation3;
import org.hl7.v3.dm.PORXMT060190CAOtherMedication;
import org.hl7.v3.dm.PORXMT060190CAPrecondition;
import org.hl7.v3.dm.PORXMT060190CASupplyEventFirstSummary;
import org.hl7.v3.dm.PORXMT060190CASupplyEventFutureSummary;
import org.hl7.v3.dm.PORXMT060190CASupplyEventLastSummary;
import org.hl7.v3.dm.PORXMT060190CASupplyEventPastSummary;
import org.hl7.v3.dm.PORXMT060190CASupplyRequest;
import org.hl7.v3.dm.PORXMT060190CAWorkingListEvent;
import org.hl7.v3.dm.PORXMT060210CAAuthor7;
import org.hl7.v3.dm.PORXMT060210CAComponent;
import org.hl7.v3.dm.PORXMT060210CAControlActEvent;
import org.hl7.v3.dm.PORXMT060210CAOtherMedication;
import org.hl7.v3.dm.PORXMT060210CASubject11;
import org.hl7.v3.dm.PORXMT060340CAAuthor1;
import org.hl7.v3.dm.PORXMT060340CACombinedMedicationRequest;
import org.hl7.v3.dm.PORXMT060340CAComponent1;
import org.hl7.v3.dm.PORXMT060340CAComponent11;
import org.hl7.v3.dm.PORXMT060340CAComponent2;
import org.hl7.v3.dm.PORXMT060340CAComponent3;
import org.hl7.v3.dm.PORXMT060340CAControlActEvent;
import org.hl7.v3.dm.PORXMT060340CADefinition;
import org.hl7.v3.dm.PORXMT060340CAInitialSupplyRequest;
import org.hl7.v3.dm.PORXMT060340CALocation4;
import org.hl7.v3.dm.PORXMT060340CAMedicationDispense;
import org.hl7.v3.dm.PORXMT060340CAPertinentInformation;
import org.hl7.v3.dm.PORXMT060340CAPriorCombinedMedicationRequest;
import org.hl7.v3.dm.PORXMT060340CASubject2;
import org.hl7.v3.dm.PORXMT060340CASubsequentSupplyRequest;
import org.hl7.v3.dm.PORXMT060340CASubstitutionMade;
import org.hl7.v3.dm.PORXMT060340CASubstitutionPermission;
import org.hl7.v3.dm.PORXMT060340CASupplyEvent;
import org.hl7.v3.dm.PORXMT060340CASupplyEventFirstSummary;
import org.hl7.v3.dm.PORXMT060340CASupplyEventFutureSummary;
import org.hl7.v3.dm.PORXMT060340CASupplyEventLastSummary;
import org.hl7.v3.dm.PORXMT060340CASupplyEventPastSummary;
import org.hl7.v3.dm.PORXMT060340CASupplyRequest;
import org.hl7.v3.dm.PORXMT060340CASupplyRequestItem;
import org.hl7.v3.dm.QUQIMT120006CAQueryAck;
import org.hl7.v3.dm.RTOPQPQ;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Static-only utility with no fields, so its readers can be called from any parser in any order
 * without setup.
 */
public final class ResponseHelper {
    /**
     * Takes the address parts of an object whose class simple name is AD, from getContent or, for
     * the other generated variant, from getDelimiterOrCountryOrState. It returns getTextValue of
     * the first part whose class name matches any entry of fields, scanning parts in document
     * order, so with ("AdxpCity", "City") whichever matching part comes first wins. A null address
     * gives null, a non-AD object throws ClassCastException, and any reflective failure is
     * rethrown wrapped in a RuntimeException.
     */
    private static String getAddress(Object ad, String... fields) {
        if (null != ad) {
            if (isInstanceOf(ad, "AD")) {
                try {
                    Collection<Object> c;
                    if (Helper.hasMethod(ad, "getContent")) {
                        c = (Collection<Object>) Helper.invoke(ad, "getContent");
                    } else if (Helper.hasMethod(ad, "getDelimiterOrCountryOrState")) {
                        c = (Collection<Object>) Helper.invoke(ad, "getDelimiterOrCountryOrState");
                    } else {
                        throw new RuntimeException("ad does not have " +
                                "getContent or getDelimiterOrCountryOrState " +
                                "methods");
                    }
                    // Parts can be JAXBElement wrappers, and they must be unwrapped before their
                    // class name is tested; otherwise no wrapped part could match a field name.
                    for (Object o : c) {
                        if (o instanceof JAXBElement) {
                            o = ((JAXBElement<?>) o).getValue();
                        }
                        for (int i = 0; i < fields.length; i++) {
                            if (isInstanceOf(o, fields[i])) {
                                return (String) Helper.invoke(o, "getTextValue");
                            }
                        }
                    }
                    return null;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            } else {
                throw new ClassCastException("invalid class");
            }
        }
        return null;
    }

    /**
     * Null and null-flavored addresses give null. For the getContent variant the street is the
     * first element of the mixed content whose class is String, meaning free text sitting between
     * the tagged parts. The other variant goes through getAddress, and an address with neither
     * list method throws a RuntimeException.
     */
    public static String getStreet(Object ad) {
        if (null != ad && !isNullFlavored(ad)) {
            if (Helper.hasMethod(ad, "getContent")) {
                // getFirst with String.class matches only exact String elements, because String is
                // final, so tagged parts such as city or postal code are skipped.
                return getFirst((Collection<Object>) Helper.invoke(ad, "getContent"), String.class);
            } else if (Helper.hasMethod(ad, "getDelimiterOrCountryOrState")) {
                return getAddress(ad, "getDelimiterOrCountryOrState", "StreetAddressLine");
            } else {
                throw new RuntimeException("ad does not have " +
                        "getContent or getDelimiterOrCountryOrState " +
                        "methods");
            }
        }
        return null;
    }

    /**
     * Returns true when the object has getNullFlavor and that getter gives a non-null value that
     * is not an empty collection. Generated types differ: some return a single flavor and others a
     * list, and an empty list counts as no flavor. Objects without the getter, and any exception
     * raised while checking, count as not null-flavored.
     */
    public static boolean isNullFlavored(Object o) {
        try {
            if (!Helper.hasMethod(o, "getNullFlavor")) {
                return false;
            }
            Object nullFlavor = Helper.invoke(o, "getNullFlavor");
            if (nullFlavor instanceof Collection) {
                Collection c = (Collection) nullFlavor;
                if (c.isEmpty()) {
                    return false;
                }
            }
            return nullFlavor != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Accepts either generated part class name, AdxpCity or City, so both address variants work;
     * returns null when no city part exists.
     */
    public static String getCity(Object ad) {
        return getAddress(ad, "AdxpCity", "City");
    }

    /**
     * Unlike getCity and getPostalCode, a missing state becomes an empty string rather than null.
     */
    public static String getState(Object ad) {
        String s = getAddress(ad, "AdxpState", "State");
        return s == null ? "" : s;
    }

    /**
     * Same empty-string default as getState, so an Address built from these readers gets ""
     * instead of null for a missing country.
     */
    public static String getCountry(Object ad) {
        String s = getAddress(ad, "AdxpCountry", "Country");
        return s == null ? "" : s;
    }

    /**
     * Returns null, not an empty string, when no postal code part exists.
     */
    public static String getPostalCode(Object ad) {
        return getAddress(ad, "AdxpPostalCode", "PostalCode");
    }

    /**
     * Reads the name parts returned by the named list method of an object whose class simple name
     * is PN. It unwraps JAXBElement parts and returns, through getString, the text of the first
     * part whose class name equals field, so with two given-name parts only the first is returned.
     * Null input gives null, a non-PN object throws ClassCastException, and reflective errors are
     * wrapped in a RuntimeException.
     */
    private static String getName(Object pn, String field, String method) {
        if (null != pn) {
            if (isInstanceOf(pn, "PN")) {
                try {
                    Collection<Object> c = (Collection<Object>) Helper.invoke(pn, method);
                    for (Object o : c) {
                        if (o instanceof JAXBElement) {
                            o = ((JAXBElement<?>) o).getValue();
                        }
                        if (null != o && isInstanceOf(o, field)) {
                            return getString(o);

                        }

                    }

                    return null;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            } else {
                throw new ClassCastException("invalid class");
            }
        }
        return null;
    }

    /**
     * Family name taken from the getDelimiterOrFamilyOrGiven list; null when no EnFamily part
     * exists.
     */
    public static String getLastName(Object pn) {
        return getName(pn, "EnFamily", "getDelimiterOrFamilyOrGiven");
    }

    public static String getFirstName(Object pn) {
        return getName(pn, "EnGiven", "getDelimiterOrFamilyOrGiven");
    }

    /**
     * The WithGetContent pair serves generated name classes whose parts sit under getContent
     * instead of getDelimiterOrFamilyOrGiven. The provider readers below choose a pair by testing
     * which method the name object has.
     */
    public static String getLastNameWithGetContent(Object pn) {
        return getName(pn, "EnFamily", "getContent");
    }

    public static String getFirstNameWithGetContent(Object pn) {
        return getName(pn, "EnGiven", "getContent");
    }

    /**
     * Flattens a text-like object to a String by trying, in order: a plain String; a getContent
     * result that is a List, handed to Helper.getContent; the first content element of an object
     * whose class or a superclass is named EN, read recursively; then getText, getTextValue and
     * getValue. A String[] from any of the last three is joined by toString(String[]). A stage
     * that finds null falls through to the next, and an object that none of the stages fits gives
     * null.
     */
    public static String getString(Object st) {
        if (null == st) {
            return null;
        } else if (st instanceof String) {
            return (String) st;
        } else if (Helper.hasMethod(st, "getContent")) {
            Object content = Helper.invoke(st, "getContent");
            if (content instanceof List) {
                return Helper.getContent((List) content);
            }
        }
        // Reached only when getContent is missing or did not return a List. The EN test walks
        // superclasses, so subclasses of that type are covered as well.
        if (isInstanceOfCascade(st, "EN")) {
            Collection<Object> list = (Collection<Object>) Helper.invoke(st, "getContent");
            if (list.isEmpty()) {
                return null;
            } else {
                return getString(list.iterator().next());
            }
        }
        if (Helper.hasMethod(st, "getText")) {
            Object text = Helper.invoke(st, "getText");
            // A null text does nothing in this branch, so control falls through to the
            // getTextValue check.
            if (null == text) {

            } else if (text instanceof String[]) {
                return toString((String[]) text);
            } else {
                return (String) text;
            }
        }
        if (Helper.hasMethod(st, "getTextValue")) {
            Object text = Helper.invoke(st, "getTextValue");
            if (null == text) {

            } else if (text instanceof String[]) {
                return toString((String[]) text);
            } else {
                return (String) text;
            }
        }
        if (Helper.hasMethod(st, "getValue")) {
            Object text = Helper.invoke(st, "getValue");
            if (null == text) {

            } else if (text instanceof String[]) {
                return toString((String[]) text);
            } else {
                return (String) text;
            }
        }
        return null;
    }

    /**
     * Joins the array elements through a JoinList built with a single-space separator.
     */
    private static String toString(String[] array) {
        JoinList list = new JoinList(" ");
        for (String s : array) {
            list.add(s);
        }
        return list.toString();
    }

    /**
     * Null-safe conversion with intValue(): a null wrapper or a null value both give null.
     */
    public static Integer getInteger(INT a) {
        return a == null ? null : a.getValue() == null ? null : a.getValue().intValue();
    }

    /**
     * Delegates to the collection overload on the interval's getRest entries; a null interval
     * gives null.
     */
    public static String getHigh(IVLTS ivlts) {
        if (ivlts == null) {
            return null;
        }
        return getHigh(ivlts.getRest());
    }

    /**
     * Low-bound counterpart of getHigh(IVLTS), with the same null handling.
     */
    public static String getLow(IVLTS ivlts) {
        if (ivlts == null) {
            return null;
        }
        return getLow(ivlts.getRest());
    }

    /**
     * Interval bounds arrive as JAXBElement entries that differ only by element local name. This
     * method returns the getValue string of the first entry named high, matched
     * case-insensitively. Null entries are skipped, but every non-null entry must be a
     * JAXBElement. A null collection or a collection without a high entry gives null.
     */
    public static String getHigh(Collection valueBasedObjects) {
        if (null != valueBasedObjects) {
            for (Object t : valueBasedObjects) {
                if (null != t && ((JAXBElement<?>) t).getName().getLocalPart().equalsIgnoreCase("high")) {
                    return (String) Helper.invoke(((JAXBElement<?>) t).getValue(), "getValue");
                }
            }
        }
        return null;
    }

    /**
     * Same scan as getHigh, but it returns the unit of the high bound so callers such as
     * getDosageInstruction can pair it with the value.
     */
    public static String getHighUnit(Collection valueBasedObjects) {
        if (null != valueBasedObjects) {
            for (Object t : valueBasedObjects) {
                if (null != t && ((JAXBElement<?>) t).getName().getLocalPart().equalsIgnoreCase("high")) {
                    return (String) Helper.invoke(((JAXBElement<?>) t).getValue(), "getUnit");
                }
            }
        }
        return null;
    }

    /**
     * Builds a Quantity from the first low entry that has a non-null value, a non-blank unit and a
     * value Helper.parse converts to a Number. An entry that fails any of these checks is skipped
     * and the scan goes on, so a later usable low entry can still win. Every entry must be a
     * non-null JAXBElement.
     */
    public static Quantity getLowQuantity(Collection valueBasedObjects) {
        if (null != valueBasedObjects) {
            for (Object t : valueBasedObjects) {
                if (((JAXBElement<?>) t).getName().getLocalPart().equalsIgnoreCase("low")) {
                    Object value = Helper.invoke(((JAXBElement<?>) t).getValue(), "getValue");
                    String unit = (String) Helper.invoke(((JAXBElement<?>) t).getValue(), "getUnit");
                    if (value == null || Helper.isBlank(unit)) {
                        continue;
                    }
                    value = Helper.parse(value);
                    if (value == null) {
                        continue;
                    }
                    return new Quantity((Number) value, unit);
                }
            }
        }
        return null;
    }

    /**
     * Mirror of getLowQuantity for the high bound. For example, entries [high value=null, high
     * value=5 unit=mg] yield 5 mg, because the first entry is skipped for its null value.
     */
    public static Quantity getHighQuantity(Collection valueBasedObjects) {
        if (null != valueBasedObjects) {
            for (Object t : valueBasedObjects) {
                if (((JAXBElement<?>) t).getName().getLocalPart().equalsIgnoreCase("high")) {
                    Object value = Helper.invoke(((JAXBElement<?>) t).getValue(), "getValue");
                    String unit = (String) Helper.invoke(((JAXBElement<?>) t).getValue(), "getUnit");
                    if (value == null || Helper.isBlank(unit)) {
                        continue;
                    }
                    value = Helper.parse(value);
                    if (value == null) {
                        continue;
                    }
                    return new Quantity((Number) value, unit);
                }
            }
        }
        return null;
    }

    /**
     * Returns the raw value string of the first entry named center; getCenterElementValue below
     * performs the same scan.
     */
    public static String getCenter(Collection valueBasedObjects) {
        if (null != valueBasedObjects) {
            for (Object t : valueBasedObjects) {
                if (((JAXBElement<?>) t).getName().getLocalPart().equalsIgnoreCase("center")) {
                    return (String) Helper.invoke(((JAXBElement<?>) t).getValue(), "getValue");
                }
            }
        }
        return null;
    }

    /**
     * Returns the value string of the first entry named low, with no unit and no parsing; callers
     * feed it to the date parsers or to parseAny.
     */
    public static String getLow(Collection valueBasedObjects) {
        if (null != valueBasedObjects) {
            for (Object t : valueBasedObjects) {
                if (((JAXBElement<?>) t).getName().getLocalPart().equalsIgnoreCase("low")) {
                    return (String) Helper.invoke(((JAXBElement<?>) t).getValue(), "getValue");
                }
            }
        }
        return null;
    }

    /**
     * Unit of the first low entry; paired with getLow when building dose and rate quantities.
     */
    public static String getLowUnit(Collection valueBasedObjects) {
        if (null != valueBasedObjects) {
            for (Object t : valueBasedObjects) {
                if (((JAXBElement<?>) t).getName().getLocalPart().equalsIgnoreCase("low")) {
                    return (String) Helper.invoke(((JAXBElement<?>) t).getValue(), "getUnit");
                }
            }
        }
        return null;
    }

    /**
     * Used for composite time expressions. It finds the first component whose class simple name is
     * IVLTS and returns the high bound of that component's getRest entries. Only the first such
     * interval is read even when several exist, and a list with none gives null.
     */
    public static String getHighComp(Collection valueBasedObjects) {
        if (null != valueBasedObjects) {
            for (Object t : valueBasedObjects) {
                if (isInstanceOf(t, "IVLTS")) {
                    return getHigh((Collection) Helper.invoke(t, "getRest"));
                }
            }
        }
        return null;
    }

    /**
     * Low-bound counterpart of getHighComp; it also reads only the first IVLTS component.
     */
    public static String getLowComp(Collection valueBasedObjects) {
        if (null != valueBasedObjects) {
            for (Object t : valueBasedObjects) {
                if (isInstanceOf(t, "IVLTS")) {
                    return getLow((Collection) Helper.invoke(t, "getRest"));
                }
            }
        }
        return null;
    }

    /**
     * Reads the frequency numerator value of the first component whose class name is PIVLTS,
     * through the getter chain getFrequency, getNumerator, getValue. Dosage lines use it as the
     * count part of their frequency.
     */
    public static BigInteger getNumeratorComp(Collection comp) {
        if (null != comp) {
            for (Object t : comp) {
                if (isInstanceOf(t, "PIVLTS")) {
                    return (BigInteger) Helper.invoke(t, "getFrequency", "getNumerator", "getValue");
                }
            }
        }
        return null;
    }

    /**
     * Denominator value of the same first PIVLTS frequency, as a string. It is paired with
     * getDenomiratorCompUnit to build a ValueWithUnit; for example, value "1" with unit "h" gives
     * a ValueWithUnit of the parsed 1 and "h".
     */
    public static String getDenomiratorComp(Collection comp) {
        if (null != comp) {
            for (Object t : comp) {
                if (isInstanceOf(t, "PIVLTS")) {
                    return (String) Helper.invoke(t, "getFrequency", "getDenominator", "getValue");
                }
            }
        }
        return null;
    }

    /**
     * Unit of the frequency denominator of the first PIVLTS component; null when there is no such
     * component.
     */
    public static String getDenomiratorCompUnit(Collection comp) {
        if (null != comp) {
            for (Object t : comp) {
                if (isInstanceOf(t, "PIVLTS")) {
                    return (String) Helper.invoke(t, "getFrequency", "getDenominator", "getUnit");
                }
            }
        }
        return null;
    }

    /**
     * Reads getTextValue on the frequency numerator of the first PIVLTS component.
     */
    public static String getNumeratorCompUnit(Collection comp) {
        if (null != comp) {
            for (Object t : comp) {
                if (isInstanceOf(t, "PIVLTS")) {
                    return (String) Helper.invoke(t, "getFrequency", "getNumerator", "getTextValue");
                }
            }
        }
        return null;
    }

    /**
     * Returns the value of the first entry named width; getDuration treats that width as the
     * length of an interval.
     */
    public static String getWidthElementValue(Collection valueBasedObjects) {
        if (null != valueBasedObjects) {
            for (Object t : valueBasedObjects) {
                if (((JAXBElement<?>) t).getName().getLocalPart().equalsIgnoreCase("width")) {
                    return (String) Helper.invoke(((JAXBElement<?>) t).getValue(), "getValue");
                }
            }
        }
        return null;
    }

    /**
     * Same scan as getCenter; parseAny uses it to print the center of an interval.
     */
    public static String getCenterElementValue(Collection valueBasedObjects) {
        if (null != valueBasedObjects) {
            for (Object t : valueBasedObjects) {
                if (((JAXBElement<?>) t).getName().getLocalPart().equalsIgnoreCase("center")) {
                    return (String) Helper.invoke(((JAXBElement<?>) t).getValue(), "getValue");
                }
            }
        }
        return null;
    }

    /**
     * Unit of the first width entry; getDuration needs it to be non-blank before it builds a
     * Duration.
     */
    public static String getWidthElementUnit(Collection valueBasedObjects) {
        if (null != valueBasedObjects) {
            for (Object t : valueBasedObjects) {
                if (((JAXBElement<?>) t).getName().getLocalPart().equalsIgnoreCase("width")) {
                    return (String) Helper.invoke(((JAXBElement<?>) t).getValue(), "getUnit");
                }
            }
        }
        return null;
    }

    /**
     * Returns the first element whose runtime class is c or a superclass of c, because the test is
     * o.getClass().isAssignableFrom(c). With a final class such as String, only exact instances
     * match. With c null the result is null in every case, and a null or non-matching collection
     * also gives null.
     */
    public static <T> T getFirst(Collection col, Class<T> c) {
        if (null != col) {
            for (Object o : col) {
                if (null == o && null == c) {
                    return (T) o;
                } else if (null != o && null != c && o.getClass().isAssignableFrom(c)) {
                    return (T) o;
                }
            }
        }
        return null;
    }

    /**
     * Accepts a single telecom object or a collection of them. For a collection only the first
     * element's value is read, and an empty collection gives null.
     */
    public static String getFirstTelecom(Object tels) {
        if (null != tels) {
            if (!(tels instanceof Collection)) {
                return getTelecom(tels);
            }

            Iterator<Object> i = ((Collection<Object>) tels).iterator();
            if (i.hasNext()) {
                return getTelecom(i.next());
            }
        }
        return null;
    }

    /**
     * Telecom value string, read through getValue.
     */
    private static String getTelecom(Object tel) {
        return (String) Helper.invoke(tel, "getValue");
    }

    /**
     * Matches a short class name against the object's class and then each superclass up to Object.
     * The short name is the part after the last '$' for nested classes, otherwise after the last
     * '.', so "Outer$EN" and "pkg.EN" both match "EN". Null gives false.
     */
    private static boolean isInstanceOfCascade(Object o, String shortClassName) {
        if (o == null) {
            return false;
        }
        Class<?> c = o.getClass();
        boolean b;
        do {
            String name = c.getName();
            int i = name.lastIndexOf('$');
            if (i == -1)
                i = name.lastIndexOf('.');
            b = name.substring(i + 1).equals(shortClassName);
            c = c.getSuperclass();
        } while (!b && c != null);
        return b;
    }

    /**
     * Same short-name test without walking superclasses, so a subclass of a matching type does not
     * match.
     */
    private static boolean isInstanceOf(Object o, String shortClassName) {
        if (o == null) {
            return false;
        }
        String name = o.getClass().getName();
        int i = name.lastIndexOf('$');
        if (i == -1)
            i = name.lastIndexOf('.');
        return name.substring(i + 1).equals(shortClassName);
    }

    /**
     * Builds a Location2 from a wrapper that has getServiceDeliveryLocation, or from the location
     * object itself. The name comes from getName on it or from its nested location, the code from
     * getCode().getCode() when present, and the address and telecom from its first address and
     * first telecom. A location without a usable first id (see getFirstId) yields null even when
     * it has a name and an address. The id extension is trimmed and wrapped as NIU_LDS whatever
     * its root.
     */
    public static ILocation getLocation(Object location) {
        ILocation ilocation = null;
        if (null != location) {
            Object lds = location;
            if (Helper.hasMethod(location, "getServiceDeliveryLocation")) {
                lds = Helper.invoke(location, "getServiceDeliveryLocation");
            }
            if (lds != null) {
                String code = null;
                Id id = getFirstId(Helper.invoke(lds, "getId"));
                String name;
                if (Helper.hasMethod(lds, "getName")) {
                    name = getString(Helper.invoke(lds, "getName"));
                } else {
                    name = getString(Helper.invoke(lds, "getLocation", "getName"));
                }
                if (Helper.hasMethod(lds, "getCode")) {
                    code = (String) Helper.invoke(lds, "getCode", "getCode");
                }
                // The address parts are read even when the id later turns out to be null; the
                // address readers accept a null address and return null or an empty string.
                Object addr = getFirstAddr(lds);
                String street = getStreet(addr);
                String city = getCity(addr);
                String state = getState(addr);
                String zip = getPostalCode(addr);
                String country = getCountry(addr);
                String telecom = getFirstTelecom(Helper.invoke(lds, "getTelecom"));
                if (id != null) {
                    return new Location2(new NIU_LDS(id.extension.trim()), name, code, new Address(street, zip, city, state, country, telecom));
                }
            }
        }
        return ilocation;
    }

    /**
     * Generated classes return getAddr either as a single value or as a list. For a list the first
     * entry is used, and an empty list gives null.
     */
    private static Object getFirstAddr(Object lds) {
        Object addr = Helper.invoke(lds, "getAddr");
        if (addr instanceof List) {
            List<Object> list = (List<Object>) addr;
            if (list.isEmpty()) {
                return null;
            }
            return list.get(0);
        } else {
            return addr;
        }
    }

    /**
     * Chooses a reader by the getters the author wrapper has: any getAssignedEntity variant first,
     * then getAssignedPerson, then getChangedBy. The order decides which reader runs when a class
     * has more than one of these getters. Null, or a wrapper with none of them, gives null.
     */
    public static IProvider getAuthor(Object author) {
        IProvider provider = null;
        if (null != author) {
            if (
                    Helper.hasMethod(author, "getAssignedEntity") ||
                            Helper.hasMethod(author, "getAssignedEntity1") ||
                            Helper.hasMethod(author, "getAssignedEntity2") ||
                            Helper.hasMethod(author, "getAssignedEntity3")
                    ) {
                provider = getProviderAssignedEntity(author);
            } else if (Helper.hasMethod(author, "getAssignedPerson")) {
                provider = getProviderAssignedPerson(author);
            } else if (Helper.hasMethod(author, "getChangedBy")) {
                provider = getProviderAssignedPersonWithChangedByElement(author);
            }
        }
        return provider;
    }

    /**
     * Reads a provider through getChangedBy: the person id from getAssignedPerson, and the name
     * and licence from getRepresentedPerson. A single id object is taken as is; from a list of ids
     * the last one that getNIU maps to NIU_I wins. A provider is built only when both first and
     * last names were found, and an id or licence extension equal to "NI" is treated as absent.
     */
    private static IProvider getProviderAssignedPersonWithChangedByElement(Object author) {
        IProvider provider = null;
        if (null != author) {
            String id = null;
            String firstName = null;
            String lastName = null;
            String licenceId = null;
            String licenceOid = null;
            Object entity = Helper.invoke(author, "getChangedBy");
            Object person = Helper.invoke(entity, "getAssignedPerson");
            Object representedPerson = Helper.invoke(entity, "getRepresentedPerson");
            if (person != null) {
                Object rawId = Helper.invoke(person, "getId");
                if (isInstanceOf(rawId, "II")) {
                    id = (String) Helper.invoke(rawId, "getExtension");
                } else if (rawId instanceof Collection) {
                    Collection<Object> iis = (Collection<Object>) rawId;
                    // Each id root is mapped by getNIU and later matches overwrite earlier ones,
                    // so the last NIU_I in the list is kept.
                    for (Object ii : iis) {
                        NIU niuII = getNIU((String) Helper.invoke(ii, "getRoot"), (String) Helper.invoke(ii, "getExtension"));
                        if (niuII instanceof NIU_I) {
                            id = niuII.value();
                        }
                    }
                }
            }
            if (representedPerson != null) {
                Object name = Helper.invoke(representedPerson, "getName");

                // Name classes differ by variant: the getContent form is tested first, then
                // getDelimiterOrFamilyOrGiven. A name with neither method leaves both names null,
                // so no provider is built.
                if (Helper.hasMethod(name, "getContent")) {
                    firstName = getFirstNameWithGetContent(name);
                    lastName = getLastNameWithGetContent(name);
                } else if (Helper.hasMethod(name, "getDelimiterOrFamilyOrGiven")) {
                    firstName = getFirstName(name);
                    lastName = getLastName(name);
                }
                Object asLicensedEntity = Helper.invoke(representedPerson, "getAsLicensedEntity");
                // getAsLicensedEntity can return its entity wrapped in a JAXBElement; it is
                // unwrapped before its id is read.
                if (asLicensedEntity instanceof JAXBElement) {
                    asLicensedEntity = ((JAXBElement<Object>) asLicensedEntity).getValue();
                }

                if (asLicensedEntity != null) {
                    Object ids = Helper.invoke(asLicensedEntity, "getId");
                    // The licence is kept only when the id is a single object whose class name is
                    // II; a list of ids leaves the licence unset.
                    if (isInstanceOf(ids, "II")) {
                        licenceOid = (String) Helper.invoke(ids, "getRoot");
                        licenceId = (String) Helper.invoke(ids, "getExtension");
                    }
                }
            }
            // For example, id "NI" gives a provider with a null NIU_I, and a licence with a null
            // root gives a null NIU_COLLEGE, but the provider is still returned as long as both
            // names exist.
            if (null != firstName && null != lastName) {
                provider = new BasicProvider(id == null || "NI".equals(id) ? null : new NIU_I(id), licenceId == null | licenceOid == null || "NI".equals(licenceId) ? null : new NIU_COLLEGE(licenceOid, licenceId), firstName, lastName);
            }
        }
        return provider;
    }


    /**
     * Same extraction as the changedBy variant, but starting from getAssignedPerson: ids come from
     * the person, and names and licence come from its getRepresentedPerson. Here a single id
     * extension is trimmed before it is wrapped in NIU_I.
     */
    private static IProvider getProviderAssignedPerson(Object author) {
        IProvider provider = null;
        if (null != author) {
            String id = null;
            String firstName = null;
            String lastName = null;
            String licenceId = null;
            String licenceOid = null;
            Object person = Helper.invoke(author, "getAssignedPerson");
            if (person != null) {
                Object rawId = Helper.invoke(person, "getId");
                if (isInstanceOf(rawId, "II")) {
                    id = (String) Helper.invoke(rawId, "getExtension");
                } else if (rawId instanceof Collection) {
                    Collection<Object> iis = (Collection<Object>) rawId;
                    for (Object ii : iis) {
                        NIU niuII = getNIU((String) Helper.invoke(ii, "getRoot"), (String) Helper.invoke(ii, "getExtension"));
                        if (niuII instanceof NIU_I) {
                            id = niuII.value();
                        }
                    }
                }
            }
            Object representedPerson = Helper.invoke(person, "getRepresentedPerson");
            if (representedPerson != null) {
                Object name = Helper.invoke(representedPerson, "getName");

                if (Helper.hasMethod(name, "getContent")) {
                    firstName = getFirstNameWithGetContent(name);
                    lastName = getLastNameWithGetContent(name);
                } else if (Helper.hasMethod(name, "getDelimiterOrFamilyOrGiven")) {
                    firstName = getFirstName(name);
                    lastName = getLastName(name);
                }
                Object asLicensedEntity = Helper.invoke(representedPerson, "getAsLicensedEntity");
                if (asLicensedEntity instanceof JAXBElement) {
                    asLicensedEntity = ((JAXBElement<Object>) asLicensedEntity).getValue();
                }
                if (asLicensedEntity != null) {
                    Object ids = Helper.invoke(asLicensedEntity, "getId");
                    if (isInstanceOf(ids, "II")) {
                        licenceOid = (String) Helper.invoke(ids, "getRoot");
                        licenceId = (String) Helper.invoke(ids, "getExtension");
                    }
                }
            }
            if (null != firstName && null != lastName) {
                provider = new BasicProvider(id == null || "NI".equals(id) ? null : new NIU_I(id.trim()), licenceId == null | licenceOid == null || "NI".equals(licenceId) ? null : new NIU_COLLEGE(licenceOid, licenceId), firstName, lastName);
            }
        }
        return provider;
    }

    /**
     * Reads a provider from the first assigned-entity getter that returns something, trying
     * getAssignedEntity3, then getAssignedEntity2 (unwrapped with getValue), then
     * getAssignedEntity1, then getAssignedEntity. Besides id, name and licence, it reads the
     * entity's role code and, when a represented organization has an id, a Location2 for that
     * organization. It throws IllegalArgumentException if the author has none of the four getters,
     * and it returns a provider only when both names are present.
     */
    private static IProvider getProviderAssignedEntity(Object author) {
        IProvider provider = null;
        if (null != author) {
            String id = null;
            String firstName = null;
            String lastName = null;
            String licenceId = null;
            String licenceOid = null;
            ILocation location = null;
            Code code = null;
            Object entity = null;
            boolean methodFound = false;
            if (Helper.hasMethod(author, "getAssignedEntity3")) {
                entity = Helper.invoke(author, "getAssignedEntity3");
                methodFound = true;
            }
            // A later getter is tried only while entity is still null, so a class with several of
            // these getters gives the first non-null entity in this order.
            if ((entity == null) && Helper.hasMethod(author, "getAssignedEntity2")) {
                entity = Helper.invoke(author, "getAssignedEntity2", "getValue");
                methodFound = true;
            }
            if ((entity == null) && Helper.hasMethod(author, "getAssignedEntity1")) {
                entity = Helper.invoke(author, "getAssignedEntity1");
                methodFound = true;
            }
            if ((entity == null) && Helper.hasMethod(author, "getAssignedEntity")) {
                entity = Helper.invoke(author, "getAssignedEntity");
                methodFound = true;
            }
            // methodFound separates a missing getter, which is an error, from a getter that is
            // present but returns null, which only leads to a null provider.
            if (!methodFound) {
                throw new IllegalArgumentException();
            }

            if (entity != null) {
                Object rawId = Helper.invoke(entity, "getId");

                if (isInstanceOf(rawId, "II")) {
                    id = (String) Helper.invoke(rawId, "getExtension");
                } else if (rawId instanceof Collection) {
                    Collection<Object> iis = (Collection<Object>) rawId;
                    for (Object ii : iis) {
                        NIU niuII = getNIU((String) Helper.invoke(ii, "getRoot"), (String) Helper.invoke(ii, "getExtension"));
                        if (niuII instanceof NIU_I) {
                            id = niuII.value();
                        }
                    }
                }
                if (Helper.hasMethod(entity, "getCode")) {
                    Object rawCode = Helper.invoke(entity, "getCode");
                    code = getCode(rawCode);
                }
                Object person = Helper.invoke(entity, "getAssignedPerson");
                if (null != person) {
                    Object name = Helper.invoke(person, "getName");

                    if (Helper.hasMethod(name, "getContent")) {
                        firstName = getFirstNameWithGetContent(name);
                        lastName = getLastNameWithGetContent(name);
                    } else if (Helper.hasMethod(name, "getDelimiterOrFamilyOrGiven")) {
                        firstName = getFirstName(name);
                        lastName = getLastName(name);
                    }
                    // In this variant the licence comes from getAsHealthCareProvider rather than
                    // getAsLicensedEntity, unwrapped from a JAXBElement when needed.
                    Object asHealthCareProvider = Helper.invoke(person, "getAsHealthCareProvider");
                    if (asHealthCareProvider instanceof JAXBElement) {
                        asHealthCareProvider = ((JAXBElement<Object>) asHealthCareProvider).getValue();
                    }

                    if (asHealthCareProvider != null) {
                        rawId = Helper.invoke(asHealthCareProvider, "getId");
                        if (isInstanceOf(rawId, "II")) {
                            licenceOid = (String) Helper.invoke(rawId, "getRoot");
                            licenceId = (String) Helper.invoke(rawId, "getExtension");
                        }
                    }
                }
                // invokeNJax unwraps a JAXBElement result. The organization becomes a Location2
                // with no code and no address, and only when getNIU produced an id for it.
                if (Helper.hasMethod(entity, "getRepresentedOrganization")) {
                    Object organisation = invokeNJax(entity, "getRepresentedOrganization");
                    NIU organisationId = getNIU(Helper.invoke(organisation, "getId"));
                    String organisationName = getString(Helper.invoke(organisation, "getName"));
                    if (null != organisationId) {
                        location = new Location2(organisationId, organisationName, null, null);
                    }
                }
            }
            if (null != firstName && null != lastName) {
                provider = new BasicProvider(id == null || "NI".equals(id) ? null : new NIU_I(id), licenceId == null | licenceOid == null || "NI".equals(licenceId) ? null : new NIU_COLLEGE(licenceOid, licenceId), firstName, lastName, location, code);
            }
        }
        return provider;
    }


    /**
     * Finds the entity through getAssignedEntity4, then getAssignedEntity, and otherwise treats
     * the input itself as the entity. It returns an Organisation from the represented
     * organization's id and name. Unlike the provider readers it builds the Organisation even when
     * the id or the name is null; the result is null only when there is no represented
     * organization.
     */
    public static Organisation getOrganisation(Object raw) {
        Organisation org = null;
        if (null != raw) {
            Object entity;
            if (Helper.hasMethod(raw, "getAssignedEntity4")) {
                entity = Helper.invoke(raw, "getAssignedEntity4");
            } else if (Helper.hasMethod(raw, "getAssignedEntity")) {
                entity = Helper.invoke(raw, "getAssignedEntity");
            } else {
                entity = raw;
            }
            if (Helper.hasMethod(entity, "getRepresentedOrganization")) {
                entity = Helper.invoke(entity, "getRepresentedOrganization");
                if (entity != null) {
                    NIU niu = getNIU(Helper.invoke(entity, "getId"));
                    String name = getString(Helper.invoke(entity, "getName"));
                    org = new Organisation(niu, name);
                }

            }
        }
        return org;
    }

    /**
     * Unwraps a medication wrapper through getPlayer or getAdministerableMedicine when one exists.
     * It then copies code, name, description, form code, package quantity, container form code,
     * lot number, expiry (the high bound of getExpirationTime) and ingredients into a new
     * Medication. A null input, or a JAXBElement holding null, yields null; otherwise a Medication
     * is returned, possibly with every field null.
     */
    public static Medication getMedication(Object medication) {
        Medication m = null;
        if (isNotNull(medication)) {
            if (Helper.hasMethod(medication, "getPlayer")) {
                medication = Helper.invoke(medication, "getPlayer");
            } else if (Helper.hasMethod(medication, "getAdministerableMedicine")) {
                medication = Helper.invoke(medication, "getAdministerableMedicine");
            }

            Code code = null;
            String name = null;
            String desc = null;
            Code formCode = null;
            Quantity packageQuantity = null;
            Code packageContainerCode = null;
            ArrayList<Ingredient> ingredients = null;
            String lotNumberText = null;
            String expirationTime = null;


            code = getCode(Helper.invoke(medication, "getCode"));
            name = (String) Helper.invoke(medication, "getName", "getTextValue");
            desc = (String) Helper.invoke(medication, "getDesc", "getTextValue");
            formCode = getCode(Helper.invoke(medication, "getFormCode"));
            // Package data sits under getAsContent wrapped in a JAXBElement. The container's form
            // code is read only when the package has getContainerPackagedMedicine.
            if (Helper.hasMethod(medication, "getAsContent")) {
                Object content = Helper.invoke(medication, "getAsContent", "getValue");
                packageQuantity = getQuantity(Helper.invoke(content, "getQuantity"));
                if (Helper.hasMethod(content, "getContainerPackagedMedicine")) {
                    Object containerPackagedMedicine = Helper.invoke(content, "getContainerPackagedMedicine");
                    if (isNotNull(containerPackagedMedicine)) {
                        // isInstanceOf compares short class names, so this test unwraps a
                        // JAXBElement before the container's form code is read.
                        if (isInstanceOf(containerPackagedMedicine, "JAXBElement")) {
                            containerPackagedMedicine = Helper.invoke(containerPackagedMedicine, "getValue");
                        }
                        packageContainerCode = getCode(Helper.invoke(containerPackagedMedicine, "getFormCode"));
                    }
                }
            }

            if (Helper.hasMethod(medication, "getLotNumberText")) {
                lotNumberText = getString(Helper.invoke(medication, "getLotNumberText"));
            }
            if (Helper.hasMethod(medication, "getExpirationTime")) {
                expirationTime = getHigh((IVLTS) Helper.invoke(medication, "getExpirationTime"));
            }


            // ingredients stays null when the getter returns null but becomes an empty list for an
            // empty getIngredient list, so callers can tell the two cases apart.
            if (Helper.invoke(medication, "getIngredient") != null) {
                ingredients = new ArrayList<Ingredient>();
                List<Object> rawIngredients = (List<Object>) Helper.invoke(medication, "getIngredient");
                for (Object rawIngredient : rawIngredients) {
                    ingredients.add(getIngredient(rawIngredient));
                }
            }

            m = new Medication();
            m.code = code;
            m.name = name;
            m.description = desc;
            m.formCode = formCode;
            m.packageQuantity = packageQuantity;
            m.packageContainerFormCode = packageContainerCode;
            m.ingredients = ingredients;
            m.lotNumberText = lotNumberText;
            m.expirationTime = expirationTime;
        }
        return m;
    }

    /**
     * Reads one ingredient: code and name from the nested getIngredient object, then quantity and
     * negation flag. When getDefinition exists, the extension of the linked substance
     * administration definition's id becomes the protocol identifier.
     */
    public static Ingredient getIngredient(Object rawIngredient) {
        Code icode = null;
        String iname = null;
        String iprotocolIdentifier = null;
        Boolean inegation = null;
        Quantity iquantity = null;

        icode = getCode(Helper.invoke(rawIngredient, "getIngredient", "getCode"));
        iname = (String) Helper.invoke(rawIngredient, "getIngredient", "getName", "getTextValue");
        iquantity = getQuantity(Helper.invoke(rawIngredient, "getQuantity"));
        inegation = (Boolean) Helper.invoke(rawIngredient, "isNegationInd");
        if (Helper.hasMethod(rawIngredient, "getDefinition")) {
            iprotocolIdentifier = (String) Helper.invoke(rawIngredient, "getDefinition", "getValue", "getSubstanceAdministrationDefinition", "getId", "getExtension");
        }
        return new Ingredient(icode, iname, iprotocolIdentifier, inegation, iquantity);
    }

    /**
     * Returns null for a null reasons list. Otherwise it returns one TherapeuticIntent per reason
     * that carries an observation problem, an other indication, or both; reasons with neither are
     * dropped. The priority comes from getPriorityNumber through getInteger.
     */
    public static ArrayList<TherapeuticIntent> getTherapeuticIntents(List<?> reasons, Transaction.TransactionBuilder<?, ?> builder) {
        ArrayList<TherapeuticIntent> intents = null;
        if (null != reasons) {
            intents = new ArrayList<TherapeuticIntent>();
            for (Object r : reasons) {
                TherapeuticIntent ti = new TherapeuticIntent();
                ti.priority = getInteger((INT) Helper.invoke(r, "getPriorityNumber"));
                boolean add = parseTherapeuticIntentObservationProblem(ti, (JAXBElement<COCTMT120402CAObservationProblem>) Helper.invoke(r, "getObservationProblem"));
                // The second parse call comes before "|| add", so it runs even when the first one
                // succeeded, and both parts land in the same intent.
                add = parseTherapeuticIntentOtherIndication(ti, (JAXBElement<COCTMT120402CAOtherIndication>) Helper.invoke(r, "getOtherIndication")) || add;
                if (add) {
                    intents.add(ti);
                }
            }
        }
        return intents;
    }

    /**
     * Fills the problem type from the problem's code and the problem code from its value, both
     * through getCode2; returns whether a problem was present.
     */
    private static boolean parseTherapeuticIntentObservationProblem(TherapeuticIntent ti, JAXBElement<COCTMT120402CAObservationProblem> raw) {
        if (null != raw && null != raw.getValue()) {
            COCTMT120402CAObservationProblem problem = raw.getValue();
            ti.observationProblemType = getCode2(problem.getCode());
            ti.observationProblemCode = getCode2(problem.getValue());
            return true;
        }
        return false;
    }

    /**
     * Fills the other-indication code and text and returns whether the element was present, so the
     * caller can decide whether to keep the intent.
     */
    private static boolean parseTherapeuticIntentOtherIndication(TherapeuticIntent ti, JAXBElement<COCTMT120402CAOtherIndication> raw) {
        if (null != raw && null != raw.getValue()) {
            ti.otherIndicationCode = getCode(raw.getValue().getCode());
            ti.otherIndicationText = getString(raw.getValue().getText());
            return true;
        }
        return false;
    }

    /**
     * Each raw entry is unwrapped through getRefusalToFill, and entries without one are skipped.
     * Each refusal gets its date (a non-strict datetime parse of the effective time), author,
     * location and a set of reasons built from each reason's detected issue code and text. Reasons
     * go into a HashSet, so duplicates collapse under RefusalReason's equality. Null input gives
     * null and an empty input gives an empty list.
     */
    public static ArrayList<Refusal> getRefusalsToFill(Collection<?> rawRefusals) {
        ArrayList<Refusal> refusals = null;
        if (null != rawRefusals) {
            refusals = new ArrayList<Refusal>();
            for (Object r : rawRefusals) {
                r = Helper.invoke(r, "getRefusalToFill");
                if (r != null) {
                    ILocation refusalLocation = null;
                    IProvider refusalAuthor = null;
                    Long refusalDate = null;
                    HashSet<RefusalReason> reasons = new HashSet<RefusalReason>();

                    refusalDate = Helper.parseDATETIME_NONSTRICT((String) Helper.invoke(r, "getEffectiveTime", "getValue"));
                    refusalAuthor = getAuthor(Helper.invoke(r, "getAuthor"));
                    refusalLocation = getLocation(Helper.invoke(r, "getLocation"));
                    Collection<?> rawReasons = (Collection<?>) Helper.invoke(r, "getReason");
                    if (null != rawReasons) {
                        for (Object rr : rawReasons) {
                            Code code = getCode(Helper.invoke(rr, "getDetectedIssueEvent", "getCode"));
                            String text = (String) Helper.invoke(rr, "getDetectedIssueEvent", "getText", "getTextValue");
                            reasons.add(new RefusalReason(code, text));
                        }
                    }
                    refusals.add(new Refusal(refusalDate, refusalAuthor, refusalLocation, reasons));
                }
            }
        }
        return refusals;
    }

    /**
     * One Annotation per entry, unwrapped through getAnnotation: text, optional language code and
     * author time. Both the provider and the organisation are read from the same getAuthor object.
     * Null input gives null.
     */
    public static ArrayList<Annotation> getAnnotations(Collection<?> rawAnnotations) {
        ArrayList<Annotation> annotations = null;
        if (null != rawAnnotations) {
            annotations = new ArrayList<Annotation>();
            for (Object r : rawAnnotations) {
                r = Helper.invoke(r, "getAnnotation");
                String text = (String) Helper.invoke(r, "getText", "getTextValue");
                Code languageCode = null;
                if (Helper.hasMethod(r, "getLanguageCode")) {
                    languageCode = getCode(Helper.invoke(r, "getLanguageCode"));
                }
                Long time = Helper.parseDATETIME_NONSTRICT((String) Helper.invoke(r, "getAuthor", "getTime", "getValue"));

                IProvider author = getAuthor(Helper.invoke(r, "getAuthor"));
                Organisation organisation = getOrganisation(Helper.invoke(r, "getAuthor"));
                annotations.add(new Annotation(text, time, languageCode, author, organisation));
            }
        }
        return annotations;
    }

    /**
     * Converts each entry's getDetectedIssueEvent into a DetectedIssueEvent with code, status,
     * priority, text, management actions and severity. For the COCTMT260030 event type it also
     * adds the related substance administrations. Entries without an event are skipped. Content
     * under getInstantiation is not parsed; if present, it is reported as a warning on the
     * builder.
     */
    public static ArrayList<DetectedIssueEvent> getDetectedIssueEvents(Collection<?> rawDetectedIssueEvents, Transaction.TransactionBuilder<?, ?> builder) {
        ArrayList<DetectedIssueEvent> issues = null;
        if (null != rawDetectedIssueEvents) {
            issues = new ArrayList<DetectedIssueEvent>();
            for (Object r : rawDetectedIssueEvents) {
                r = Helper.invoke(r, "getDetectedIssueEvent");
                if (r != null) {
                    Code code;
                    Code statusCode;
                    Code priorityCode;
                    String text;
                    code = getCode(Helper.invoke(r, "getCode"));
                    statusCode = getCode(Helper.invoke(r, "getStatusCode"));
                    priorityCode = getCode(Helper.invoke(r, "getPriorityCode"));
                    Code severityObservationValue = null;

                    text = (String) Helper.invoke(r, "getText", "getTextValue");


                    ArrayList<DetectedIssueManagement> managements = new ArrayList<DetectedIssueManagement>();
                    Object mitigatedBy = Helper.invoke(r, "getMitigatedBy");
                    // getMitigatedBy is iterated directly, so the event classes passed here must
                    // return a list, possibly empty.
                    for (Object m : (Collection<Object>) mitigatedBy) {
                        m = Helper.invoke(m, "getDetectedIssueManagement");
                        Code mCode = getCode(Helper.invoke(m, "getCode"));
                        String mText = (String) Helper.invoke(m, "getText", "getTextValue");
                        Long mTime = Helper.parseDATETIME_NONSTRICT((String) Helper.invoke(m, "getAuthor", "getTime", "getValue"));
                        Code mStatusCode = getCode(Helper.invoke(m, "getStatusCode"));
                        IProvider mAuthor = getAuthor(Helper.invoke(m, "getAuthor"));
                        managements.add(new DetectedIssueManagement(mCode, mText, mStatusCode, mAuthor, mTime));
                    }
                    ArrayList<SubstanceAdministration> relatedSubstanceAdministrations = new ArrayList<SubstanceAdministration>();
                    // Subjects are read only through this concrete generated type, so other event
                    // classes get an empty related list.
                    if (r instanceof COCTMT260030CADetectedIssueEvent) {
                        COCTMT260030CADetectedIssueEvent detectedIssueEvent = (COCTMT260030CADetectedIssueEvent) r;
                        for (COCTMT260030CASubject2 s : detectedIssueEvent.getSubject()) {
                            // isNotNull also checks the JAXBElement's value, so a present but
                            // empty substance administration is skipped.
                            if (isNotNull(s.getSubstanceAdministration())) {
                                COCTMT260030CASubstanceAdministration substanceAdministration = s.getSubstanceAdministration().getValue();
                                SubstanceAdministration sa = new SubstanceAdministration();
                                sa.niu = getNIU(substanceAdministration.getId());
                                sa.status = getCode(substanceAdministration.getStatusCode());
                                sa.effectiveTimeStart = getLow(substanceAdministration.getEffectiveTime());
                                sa.effectiveTimeEnd = getHigh(substanceAdministration.getEffectiveTime());
                                if (isNotNull(substanceAdministration.getConsumable())) {
                                    sa.medication = getMedication(substanceAdministration.getConsumable().getValue().getMedication());
                                }
                                relatedSubstanceAdministrations.add(sa);
                            }
                        }
                    }

                    Object severityObservation = Helper.invoke(r, "getSubjectOf", "getSeverityObservation");
                    if (severityObservation != null) {
                        severityObservationValue = getCode(Helper.invoke(severityObservation, "getValue"));
                    }
                    supposedToBeNull(Helper.invoke(r, "getInstantiation"), builder);

                    issues.add(new DetectedIssueEvent(code, statusCode, priorityCode, text, managements, severityObservationValue, relatedSubstanceAdministrations));
                }
            }
        }
        return issues;
    }


    /**
     * Accepts a single id or a collection and converts the first element with getId; an empty
     * collection gives null and later ids are ignored.
     */
    public static Id getFirstId(Object ii) {
        if (ii instanceof Collection) {
            Iterator<Object> iterator = ((Collection<Object>) ii).iterator();
            if (iterator.hasNext()) {
                return getId(iterator.next());
            } else {
                return null;
            }
        } else {
            return getId(ii);
        }
    }

    /**
     * Builds an Id from root and extension when the object has no null flavor, an empty flavor
     * list, or a single flavor whose string form is exactly OTH. Any other flavor, or a missing
     * root or extension, gives null, as do a null object and an empty JAXBElement.
     */
    public static Id getId(Object ii) {
        if (isNotNull(ii)) {
            Object nullFlavor = null;
            if (Helper.hasMethod(ii, "getNullFlavor")) {
                nullFlavor = Helper.invoke(ii, "getNullFlavor");
            }
            if (null == nullFlavor || ((nullFlavor instanceof Collection) && ((Collection) nullFlavor).isEmpty()) || "OTH".equals(nullFlavor.toString())) {
                String root = (String) Helper.invoke(ii, "getRoot");
                String extension = (String) Helper.invoke(ii, "getExtension");
                if (root == null || extension == null) {
                    return null;
                }
                return new Id(root, extension);
            }
        }
        return null;
    }

    /**
     * Collects every id accepted by getId(ii, use). When expectedCount is set it throws
     * UnexpectedXMLResponseFormatException unless exactly that many ids matched; for example,
     * expectedCount 1 with two matching ids throws with "was expecting 1 ids". iis must not be
     * null.
     */
    public static List<Id> getIds(List<?> iis, String use, Integer expectedCount) {
        List<Id> list = new ArrayList<Id>();
        for (Object ii : iis) {
            Id id = getId(ii, use);
            if (id != null) {
                list.add(id);
            }
        }

        if (expectedCount != null && list.size() != expectedCount) {
            throw new UnexpectedXMLResponseFormatException("was expecting " + expectedCount + " ids with use field = " + use + " but got " + list.size());
        }

        return list;
    }

    /**
     * Same null-flavor rule as getId, but here only the root is required and the extension may be
     * null. With use null every id with a root passes; otherwise the object must have getUse and
     * its value must equal use, or the result is null.
     */
    public static Id getId(Object ii, String use) {

        if (isNotNull(ii)) {
            Object nullFlavor = null;
            if (Helper.hasMethod(ii, "getNullFlavor")) {
                nullFlavor = Helper.invoke(ii, "getNullFlavor");
            }
            if (null == nullFlavor || ((nullFlavor instanceof Collection) && ((Collection) nullFlavor).isEmpty()) || "OTH".equals(nullFlavor.toString())) {
                String root = (String) Helper.invoke(ii, "getRoot");
                String extension = (String) Helper.invoke(ii, "getExtension");
                if (root == null) {
                    return null;
                }
                if (use == null) {
                    return new Id(root, extension);
                }

                if (Helper.hasMethod(ii, "getUse")) {
                    if (use.equals(Helper.invoke(ii, "getUse"))) {
                        return new Id(root, extension);
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Turns a coded value into Code(code, codeSystem, text) when it is not null-flavored, under
     * the same rule as getId. The text is the original text if non-blank, else the display name.
     * When the code itself is blank, the code of the first translation is used instead, and a
     * missing or empty translation list throws UnexpectedXMLResponseFormatException. The result is
     * null if the code is still blank.
     */
    public static Code getCode(Object rawCode) {
        Code code = null;
        if (isNotNull(rawCode)) {
            Object nullFlavor = null;
            if (Helper.hasMethod(rawCode, "getNullFlavor")) {
                nullFlavor = Helper.invoke(rawCode, "getNullFlavor");
            }
            if (nullFlavor == null || (nullFlavor instanceof Collection && ((Collection) nullFlavor).isEmpty()) || "OTH".equals(nullFlavor.toString())) {
                String codeCode = (String) Helper.invoke(rawCode, "getCode");
                String codeSystem = (String) Helper.invoke(rawCode, "getCodeSystem");
                String codeText = null;
                if (Helper.hasMethod(rawCode, "getOriginalText")) {
                    codeText = getString(Helper.invoke(rawCode, "getOriginalText"));
                }

                if (Helper.isBlank(codeText) && Helper.hasMethod(rawCode, "getDisplayName")) {
                    codeText = (String) Helper.invoke(rawCode, "getDisplayName");
                }
                // String.valueOf is used because nullFlavor can be null at this point. An
                // OTH-flavored value with a blank code skips the translation lookup and ends as
                // null.
                if (Helper.isBlank(codeCode) && !"OTH".equals(String.valueOf(nullFlavor)) && Helper.hasMethod(rawCode, "getTranslation")) {
                    Object translation = Helper.invoke(rawCode, "getTranslation");
                    if (!(translation instanceof Collection) || ((Collection) translation).isEmpty()) {
                        throw new UnexpectedXMLResponseFormatException(rawCode.toString());
                    }
                    Collection col = (Collection) translation;
                    Object cd = col.iterator().next();
                    if (Helper.hasMethod(cd, "getCode")) {
                        codeCode = (String) Helper.invoke(cd, "getCode");
                    }
                }
                if (!Helper.isBlank(codeCode)) {
                    code = new Code(codeCode, codeSystem, codeText);
                }
            }
        }
        return code;
    }

    /**
     * Typed counterpart of getCode for CV values, accepting only an absent or OTH null flavor.
     * Here the translation fallback applies even under OTH, so an OTH value with a blank code and
     * no translations throws.
     */
    public static Code getCode2(CV rawCode) {
        Code code = null;
        if (isNotNull(rawCode)) {
            NullFlavor nullFlavor = rawCode.getNullFlavor();
            if (nullFlavor == null || NullFlavor.OTH == nullFlavor) {
                String codeCode = rawCode.getCode();
                String codeSystem = rawCode.getCodeSystem();
                String codeText = rawCode.getOriginalText() == null ? null : rawCode.getOriginalText().getTextValue();

                if (Helper.isBlank(codeText)) {
                    codeText = rawCode.getDisplayName();
                }
                if (Helper.isBlank(codeCode)) {
                    List<CD> translation = rawCode.getTranslation();
                    if (translation == null || translation.size() <= 0) {
                        throw new UnexpectedXMLResponseFormatException(rawCode.toString());
                    }
                    codeCode = (translation.get(0)).getCode();
                }
                if (!Helper.isBlank(codeCode)) {
                    code = new Code(codeCode, codeSystem, codeText);
                }
            }
        }
        return code;
    }

    /**
     * Same logic as the CV overload, applied to CD values.
     */
    public static Code getCode2(CD rawCode) {
        Code code = null;
        if (isNotNull(rawCode)) {
            NullFlavor nullFlavor = rawCode.getNullFlavor();
            if (nullFlavor == null || NullFlavor.OTH == nullFlavor) {
                String codeCode = rawCode.getCode();
                String codeSystem = rawCode.getCodeSystem();
                String codeText = rawCode.getOriginalText() == null ? null : rawCode.getOriginalText().getTextValue();

                if (Helper.isBlank(codeText)) {
                    codeText = rawCode.getDisplayName();
                }
                if (Helper.isBlank(codeCode)) {
                    List<CD> translation = rawCode.getTranslation();
                    if (translation == null || translation.size() <= 0) {
                        throw new UnexpectedXMLResponseFormatException(rawCode.toString());
                    }
                    codeCode = (translation.get(0)).getCode();
                }
                if (!Helper.isBlank(codeCode)) {
                    code = new Code(codeCode, codeSystem, codeText);
                }
            }
        }
        return code;
    }

    /**
     * Unwraps a JAXBElement, then builds a Quantity when there is no null flavor or the flavor
     * list is empty. Types without getUnit get the unit "1". A blank unit, a null value, or a
     * value Helper.parse cannot convert gives null. For example, a type without getUnit and the
     * value "3" gives a Quantity with unit "1", provided Helper.parse turns "3" into a number.
     */
    public static Quantity getQuantity(Object rawQuantity) {
        Quantity qty = null;
        if (isNotNull(rawQuantity)) {
            if (rawQuantity instanceof JAXBElement) {
                rawQuantity = ((JAXBElement) rawQuantity).getValue();
            }
            Object nullFlavor = Helper.invoke(rawQuantity, "getNullFlavor");
            if (nullFlavor == null || (nullFlavor instanceof Collection) && ((Collection) nullFlavor).isEmpty()) {
                Object value = Helper.invoke(rawQuantity, "getValue");
                String unit = "1";
                if (Helper.hasMethod(rawQuantity, "getUnit")) {
                    unit = (String) Helper.invoke(rawQuantity, "getUnit");
                }
                if (value == null || Helper.isBlank(unit)) {
                    return null;
                }
                value = Helper.parse(value);
                if (value == null) {
                    return null;
                }
                qty = new Quantity((Number) value, unit);

            }
        }
        return qty;
    }

    /**
     * Unwraps a JAXBElement and, when the object has getRest, reads its interval entries; the
     * duration is the width entry's value and unit. Callers may pass either the interval or its
     * getRest list directly. A missing width, a blank unit or an unparseable value gives null, so
     * an interval with only low and high bounds has no duration.
     */
    public static Duration getDuration(Object rawDuration) {
        Duration d = null;
        if (isNotNull(rawDuration)) {
            if (rawDuration instanceof JAXBElement) {
                rawDuration = ((JAXBElement) rawDuration).getValue();
            }
            if (Helper.hasMethod(rawDuration, "getRest")) {
                rawDuration = Helper.invoke(rawDuration, "getRest");
            }

            Object value = getWidthElementValue((Collection) rawDuration);
            String unit = getWidthElementUnit((Collection) rawDuration);

            if (value == null || Helper.isBlank(unit)) {
                return null;
            }
            value = Helper.parse(value);
            if (value == null) {
                return null;
            }
            d = new Duration((Number) value, unit);
        }
        return d;
    }

    /**
     * Reads the acknowledgement type code, which is an enum in some generated variants and a coded
     * object in others. For AA with a control act status of completed or SUCCESS, the faults are
     * the control act's detected issues. For AA with any other status, the acknowledgement details
     * are used and the status itself becomes the first fault. Any other type code uses the
     * details. A null result gives an empty list.
     */
    public static List<RequestFault> getRequestFaults(Object result) {
        List<RequestFault> faults = new ArrayList<RequestFault>();
        if (result != null) {

            Object rawTypeCode = Helper.invoke(result, "getAcknowledgement", "getTypeCode");
            String typeCode;
            //org.hl7.v3.dm.AcknowledgementType to org.hl7.v3.dm.CS
            if (rawTypeCode instanceof Enum) {
                typeCode = String.valueOf(rawTypeCode);
            } else {
                typeCode = (String) Helper.invoke(rawTypeCode, "getCode");
            }

            //ok, no fault but perhaps some warning
            if ("AA".equalsIgnoreCase(typeCode)) {
                Object controlActEvent = Helper.invoke(result, "getControlActEvent");
                if (Helper.hasMethod(controlActEvent, "getValue")) {
                    controlActEvent = Helper.invoke(controlActEvent, "getValue");
                }
                String statusCode = (String) Helper.invoke(controlActEvent, "getStatusCode", "getCode");

                // statusCode can be null; then only the detail faults are returned, with no status
                // entry.
                if (!"completed".equalsIgnoreCase(statusCode) && !"SUCCESS".equalsIgnoreCase(statusCode)) {
                    faults.addAll(getFaultsFromNonAAResponse(result));
                    if (statusCode != null) {
                        // Inserted at index 0 so callers see the control act status ahead of the
                        // detail lines.
                        faults.add(0, new RequestFault(null, statusCode));
                    }
                } else {
                    faults.addAll(getDetectedIssues(result));
                }
            } else {//type code = AR or CA
                faults.addAll(getFaultsFromNonAAResponse(result));
            }
        }
        // replace runs on every fault, including the status fault inserted at index 0.
        List<RequestFault> replacedFaults = new ArrayList<RequestFault>(faults.size());
        for (RequestFault fault : faults) {
            replacedFaults.add(replace(fault));
        }
        return replacedFaults;
    }

    private static RequestFault replace(RequestFault fault) {
        if (fault.getCode() != null && fault.getCode().contains("UNSVAL") && fault.getMessage().contains("creationTime[@value]") /*invalid date*/) {
            return new RequestFault("UNSVAL_TIME", "Unsupported time. Your computer clock is likely unsynchronized with dsq clock.", null);
        } else {
            return fault;
        }
    }

    /**
     * Creates one RequestFault per acknowledgement detail. The detail's code becomes the fault
     * code. A secondary code is the trimmed text before the first '-', except when the detail code
     * is VALIDAT. The message is "type - code - text", followed by each location when there are
     * any, and it ends with a newline.
     */
    private static List<RequestFault> getFaultsFromNonAAResponse(Object result) {
        List<RequestFault> faults = new ArrayList<RequestFault>();
        if (result != null) {
            Collection<?> details = (Collection<?>) Helper.invoke(result, "getAcknowledgement", "getAcknowledgementDetail");
            if (details != null) {

                // The initial capacity of 15 characters per detail only sizes the buffer; it grows
                // as needed.
                StringBuilder b = new StringBuilder(details.size() * 15);
                for (Object o : details) {
                    // Type codes are enums in some variants and coded objects in others; only the
                    // coded objects are unwrapped through getCode.
                    Object detailTypeCode = Helper.invoke(o, "getTypeCode");
                    if (detailTypeCode != null && Helper.hasMethod(detailTypeCode, "getCode")) {
                        detailTypeCode = Helper.invoke(detailTypeCode, "getCode");
                    }
                    //detailCode =  VALIDAT OR UNAUTHENTICATED
                    String detailCode = (String) Helper.invoke(o, "getCode", "getCode");


                    String text = getString(Helper.invoke(o, "getText"));
                    String code = null;

                    // Example: the text "E123 - Invalid value" splits into "E123 " and " Invalid
                    // value", giving the code "E123"; a text without '-' leaves the code null.
                    if (text != null && !"VALIDAT".equalsIgnoreCase(detailCode)) {
                        String[] split = text.split("-");
                        if (split.length > 1) {
                            code = split[0].trim();
                        }
                    }
                    // The same StringBuilder is reused by every detail in the loop and cleared
                    // first, so each fault's message holds its own detail line only.
                    b.setLength(0);
                    b.append(detailTypeCode);
                    b.append(" - ");
                    b.append(detailCode);
                    b.append(" - ");
                    b.append(text);

                    Collection<?> locations = (Collection<?>) Helper.invoke(o, "getLocation");
                    if (locations != null && !locations.isEmpty()) {
                        b.append(" - ");
                        for (Object location : locations) {
                            // Each location is followed by " - ", so with locations the message
                            // ends with a trailing separator before the newline, as in "E -
                            // VALIDAT - bad - /a - ".
                            b.append(getString(Helper.invoke(location)));
                            b.append(" - ");
                        }
                    }
                    b.append("\n");

                    faults.add(new RequestFault(detailCode, code, null, b.toString(), null));
                }
            }
        }
        return faults;
    }

    /**
     * Called only for accepted, completed responses. It reads detected issue events from the
     * control act's getSubjectOf, or from getSubjectOf1 in variants named that way, after
     * unwrapping a JAXBElement control act. Each event becomes a RequestFault holding its code, a
     * secondary code split from the text as in getFaultsFromNonAAResponse, its priority code and
     * its text, plus the raw subjects when the event has getSubject.
     */
    private static List<RequestFault> getDetectedIssues(Object result) {
        List<RequestFault> faults = new ArrayList<RequestFault>();
        if (result != null) {
            Collection<?> subjects = null;
            Object controlActEvent = Helper.invoke(result, "getControlActEvent");
            if (Helper.hasMethod(controlActEvent, "getValue")) {
                controlActEvent = Helper.invoke(controlActEvent, "getValue");
            }

            if (controlActEvent != null) {
                if (Helper.hasMethod(controlActEvent, "getSubjectOf")) {
                    subjects = (Collection<?>) Helper.invoke(controlActEvent, "getSubjectOf");
                } else if (Helper.hasMethod(controlActEvent, "getSubjectOf1")) {
                    subjects = (Collection<?>) Helper.invoke(controlActEvent, "getSubjectOf1");
                }
                if (subjects != null) {
                    for (Object subject : subjects) {
                        Object issue = Helper.invoke(subject, "getDetectedIssueEvent");
                        if (issue != null) {
                            String issueCode = (String) Helper.invoke(issue, "getCode", "getCode");
                            String text = getString(Helper.invoke(issue, "getText"));
                            String code = null;

                            if (text != null && !"VALIDAT".equalsIgnoreCase(issueCode)) {
                                String[] split = text.split("-");
                                if (split.length > 1) {
                                    code = split[0].trim();
                                }
                            }

                            //I, W or F
                            String priorityCode = (String) Helper.invoke(issue, "getPriorityCode", "getCode");
                            RequestFault fault = new RequestFault(issueCode, code, priorityCode, text, null);
                            if (Helper.hasMethod(issue, "getSubject")) {
                                fault.rawSubjects = (List<Object>) Helper.invoke(issue, "getSubject");
                            }
                            faults.add(fault);
                        }
                    }
                }
            }
        }
        return faults;
    }

    /**
     * True only when the list holds exactly one fault and that fault matches code by equalsByCode;
     * an empty list gives false.
     */
    public static boolean containsOnlyFault(String code, List<RequestFault> faults) {
        return faults.size() == 1 && containsFault(code, faults);
    }

    /**
     * Linear search with equalsByCode; true as soon as one fault matches.
     */
    public static boolean containsFault(String code, List<RequestFault> faults) {
        for (RequestFault f : faults) {
            if (f.equalsByCode(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first matching fault; later faults with the same code are not returned.
     */
    public static RequestFault getFault(String code, List<RequestFault> faults) {
        for (RequestFault f : faults) {
            if (f.equalsByCode(code)) {
                return f;
            }
        }
        return null;
    }

    /**
     * A JAXBElement holding null counts as null here, because the generated classes wrap optional
     * elements that way.
     */
    public static boolean isNotNull(Object object) {
        if (object == null) {
            return false;
        }
        if (object instanceof JAXBElement) {
            return ((JAXBElement<?>) object).getValue() != null;
        }
        return true;
    }

    /**
     * Walks the getter chain and stops at the first null, so isNotNull(x, "getValue", "getText")
     * is true only if x, x.getValue() and that result's getText() are all non-null. Unlike the
     * one-argument form, a JAXBElement is not unwrapped unless getValue is part of the chain.
     */
    public static boolean isNotNull(Object object, String... methods) {
        boolean b = object != null;
        Object o = object;
        for (int i = 0; b && i < methods.length; i++) {
            o = Helper.invoke(o, methods[i]);
            b = o != null;
        }
        return b;
    }

    /**
     * Takes the whole chain as one expression string for Helper.invoke2, in the form used
     * elsewhere, such as "getFulfillment1().getValue().getSupplyEventFutureSummary()".
     */
    public static boolean isNotNull2(Object object, String methods) {
        return Helper.invoke2(object, methods) != null;
    }

    /**
     * Emit a warning if the value is not null or an empty collection
     */
    public static void supposedToBeNullOrEmpty(Object object, Transaction.TransactionBuilder<?, ?> builder) {
        // Unwrapping comes first, so a JAXBElement around a list is checked for emptiness rather
        // than for being non-null.
        if (object instanceof JAXBElement) {
            object = ((JAXBElement) object).getValue();
        }
        if (object instanceof Collection) {
            supposedToBeEmpty(object, builder);
        } else {
            supposedToBeNull(object, builder);
        }
    }

    /**
     * Emit a warning if the Collection size is not equal to x
     */
    public static void supposedToContainsXElement(Collection object, int x, Transaction.TransactionBuilder<?, ?> builder) {
        if (object.size() != x) {
            builder.getWarnings().add(new UnexpectedXMLResponseFormatWarning("object " + object + " was supposed to contains " + x + "elements. all value may not be parsed"));
        }
    }

    /**
     * Emit a warning if the two object are considered as not equals
     */
    public static void supposedToBeEquals(Object o1, Object o2, Transaction.TransactionBuilder<?, ?> builder) {
        // Identical references, or a null on either side, count as equal, so only two non-null
        // unequal values raise the warning.
        boolean b = o1 == o2;
        b = b || o1 == null || o2 == null;
        b = b || o1.equals(o2);
        if (!b) {
            builder.getWarnings().add(new UnexpectedXMLResponseFormatWarning("object " + o1 + " was supposed to the same as object " + o2 + ". Parsing may be incorrect"));
        }
    }

    /**
     * Emit a warning if the object is not NULL
     */
    public static void supposedToBeNull(Object object, Transaction.TransactionBuilder<?, ?> builder) {
        // Unwrapped first so that an empty JAXBElement does not trigger a warning.
        if (object instanceof JAXBElement) {
            object = ((JAXBElement) object).getValue();
        }
        if (object != null) {
            builder.getWarnings().add(new UnexpectedXMLResponseFormatWarning("object " + object + " was supposed to be null. no parsing value exist for this object"));
        }
    }

    /**
     * Emit a warning if the object is a non-empty collection
     */
    public static void supposedToBeEmpty(Object object, Transaction.TransactionBuilder<?, ?> builder) {
        if (object instanceof JAXBElement) {
            object = ((JAXBElement) object).getValue();
        }
        // A non-collection object never warns here; supposedToBeNullOrEmpty sends such objects to
        // supposedToBeNull instead.
        if (object instanceof Collection<?>) {
            if (!((Collection<?>) object).isEmpty()) {
                builder.getWarnings().add(new UnexpectedXMLResponseFormatWarning("object " + object + " was supposed to be empty. no parsing value exist for this object"));
            }
        }
    }

    /**
     * Adds a warning naming the object's toString to the builder, whatever the object is.
     */
    public static void incorrectParsing(Object object, Transaction.TransactionBuilder<?, ?> builder) {
        builder.getWarnings().add(new UnexpectedXMLResponseFormatWarning("object " + object + " was not parsed or incorrectly parsed"));
    }

    /**
     * Null and empty lists are OK. Otherwise the response is OK only if every non-null fault has
     * priority W or I; for example, [W, I] is OK while [W, F] fails at F. Null entries are
     * skipped.
     */
    public static boolean isResponseOk(List<RequestFault> faults) {
        if (faults == null) {
            return true;
        }
        if (faults.isEmpty()) {
            return true;
        }
        for (RequestFault f : faults) {
            if (f == null) {
                continue;
            } else if ("W".equals(f.getPriorityCode()) || "I".equals(f.getPriorityCode())) {
                continue;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Pairs two ids from the list by root: one fixed root gives the identifier, and a second root
     * equal to the first plus ".1" gives its version. Both must be present, otherwise null is
     * returned, and when a root repeats the last entry wins. Every entry must produce a non-null
     * NIU from getNIU, because its oid is read right away.
     */
    public static NIU_OTHER_MEDICATION_DM getNIU_OTHER_MEDICATION_DM(Collection<?> iis) {
        NIU id = null;
        NIU version = null;

        for (Object ii : iis) {
            NIU niu = getNIU(ii);
            String oid = niu.oid();
            if (oid.equals("2.16.124.10.101.1.60.3.30.10")) {
                id = niu;
            } else if (oid.equals("2.16.124.10.101.1.60.3.30.10.1")) {
                version = niu;
            }

        }
        if (null != id && null != version) {
            return new NIU_OTHER_MEDICATION_DM(id.value(), version.value());
        } else {
            return null;
        }
    }

    /**
     * A null class filter means any NIU subtype may be returned.
     */
    public static NIU getNIU(Object ii) {
        Class<NIU> returnThisClassTypeOrNull = null;
        return getNIU(ii, returnThisClassTypeOrNull);
    }

    /**
     * Null or empty input gives null, not an empty list. With a class filter only ids of that kind
     * are kept; without one, every id that has both root and extension is kept.
     */
    public static <T extends NIU> List<NIU> getNIUs(List<?> iis, Class<T> returnThisClassTypeOrNull) {
        if (iis == null || iis.isEmpty()) {
            return null;
        } else {
            List<NIU> nius = new ArrayList<NIU>();
            for (Object ii : iis) {
                T niu = getNIU(ii, returnThisClassTypeOrNull);
                if (niu != null) {
                    nius.add(niu);
                }
            }
            return nius;
        }
    }

    /**
     * Requires an object whose simple class name is II, otherwise it throws ClassCastException.
     * Its root and extension are passed to the string overload, and a null id gives null.
     */
    public static <T extends NIU> T getNIU(Object ii, Class<T> returnThisClassTypeOrNull) {
        if (ii == null) {
            return null;
        }

        if (!"II".equals(ii.getClass().getSimpleName())) {
            throw new ClassCastException(ii.getClass().getName() + " is not of type II");
        }

        String root = (String) Helper.invoke(ii, "getRoot");
        String extension = (String) Helper.invoke(ii, "getExtension");
        return (T) getNIU(root, extension, returnThisClassTypeOrNull);
    }

    /**
     * Unfiltered lookup; an unknown root still gives an OtherNIU.
     */
    public static NIU getNIU(String oid, String value) {
        return getNIU(oid, value, null);
    }


    /**
     * Maps an id root to a NIU subtype by comparing it with fixed roots in order, then with the
     * codeOID of each College, then falling back to OtherNIU. A class filter restricts the result.
     * For example, a root that maps to NAM combined with the filter NIU_I fails every branch and,
     * since the filter is not OtherNIU, returns null. A null root or value gives null.
     */
    public static NIU getNIU(String oid, String value, Class<? extends NIU> returnThisClassTypeOrNull) {
        if (oid == null || value == null) {
            return null;
        }

        if (oid.equals("2.16.124.10.101.1.60.9.125") && (returnThisClassTypeOrNull == null || NIU_SH.class.equals(returnThisClassTypeOrNull))) {
            return new NIU_SH(value);
        } else if (oid.equals("2.16.124.10.101.1.60.100") && (returnThisClassTypeOrNull == null || NAM.class.equals(returnThisClassTypeOrNull))) {
            return new NAM(value);
        } else if (oid.equals("2.16.840.1.113883.4.272") && (returnThisClassTypeOrNull == null || NAS.class.equals(returnThisClassTypeOrNull))) {
            return new NAS(value);
        } else if ((oid.equals("2.16.840.1.113883.3.40.2.3") || oid.equals("2.16.840.1.113883.3.40.6.2") || oid.equals("2.16.840.1.113883.4.277"))
                && (returnThisClassTypeOrNull == null || NIU_I.class.equals(returnThisClassTypeOrNull))) {
            return new NIU_I(value);
        } else if (oid.equals("2.16.840.1.113883.4.273") && (returnThisClassTypeOrNull == null || NIU_LDS.class.equals(returnThisClassTypeOrNull))) {
            return new NIU_LDS(value);
        } else if ((oid.equals("2.16.840.1.113883.4.56") || oid.equals("2.16.124.10.101.1.60.4.1.10.5.5") /*IVAC*/) && (returnThisClassTypeOrNull == null || NIU_U.class.equals(returnThisClassTypeOrNull))) {
            return new NIU_U(value);
        } else if (oid.equals("2.16.124.10.101.1.60.105") && (returnThisClassTypeOrNull == null || NIU_RAMQ.class.equals(returnThisClassTypeOrNull))) {
            return new NIU_RAMQ(value);
        } else if (oid.equals("2.16.840.1.113883.3.40.2.8") && (returnThisClassTypeOrNull == null || NIU_IPC.class.equals(returnThisClassTypeOrNull))) {
            return new NIU_IPC(value);
        } else if (oid.equals("2.16.840.1.113883.4.274") && (returnThisClassTypeOrNull == null || NIU_ODS.class.equals(returnThisClassTypeOrNull))) {
            return new NIU_ODS(value);
        } else if (oid.equals("2.16.124.10.101.1.60.101") && (returnThisClassTypeOrNull == null || NIU_LDS_MSSS.class.equals(returnThisClassTypeOrNull))) {
            return new NIU_LDS_MSSS(value);
        } else if (oid.equals("2.16.124.10.101.1.60.104") && (returnThisClassTypeOrNull == null || NIU_LDS_RAMQ.class.equals(returnThisClassTypeOrNull))) {
            return new NIU_LDS_RAMQ(value);
        } else if (oid.equals("2.16.124.10.101.1.60.103") && (returnThisClassTypeOrNull == null || NIU_LDS_RAMQ_FACTURATION.class.equals(returnThisClassTypeOrNull))) {
            return new NIU_LDS_RAMQ_FACTURATION(value);
        } else {
            // Reached when no fixed root matched, including the case where a root matched but the
            // filter excluded its type.
            for (College college : College.values()) {
                if (oid.equals(college.codeOID) && (returnThisClassTypeOrNull == null || NIU_COLLEGE.class.equals(returnThisClassTypeOrNull))) {
                    return new NIU_COLLEGE(college, value);
                }
            }
        }
        // With no filter, an unknown root still yields an OtherNIU that keeps both value and root.
        if (returnThisClassTypeOrNull == null || OtherNIU.class.equals(returnThisClassTypeOrNull)) {
            return new OtherNIU(value, oid);
        } else {
            return null;
        }
    }


    /**
     * Parses the stream into a namespace-aware, validating DOM with an IgnoreAllErrorHandler set.
     * It then looks up, through RequestHelper.findNode, the node named by the class's
     * XmlRootElement in the urn:hl7-org:v3 namespace and unmarshals that node as c. A missing
     * annotation or node throws Exception, and null arguments throw NullPointerException.
     */
    @Deprecated
    public static <T> T unmarshalT(InputStream is, Class<T> c) throws Exception {
        if (null == is) {
            throw new NullPointerException("file");
        }
        if (c == null) {
            throw new NullPointerException("class");
        }

        DocumentBuilderFactory dfactory = DocumentBuilderFactoryCache.getInstance(new DocumentBuilderFactoryCache.DocumentBuilderFactoryArg()
                                                                                          .setNamespaceAware(true)
                                                                                          .setValidating(true));
        DocumentBuilder documentBuilder = dfactory.newDocumentBuilder();
        documentBuilder.setErrorHandler(new IgnoreAllErrorHandler());
        Document doc = documentBuilder.parse(is);

        XmlRootElement annotation = c.getAnnotation(XmlRootElement.class);
        if (annotation == null) {
            throw new Exception("cannot find XmlRootElement annotation for class " + c.getName());
        }
        QName qName = new QName("urn:hl7-org:v3", annotation.name());
        Node n = RequestHelper.findNode(qName, doc.getChildNodes());
        if (n == null) {
            throw new Exception("cannot find node " + qName);
        }
        // A new JAXBContext is built for c on every call; unmarshalPartialT instead takes a
        // context from the caller.
        JAXBContext jaxbContext = JAXBContext.newInstance(c);
        Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
        JAXBElement<T> element = unmarshaller.unmarshal(n, c);
        return element == null ? null : element.getValue();
    }

    /**
     * Unmarshals the document's first child node as c with a caller-supplied JAXBContext, so no
     * root element lookup or annotation is needed. The input must hold the fragment for c as its
     * first node. Null arguments throw NullPointerException.
     */
    public static <T> T unmarshalPartialT(JAXBContext fullDocJaxbContext, InputSource is, Class<T> c) throws Exception {
        if (null == is) {
            throw new NullPointerException("file");
        }
        if (c == null) {
            throw new NullPointerException("class");
        }

        Unmarshaller unmarshaller = fullDocJaxbContext.createUnmarshaller();
        DocumentBuilderFactory dfactory = DocumentBuilderFactoryCache.getInstance(new DocumentBuilderFactoryCache.DocumentBuilderFactoryArg()
                                                                                          .setNamespaceAware(true)
                                                                                          .setValidating(true));
        DocumentBuilder documentBuilder = dfactory.newDocumentBuilder();
        documentBuilder.setErrorHandler(new IgnoreAllErrorHandler());
        Document doc = documentBuilder.parse(is);
        Node n = doc.getFirstChild();
        JAXBElement<T> element = unmarshaller.unmarshal(n, c);
        return element == null ? null : element.getValue();
    }

    /**
     * Like the stream overload, but it reads an InputSource and lets elementTag replace the
     * XmlRootElement name, so classes without that annotation can be unmarshalled.
     */
    @Deprecated
    public static <T> T unmarshalT(InputSource is, Class<T> c, String elementTag) throws Exception {
        if (null == is) {
            throw new NullPointerException("file");
        }
        if (c == null) {
            throw new NullPointerException("class");
        }

        DocumentBuilderFactory dfactory = DocumentBuilderFactoryCache.getInstance(new DocumentBuilderFactoryCache.DocumentBuilderFactoryArg()
                                                                                          .setNamespaceAware(true)
                                                                                          .setValidating(true));
        DocumentBuilder documentBuilder = dfactory.newDocumentBuilder();
        documentBuilder.setErrorHandler(new IgnoreAllErrorHandler());
        Document doc = documentBuilder.parse(is);

        String localName;
        // Without an explicit tag the class must carry XmlRootElement, whose name becomes the node
        // to find.
        if (elementTag == null) {
            XmlRootElement annotation = c.getAnnotation(XmlRootElement.class);
            if (annotation == null) {
                throw new Exception("cannot find XmlRootElement annotation for class " + c.getName());
            }
            localName = annotation.name();
        } else {
            localName = elementTag;
        }
        QName qName = new QName("urn:hl7-org:v3", localName);
        Node n = RequestHelper.findNode(qName, doc.getChildNodes());
        if (n == null) {
            throw new Exception("cannot find node " + qName);
        }
        JAXBContext jaxbContext = JAXBContext.newInstance(c);
        Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
        JAXBElement<T> element = unmarshaller.unmarshal(n, c);
        return element == null ? null : element.getValue();
    }


    /**
     * Renders an arbitrary HL7 data value as display text, testing type names in a fixed order:
     * INT, MO (value plus currency), IVLPQ and IVLREAL as labelled bounds, PQ through getQuantity,
     * REAL, TS, CD as "code - text", then any getTextValue or getValue. The interval types use
     * exact name matches and come before the cascading PQ and REAL tests, which would also accept
     * subclasses. Null input, or an object matching nothing, gives null.
     */
    public static String parseAny(Object o) {
        if (null == o) {
            return null;
        }
        String s = null;
        if (o instanceof JAXBElement) {
            o = ((JAXBElement<?>) o).getValue();
        }
        if (isInstanceOfCascade(o, "INT")) {
            Object value = Helper.invoke(o, "getValue");
            s = (value) == null ? null : (value.toString());
        } else if (isInstanceOfCascade(o, "MO")) {
            Object value = Helper.invoke(o, "getValue");
            s = (value) == null ? null : (value.toString());
            String currency = (String) Helper.invoke(o, "getCurrency");
            if (currency != null) {
                s = s + " " + currency;
            }
        } else if (isInstanceOf(o, "IVLPQ")) {
            List<Object> values = (List<Object>) Helper.invoke(o, "getRest");

            // Only the bounds present are listed; an interval with low 1 and high 5 and nothing
            // else renders as "low:1, high:5".
            JoinList list = new JoinList(", ");
            String low = getLow(values);
            if (low != null) {
                list.add("low:" + low);
            }
            String high = getHigh(values);
            if (high != null) {
                list.add("high:" + high);
            }
            String center = getCenterElementValue(values);
            if (center != null) {
                list.add("center:" + center);
            }
            String width = getWidthElementValue(values);
            if (width != null) {
                list.add("width:" + width);
            }
            s = list.toString();
        } else if (isInstanceOfCascade(o, "PQ")) {
            Quantity quantity = getQuantity(o);
            s = quantity == null ? null : quantity.toString();
        } else if (isInstanceOf(o, "IVLREAL")) {
            List<Object> values = (List<Object>) Helper.invoke(o, "getRest");

            JoinList list = new JoinList(", ");
            String low = getLow(values);
            if (low != null) {
                list.add("low:" + low);
            }
            String high = getHigh(values);
            if (high != null) {
                list.add("high:" + high);
            }

            String center = getCenterElementValue(values);
            if (center != null) {
                list.add("center:" + center);
            }
            String width = getWidthElementValue(values);
            if (width != null) {
                list.add("width:" + width);
            }
            s = list.toString();
        } else if (isInstanceOfCascade(o, "REAL")) {
            Object value = Helper.invoke(o, "getValue");
            s = (value) == null ? null : (value.toString());
        } else if (isInstanceOfCascade(o, "TS")) {
            Object value = Helper.invoke(o, "getValue");
            s = (value) == null ? null : (value.toString());
        } else if (isInstanceOfCascade(o, "CD")) {
            Code code = getCode(o);
            // Goes through getCode, so a null-flavored or code-less value gives null instead of
            // text.
            s = code == null ? null : (code.code + " - " + code.text);
        } else if (Helper.hasMethod(o, "getTextValue")) {
            s = (String) Helper.invoke(o, "getTextValue");
        } else if (Helper.hasMethod(o, "getValue")) {
            Object value = Helper.invoke(o, "getValue");
            s = (value) == null ? null : (value.toString());
        }

        return s;
    }

    /**
     * Builds a PrescriptionDrugSummary from one combined medication request of the PORXMT030040
     * type. It reads ids, status, date, prescriber, reasons, the verification precondition,
     * medication, dosage, supply request, refusals, treatment type and the issue and annotation
     * flags, then fills a SupplyEventSummary from the four fulfillment summaries. The PORXMT060190
     * overload below has the same steps for its generated types, so a change here usually belongs
     * in both.
     */
    public static PrescriptionDrugSummary parsePrescriptionDrugSummary(Transaction.TransactionBuilder<?, ?> builder, PORXMT030040CACombinedMedicationRequest request) {

        String prescriptionId = null;
        String prescriptionVersion = null;
        Code prescriptionCode = null;
        Code prescriptionStatusCode = null;
        String prescriptionDate = null;
        Medication medication = null;
        ArrayList<TherapeuticIntent> reasons = null;
        Code nonauthorityIndicatorCode = null;
        Code dosageCode = null;
        String dosageText = null;
        Quantity supplyRequestQuantity = null;
        Code supplyRequestStatusCode = null;
        ILocation supplyRequestLocation = null;
        Code supplyRequestSubstitutionConditionCode = null;
        ArrayList<Refusal> refusalsToFill = null;
        IProvider prescriber = null;
        Code treatmentTypeCode = null;
        Boolean hasIssues = null;
        Boolean hasAnnotations = null;


        // Two root families are accepted; in each, the prescription id has one root and the
        // version has that root plus ".1". When several ids match, the later one in the list wins.
        for (II id : request.getId()) {
            if ("2.16.124.10.101.1.60.3.30.6".equals(id.getRoot())) {
                prescriptionId = id.getExtension();
            } else if ("2.16.124.10.101.1.60.3.30.6.1".equals(id.getRoot())) {
                prescriptionVersion = id.getExtension();
            } else if ("2.16.124.10.101.1.60.3.30.4".equals(id.getRoot())) {
                prescriptionId = id.getExtension();
            } else if ("2.16.124.10.101.1.60.3.30.4.1".equals(id.getRoot())) {
                prescriptionVersion = id.getExtension();
            }
        }
        prescriptionStatusCode = getCode(request.getStatusCode());
        // The date is kept as raw text here and parsed with parseDATETIME_NONSTRICT when the
        // summary is constructed.
        if (isNotNull(request.getAuthor()) && isNotNull(request.getAuthor().getTime())) {
            prescriptionDate = request.getAuthor().getTime().getValue();
        }
        prescriptionCode = getCode(request.getCode());
        prescriber = ResponseHelper.getAuthor(request.getAuthor());
        reasons = ResponseHelper.getTherapeuticIntents(request.getReason(), builder);
        if (isNotNull(request.getPrecondition())) {
            PORXMT030040CAPrecondition precondition = request.getPrecondition().getValue();
            if (isNotNull(precondition.getVerificationEventCriterion())) {
                nonauthorityIndicatorCode = getCode(precondition.getVerificationEventCriterion().getCode());
                // Only VFPAPER is accepted, and any other precondition code aborts the whole parse
                // with UnexpectedXMLResponseFormatException. The summary's authority flag is true
                // exactly when no precondition code was found.
                if (nonauthorityIndicatorCode != null && !nonauthorityIndicatorCode.code.equals("VFPAPER")) {
                    throw new UnexpectedXMLResponseFormatException("unknow precondition value expected: VFPAPER was:" + nonauthorityIndicatorCode.code);
                }
            }
        }
        if (isNotNull(request.getDirectTarget())) {
            medication = getMedication(request.getDirectTarget().getValue().getMedication());
        }
        if (isNotNull(request.getComponent1())) {
            PORXMT030040CAAdministrationInstructions dosage = request.getComponent1().getAdministrationInstructions();
            if (isNotNull(dosage)) {
                dosageCode = getCode(dosage.getCode());
                if (isNotNull(dosage.getText())) {
                    dosageText = dosage.getText().getTextValue();
                }
            }
        }
        // The supply request's location gives both the dispensing location and its substitution
        // condition code.
        if (isNotNull(request.getComponent2()) && isNotNull(request.getComponent2().getSupplyRequest())) {
            PORXMT030040CASupplyRequest supplyRequest = request.getComponent2().getSupplyRequest();
            supplyRequestStatusCode = getCode(supplyRequest.getStatusCode());

            supplyRequestQuantity = getQuantity(supplyRequest.getQuantity());
            PORXMT030040CALocation2 location = supplyRequest.getLocation();
            if (isNotNull(location)) {
                supplyRequestLocation = getLocation(location);
                supplyRequestSubstitutionConditionCode = getCode(location.getSubstitutionConditionCode());
            }
        }

        if (isNotNull(request.getSubjectOf3())) {
            refusalsToFill = getRefusalsToFill(request.getSubjectOf3());
        }

        if (isNotNull(request.getComponentOf2())) {
            PORXMT030040CAWorkingListEvent workingListEvent = request.getComponentOf2().getWorkingListEvent();
            if (isNotNull(workingListEvent)) {
                treatmentTypeCode = ResponseHelper.getCode(workingListEvent.getCode());
            }

        }

        // These flags record only that an indicator element exists; a summary does not read the
        // issues or annotations themselves.
        hasIssues = isNotNull(request.getSubjectOf2()) && request.getSubjectOf2().getValue().getDetectedIssueIndicator() != null;
        hasAnnotations = isNotNull(request.getSubjectOf1()) && request.getSubjectOf1().getValue().getAnnotationIndicator() != null;

        SupplyEventSummary supplyEventSummary = new SupplyEventSummary();
        if (isNotNull(request.getFulfillment1())) {
            // The expression walks from the fulfillment to its inner summary, and the result is
            // checked for null before any field is set.
            PORXMT030040CASupplyEventFutureSummary s = (PORXMT030040CASupplyEventFutureSummary) Helper.invoke2(request, "getFulfillment1().getValue().getSupplyEventFutureSummary()");
            if (s != null) {
                supplyEventSummary.fillsRemaining = s.getRepeatNumber() == null ? null : s.getRepeatNumber().getValue();
                supplyEventSummary.remainingTotalQuantity = getQuantity(s.getQuantity());
            }
        }
        if (isNotNull(request.getFulfillment2())) {
            PORXMT030040CASupplyEventFirstSummary s = (PORXMT030040CASupplyEventFirstSummary) Helper.invoke2(request, "getFulfillment2().getValue().getSupplyEventFirstSummary()");
            if (s != null) {
                // The pickup date is the high bound of the event's effective time, parsed as a
                // full date.
                supplyEventSummary.firstDispensePickupDate = Helper.parseFULLDATE(getHigh(s.getEffectiveTime()));
                supplyEventSummary.firstDispensedQuantity = getQuantity(s.getQuantity());
            }
        }
        if (isNotNull(request.getFulfillment3())) {
            PORXMT030040CASupplyEventLastSummary s = (PORXMT030040CASupplyEventLastSummary) Helper.invoke2(request, "getFulfillment3().getValue().getSupplyEventLastSummary()");
            if (s != null) {
                supplyEventSummary.lastDispensePickupDate = Helper.parseFULLDATE(getHigh(s.getEffectiveTime()));
                supplyEventSummary.lastDispensedQuantity = getQuantity(s.getQuantity());
            }
        }

        if (isNotNull(request.getFulfillment4())) {
            PORXMT030040CASupplyEventPastSummary s = (PORXMT030040CASupplyEventPastSummary) Helper.invoke2(request, "getFulfillment4().getValue().getSupplyEventPastSummary()");
            if (s != null) {
                supplyEventSummary.numberOfFillMadeAgainstRx = s.getRepeatNumber() == null ? null : s.getRepeatNumber().getValue();
                supplyEventSummary.totalSuppliedAmount = getQuantity(s.getQuantity());
            }
        }

        PrescriptionDrugSummary prescription = new PrescriptionDrugSummary(prescriptionId, prescriptionVersion, prescriptionCode, prescriptionStatusCode,
                                                                           Helper.parseDATETIME_NONSTRICT(prescriptionDate), prescriber, medication, reasons, nonauthorityIndicatorCode == null, dosageText,
                                                                           dosageCode, supplyRequestQuantity, supplyRequestStatusCode, supplyRequestLocation, supplyRequestSubstitutionConditionCode,
                                                                           refusalsToFill, treatmentTypeCode, hasIssues, hasAnnotations
        );
        prescription.supplyEventSummary = supplyEventSummary;
        return prescription;
    }

    /**
     * Same steps as the PORXMT030040 overload, using the PORXMT060190 generated types; the two
     * bodies match statement for statement.
     */
    public static PrescriptionDrugSummary parsePrescriptionDrugSummary(Transaction.TransactionBuilder<?, ?> builder, PORXMT060190CACombinedMedicationRequest request) {

        String prescriptionId = null;
        String prescriptionVersion = null;
        Code prescriptionCode = null;
        Code prescriptionStatusCode = null;
        String prescriptionDate = null;
        Medication medication = null;
        ArrayList<TherapeuticIntent> reasons = null;
        Code nonauthorityIndicatorCode = null;
        Code dosageCode = null;
        String dosageText = null;
        Quantity supplyRequestQuantity = null;
        Code supplyRequestStatusCode = null;
        ILocation supplyRequestLocation = null;
        Code supplyRequestSubstitutionConditionCode = null;
        ArrayList<Refusal> refusalsToFill = null;
        IProvider prescriber = null;
        Code treatmentTypeCode = null;
        Boolean hasIssues = null;
        Boolean hasAnnotations = null;


        for (II id : request.getId()) {
            if ("2.16.124.10.101.1.60.3.30.6".equals(id.getRoot())) {
                prescriptionId = id.getExtension();
            } else if ("2.16.124.10.101.1.60.3.30.6.1".equals(id.getRoot())) {
                prescriptionVersion = id.getExtension();
            } else if ("2.16.124.10.101.1.60.3.30.4".equals(id.getRoot())) {
                prescriptionId = id.getExtension();
            } else if ("2.16.124.10.101.1.60.3.30.4.1".equals(id.getRoot())) {
                prescriptionVersion = id.getExtension();
            }
        }
        prescriptionStatusCode = getCode(request.getStatusCode());
        if (isNotNull(request.getAuthor()) && isNotNull(request.getAuthor().getTime())) {
            prescriptionDate = request.getAuthor().getTime().getValue();
        }
        prescriptionCode = getCode(request.getCode());
        prescriber = ResponseHelper.getAuthor(request.getAuthor());
        reasons = ResponseHelper.getTherapeuticIntents(request.getReason(), builder);
        if (isNotNull(request.getPrecondition())) {
            PORXMT060190CAPrecondition precondition = request.getPrecondition().getValue();
            if (isNotNull(precondition.getVerificationEventCriterion())) {
                nonauthorityIndicatorCode = getCode(precondition.getVerificationEventCriterion().getCode());
                if (nonauthorityIndicatorCode != null && !nonauthorityIndicatorCode.code.equals("VFPAPER")) {
                    throw new UnexpectedXMLResponseFormatException("unknow precondition value expected: VFPAPER was:" + nonauthorityIndicatorCode.code);
                }
            }
        }
        if (isNotNull(request.getDirectTarget())) {
            medication = getMedication(request.getDirectTarget().getValue().getMedication());
        }
        if (isNotNull(request.getComponent1())) {
            PORXMT060190CAAdministrationInstructions dosage = request.getComponent1().getAdministrationInstructions();
            if (isNotNull(dosage)) {
                dosageCode = getCode(dosage.getCode());
                if (isNotNull(dosage.getText())) {
                    dosageText = dosage.getText().getTextValue();
                }
            }
        }
        if (isNotNull(request.getComponent2()) && isNotNull(request.getComponent2().getSupplyRequest())) {
            PORXMT060190CASupplyRequest supplyRequest = request.getComponent2().getSupplyRequest();
            supplyRequestStatusCode = getCode(supplyRequest.getStatusCode());

            supplyRequestQuantity = getQuantity(supplyRequest.getQuantity());
            PORXMT060190CALocation3 location = supplyRequest.getLocation();
            if (isNotNull(location)) {
                supplyRequestLocation = getLocation(location);
                supplyRequestSubstitutionConditionCode = getCode(location.getSubstitutionConditionCode());
            }
        }

        if (isNotNull(request.getSubjectOf3())) {
            refusalsToFill = getRefusalsToFill(request.getSubjectOf3());
        }

        if (isNotNull(request.getComponentOf2())) {
            PORXMT060190CAWorkingListEvent workingListEvent = request.getComponentOf2().getWorkingListEvent();
            if (isNotNull(workingListEvent)) {
                treatmentTypeCode = ResponseHelper.getCode(workingListEvent.getCode());
            }

        }

        hasIssues = isNotNull(request.getSubjectOf2()) && request.getSubjectOf2().getValue().getDetectedIssueIndicator() != null;
        hasAnnotations = isNotNull(request.getSubjectOf1()) && request.getSubjectOf1().getValue().getAnnotationIndicator() != null;

        SupplyEventSummary supplyEventSummary = new SupplyEventSummary();
        if (isNotNull(request.getFulfillment1())) {
            PORXMT060190CASupplyEventFutureSummary s = (PORXMT060190CASupplyEventFutureSummary) Helper.invoke2(request, "getFulfillment1().getValue().getSupplyEventFutureSummary()");
            if (s != null) {
                supplyEventSummary.fillsRemaining = s.getRepeatNumber() == null ? null : s.getRepeatNumber().getValue();
                supplyEventSummary.remainingTotalQuantity = getQuantity(s.getQuantity());
            }
        }
        if (isNotNull(request.getFulfillment2())) {
            PORXMT060190CASupplyEventFirstSummary s = (PORXMT060190CASupplyEventFirstSummary) Helper.invoke2(request, "getFulfillment2().getValue().getSupplyEventFirstSummary()");
            if (s != null) {
                supplyEventSummary.firstDispensePickupDate = Helper.parseFULLDATE(getHigh(s.getEffectiveTime()));
                supplyEventSummary.firstDispensedQuantity = getQuantity(s.getQuantity());
            }
        }
        if (isNotNull(request.getFulfillment3())) {
            PORXMT060190CASupplyEventLastSummary s = (PORXMT060190CASupplyEventLastSummary) Helper.invoke2(request, "getFulfillment3().getValue().getSupplyEventLastSummary()");
            if (s != null) {
                supplyEventSummary.lastDispensePickupDate = Helper.parseFULLDATE(getHigh(s.getEffectiveTime()));
                supplyEventSummary.lastDispensedQuantity = getQuantity(s.getQuantity());
            }
        }

        if (isNotNull(request.getFulfillment4())) {
            PORXMT060190CASupplyEventPastSummary s = (PORXMT060190CASupplyEventPastSummary) Helper.invoke2(request, "getFulfillment4().getValue().getSupplyEventPastSummary()");
            if (s != null) {
                supplyEventSummary.numberOfFillMadeAgainstRx = s.getRepeatNumber() == null ? null : s.getRepeatNumber().getValue();
                supplyEventSummary.totalSuppliedAmount = getQuantity(s.getQuantity());
            }
        }

        PrescriptionDrugSummary prescription = new PrescriptionDrugSummary(prescriptionId, prescriptionVersion, prescriptionCode, prescriptionStatusCode,
                                                                           Helper.parseDATETIME_NONSTRICT(prescriptionDate), prescriber, medication, reasons, nonauthorityIndicatorCode == null, dosageText,
                                                                           dosageCode, supplyRequestQuantity, supplyRequestStatusCode, supplyRequestLocation, supplyRequestSubstitutionConditionCode,
                                                                           refusalsToFill, treatmentTypeCode, hasIssues, hasAnnotations
        );
        prescription.supplyEventSummary = supplyEventSummary;
        return prescription;
    }

    /**
     * Builds an OtherMedicationSummary: the id and version pair, status, active period start, end
     * and duration from the effective time, type, author, location, consumable and an issue flag.
     * Content under getSubjectOf2 is not parsed but reported as a warning. getConsumable must be
     * non-null, since its medication is read directly.
     */
    public static OtherMedicationSummary parseOtherMedicationSummary(Transaction.TransactionBuilder<?, ?> builder, PORXMT060190CAOtherMedication other) {
        OtherMedicationSummary medication = new OtherMedicationSummary();

        medication.niu = getNIU_OTHER_MEDICATION_DM(other.getId());
        medication.status = getCode(other.getStatusCode());
        if (isNotNull(other.getEffectiveTime())) {
            medication.drugActivePeriodStart = Helper.parseDATETIME_NONSTRICT(getLow(other.getEffectiveTime()));
            medication.drugActivePeriodEnd = Helper.parseDATETIME_NONSTRICT(getHigh(other.getEffectiveTime()));
            medication.drugActivePeriodDuration = getDuration(other.getEffectiveTime());
        }
        medication.type = getCode(other.getCode());
        medication.author = getAuthor(other.getAuthor());
        medication.location = getLocation(other.getLocation());

        medication.consumable = getMedication(other.getConsumable().getMedication());
        medication.hasIssues = isNotNull(other.getSubjectOf1()) && other.getSubjectOf1().getValue().getDetectedIssueIndicator() != null;

        ResponseHelper.supposedToBeNull(other.getSubjectOf2(), builder);
        return medication;
    }

    /**
     * Detail form of the other-medication parse. It reads the same base fields, plus one
     * DosageInstruction per non-null component, the detected issue events and one history entry
     * per control act in getSubjectOf1. getSubjectOf3 and getComponentOf are not parsed, and
     * non-empty content there adds a builder warning.
     */
    public static OtherMedicationDetail parseOtherMedicationDetail(Transaction.TransactionBuilder<?, ?> builder, PORXMT060210CAOtherMedication other) {
        OtherMedicationDetail medication = new OtherMedicationDetail();

        medication.niu = getNIU_OTHER_MEDICATION_DM(other.getId());
        medication.status = getCode(other.getStatusCode());
        if (isNotNull(other.getEffectiveTime())) {
            medication.drugActivePeriodStart = Helper.parseDATETIME_NONSTRICT(getLow(other.getEffectiveTime()));
            medication.drugActivePeriodEnd = Helper.parseDATETIME_NONSTRICT(getHigh(other.getEffectiveTime()));
            medication.drugActivePeriodDuration = getDuration(other.getEffectiveTime());
        }

        medication.type = getCode(other.getCode());
        medication.author = getAuthor(other.getAuthor());
        medication.location = getLocation(other.getLocation());

        medication.consumable = getMedication(other.getConsumable().getMedication());


        // dosageInstructions is a list in every case here, empty when there are no components;
        // null components are skipped.
        medication.dosageInstructions = new ArrayList<DosageInstruction>();
        for (PORXMT060210CAComponent c : other.getComponent()) {
            if (c != null) {
                medication.dosageInstructions.add(getDosageInstruction(builder, c.getDosageInstruction()));
            }
        }
        ResponseHelper.supposedToBeNullOrEmpty(other.getSubjectOf3(), builder);
        medication.detectedIssueEvents = getDetectedIssueEvents(other.getSubjectOf5(), builder);
        medication.historyStatusChanges = new ArrayList<HistoryStatusChange>();
        for (PORXMT060210CASubject11 s : other.getSubjectOf1()) {
            PORXMT060210CAControlActEvent cae = s.getControlActEvent();
            medication.historyStatusChanges.add(getHistoryStatusChange(cae));
        }
        ResponseHelper.supposedToBeNullOrEmpty(other.getComponentOf(), builder);
        return medication;
    }

    /**
     * Copies the query id root and the total, current and remaining result counts into qcr. All
     * four elements must be present, and each count is narrowed with intValue.
     */
    public static void parseQueryAck(QUQIMT120006CAQueryAck queryAck, QueryContinuationResult qcr) {
        qcr.queryId = queryAck.getQueryId().getRoot();
        qcr.resultTotalQuantity = queryAck.getResultTotalQuantity().getValue().intValue();
        qcr.resultCurrentQuantity = queryAck.getResultCurrentQuantity().getValue().intValue();
        qcr.resultRemainingQuantity = queryAck.getResultRemainingQuantity().getValue().intValue();
    }

    /**
     * Same copy for the other generated query acknowledgement class.
     */
    public static void parseQueryAck(QUQIMT120006QCQueryAck queryAck, QueryContinuationResult qcr) {
        qcr.queryId = queryAck.getQueryId().getRoot();
        qcr.resultTotalQuantity = queryAck.getResultTotalQuantity().getValue().intValue();
        qcr.resultCurrentQuantity = queryAck.getResultCurrentQuantity().getValue().intValue();
        qcr.resultRemainingQuantity = queryAck.getResultRemainingQuantity().getValue().intValue();
    }

    /**
     * Builds the full PrescriptionDrugDetails from a PORXMT060340 combined medication request.
     * Beyond the summary fields it reads location, reference protocols, the prior prescription,
     * patient measurements, dosage instructions, trial supply, supply request items, substitution
     * permission, refusals, detected issues, annotations, status history, the first dispense and
     * the supply event summary. Each section is guarded by isNotNull, often with a getter chain,
     * so an absent section leaves its fields null. A precondition code other than VFPAPER throws
     * UnexpectedXMLResponseFormatException.
     */
    public static PrescriptionDrugDetails parsePrescriptionDrugDetail(Transaction.TransactionBuilder<?, PrescriptionDrugDetails> builder, PORXIN060260CAQCV01QUQIMT120006CASubject2 subject) {

        PrescriptionDrugDetails detail = null;

        String prescriptionId = null;
        String prescriptionVersion = null;
        Code prescriptionStatusCode = null;
        Code prescriptionCode = null;
        String prescriptionDate = null;
        ILocation prescriptionLocation = null;
        IProvider prescriber = null;
        Medication prescriptionMedication = null;
        // referenceProtocols starts as an empty list, unlike the other collections, which stay
        // null when their section is missing.
        List<ReferenceProtocol> referenceProtocols = new ArrayList<ReferenceProtocol>();
        String previousPrescriptionId = null;
        String previousPrescriptionVersion = null;
        Code previousPrescriptionCode = null;
        ArrayList<TherapeuticIntent> reasons = null;
        Code nonauthorityIndicatorCode = null;
        String derivedFromCode = null;
        ArrayList<QuantityObservation> patientMesures = null;
        ArrayList<DosageInstruction> dosageInstructions = null;
        Boolean notEligibleForTrial = null;
        Code trialSupplyPermissionCode = null;
        String supplyRequestStatusCode = null;
        String supplyRequestEffectiveTimeLow = null;
        String supplyRequestEffectiveTimeHigh = null;
        Duration supplyRequestAllowedPeriodDuration = null;
        ILocation supplyRequestLocation = null;
        String supplyRequestLocationPickupDate = null;
        Code supplyRequestLocationSubstitutionConditionCode = null;
        ArrayList<SupplyRequestItem> supplyRequestItems = null;
        Code substitutionPermissionCode = null;
        Boolean substitutionNotAllowedIndicator = null;
        Code substitutionNotAllowedReasonCode = null;
        ArrayList<Refusal> refusalsToFill = null;
        ArrayList<Annotation> annotations = null;
        ArrayList<DetectedIssueEvent> detectedIssueEvents = null;
        Code treatmentTypeCode = null;
        MedicationDispense medicationDispense = null;
        ArrayList<HistoryStatusChange> historyStatusChanges = null;

        PORXMT060340CACombinedMedicationRequest request = subject.getCombinedMedicationRequest();

        for (II id : request.getId()) {
            if ("2.16.124.10.101.1.60.3.30.6".equals(id.getRoot())) {
                prescriptionId = id.getExtension();
            } else if ("2.16.124.10.101.1.60.3.30.6.1".equals(id.getRoot())) {
                prescriptionVersion = id.getExtension();
            } else if ("2.16.124.10.101.1.60.3.30.4".equals(id.getRoot())) {
                prescriptionId = id.getExtension();
            } else if ("2.16.124.10.101.1.60.3.30.4.1".equals(id.getRoot())) {
                prescriptionVersion = id.getExtension();
            }
        }


        if (isNotNull(request.getStatusCode())) {
            prescriptionStatusCode = getCode(request.getStatusCode());
        }
        // The chain form checks getAuthor and its getTime together before the time value is read.
        if (isNotNull(request.getAuthor(), "getTime")) {
            prescriptionDate = request.getAuthor().getTime().getValue();
        }
        prescriptionCode = getCode(request.getCode());


        if (isNotNull(request.getDirectTarget(), "getValue")) {
            prescriptionMedication = getMedication(request.getDirectTarget().getValue().getMedication());
        }
        prescriber = ResponseHelper.getAuthor(request.getAuthor());
        prescriptionLocation = ResponseHelper.getLocation(request.getLocation());


        if (isNotNull(request.getDefinition())) {
            for (PORXMT060340CADefinition definition : request.getDefinition()) {
                if (definition.getSubstanceAdministrationDefinition() != null) {
                    Id id = ResponseHelper.getId(definition.getSubstanceAdministrationDefinition().getId());
                    Code code = ResponseHelper.getCode(definition.getSubstanceAdministrationDefinition().getCode());
                    // A definition is kept when either its id or its code could be read, so a
                    // protocol may carry a null id or a null code.
                    if (id != null || code != null) {
                        referenceProtocols.add(new ReferenceProtocol(id, code));
                    }
                }
            }
        }

        // The prior request's ids are matched against the same roots as the current prescription's
        // ids.
        if (isNotNull(request.getPredecessor(), "getValue", "getPriorCombinedMedicationRequest")) {
            PORXMT060340CAPriorCombinedMedicationRequest previousRequest = request.getPredecessor().getValue().getPriorCombinedMedicationRequest();
            for (II id : previousRequest.getId()) {
                if ("2.16.124.10.101.1.60.3.30.6".equals(id.getRoot())) {
                    previousPrescriptionId = id.getExtension();
                } else if ("2.16.124.10.101.1.60.3.30.6.1".equals(id.getRoot())) {
                    previousPrescriptionVersion = id.getExtension();
                } else if ("2.16.124.10.101.1.60.3.30.4".equals(id.getRoot())) {
                    previousPrescriptionId = id.getExtension();
                } else if ("2.16.124.10.101.1.60.3.30.4.1".equals(id.getRoot())) {
                    previousPrescriptionVersion = id.getExtension();
                }
            }
            previousPrescriptionCode = getCode(previousRequest.getCode());
        }
        reasons = ResponseHelper.getTherapeuticIntents(request.getReason(), builder);
        if (isNotNull(request.getPrecondition(), "getValue", "getVerificationEventCriterion")) {
            nonauthorityIndicatorCode = getCode(request.getPrecondition().getValue().getVerificationEventCriterion().getCode());
            if (nonauthorityIndicatorCode != null && !nonauthorityIndicatorCode.code.equals("VFPAPER")) {
                throw new UnexpectedXMLResponseFormatException("unknow precondition value expected: VFPAPER was:" + nonauthorityIndicatorCode.code);
            }
        }

        if (isNotNull(request.getDerivedFrom(), "getValue", "getSourceDispense", "getStatusCode")) {
            derivedFromCode = request.getDerivedFrom().getValue().getSourceDispense().getStatusCode().getCode();
        }
        // One QuantityObservation is added per pertinent information entry, even when its
        // observation event is missing; in that case its code and quantity stay null.
        if (isNotNull(request.getPertinentInformation())) {
            patientMesures = new ArrayList<QuantityObservation>();
            for (PORXMT060340CAPertinentInformation pertinentInformation : request.getPertinentInformation()) {
                String effectiveTime = null;
                Code code = null;
                Quantity quantity = null;
                if (isNotNull(pertinentInformation, "getQuantityObservationEvent", "getEffectiveTime")) {
                    effectiveTime = pertinentInformation.getQuantityObservationEvent().getEffectiveTime().getValue();
                }
                if (isNotNull(pertinentInformation, "getQuantityObservationEvent")) {
                    code = getCode(pertinentInformation.getQuantityObservationEvent().getCode());
                    quantity = getQuantity(pertinentInformation.getQuantityObservationEvent().getValue());
                }
                
                patientMesures.add(new QuantityObservation(Helper.parseDATETIME_NONSTRICT(effectiveTime), code, quantity));
            }
            
        }
        
        

        // Tested with != null rather than isNotNull; an empty list gives an empty
        // dosageInstructions list, and each component goes through getDosageInstruction.
        if (request.getComponent1() != null) {
            dosageInstructions = new ArrayList<DosageInstruction>();
            for (PORXMT060340CAComponent1 component1 : request.getComponent1()) {
                COCTMT270010CADosageInstruction di = component1.getDosageInstruction();
                dosageInstructions.add(getDosageInstruction(builder, di));
            }
        }

        if (isNotNull(request.getComponent2())) {
            PORXMT060340CAComponent2 component2 = request.getComponent2();
            // notEligibleForTrial takes the component's negation indicator as it is, which may be
            // null.
            notEligibleForTrial = component2.isNegationInd();
            if (isNotNull(component2.getTrialSupplyPermission())) {
                trialSupplyPermissionCode = getCode(component2.getTrialSupplyPermission().getCode());
            }
        }
        // Only this branch creates supplyRequestItems, so the field stays null when there is no
        // supply request.
        if (isNotNull(request.getComponent3(), "getSupplyRequest")) {
            PORXMT060340CASupplyRequest supplyRequest = request.getComponent3().getSupplyRequest();
            
            // The destination is not parsed; if present, a warning is added to the builder.
            supposedToBeNull(supplyRequest.getDestination(), builder);
            if (isNotNull(supplyRequest.getStatusCode())) {
                supplyRequestStatusCode = supplyRequest.getStatusCode().getCode();
            }
            if (isNotNull(supplyRequest.getEffectiveTime())) {
        		supplyRequestEffectiveTimeLow = ResponseHelper.getLow(supplyRequest.getEffectiveTime().getRest());
                supplyRequestEffectiveTimeHigh = ResponseHelper.getHigh(supplyRequest.getEffectiveTime().getRest());
                // The allowed period duration is the width of the same effective time interval,
                // read by getDuration.
                supplyRequestAllowedPeriodDuration = ResponseHelper.getDuration(supplyRequest.getEffectiveTime());
            }
            PORXMT060340CALocation4 rawLocation = supplyRequest.getLocation();
            if (isNotNull(rawLocation)) {
                supplyRequestLocation = getLocation(rawLocation);
                if(isNotNull(rawLocation.getTime())){          	
                    // The pickup date is the low bound of the location's time interval.
                    supplyRequestLocationPickupDate = ResponseHelper.getLow(rawLocation.getTime().getRest());        	
                }
                
                supplyRequestLocationSubstitutionConditionCode = getCode(rawLocation.getSubstitutionConditionCode());
               
            }                    
            supplyRequestItems = new ArrayList<SupplyRequestItem>();
            
            for (PORXMT060340CAComponent3 component3 : supplyRequest.getComponent()) {
                PORXMT060340CASupplyRequestItem supplyRequestItem = component3.getSupplyRequestItem();
                Quantity totalQuantity = null;
                String totalExpectedUseTime = null;
                Medication medication = null;
                String firstFillExpiryDate = null;
                Quantity firstFillQuantity = null;
                Duration firstFillExpectedUseTime = null;
                Duration dispenseInterval = null;
                BigInteger numberOfFills = null;
                Quantity fillQuantity = null;
                Duration fillExpectedUseTime = null;
                if (isNotNull(supplyRequestItem.getQuantity())) {
                    totalQuantity = ResponseHelper.getQuantity(supplyRequestItem.getQuantity());
                }
                if (isNotNull(supplyRequestItem.getExpectedUseTime())) {
                    // The total days supply is the width value of the expected use time, later
                    // turned into a BigInteger; a width of "30" gives 30, while a non-integer
                    // width such as "30.5" makes new BigInteger throw NumberFormatException.
                    totalExpectedUseTime = ResponseHelper.getWidthElementValue(supplyRequestItem.getExpectedUseTime().getRest());
                }
                if (isNotNull(supplyRequestItem.getProduct())) {
                    medication = getMedication(supplyRequestItem.getProduct().getValue().getMedication());
                }
                if (isNotNull(supplyRequestItem.getComponent2(), "getValue", "getInitialSupplyRequest")) {
                    PORXMT060340CAInitialSupplyRequest initialSupplyRequest = supplyRequestItem.getComponent2().getValue().getInitialSupplyRequest();        
                    
                    if (isNotNull(initialSupplyRequest.getEffectiveTime())) {
                        // The first fill's expiry date is the high bound of the initial supply
                        // request's effective time.
                        firstFillExpiryDate = ResponseHelper.getHigh(initialSupplyRequest.getEffectiveTime().getRest());
                    }
                    if (isNotNull(initialSupplyRequest.getQuantity())) {
                        firstFillQuantity = ResponseHelper.getQuantity(initialSupplyRequest.getQuantity());
                    }
                    if (isNotNull(initialSupplyRequest.getExpectedUseTime())) {
                        firstFillExpectedUseTime = ResponseHelper.getDuration(initialSupplyRequest.getExpectedUseTime());
                    }
                }
                if (isNotNull(supplyRequestItem.getComponent1(), "getSubsequentSupplyRequest")) {
                    PORXMT060340CASubsequentSupplyRequest subsequentSupplyRequest = supplyRequestItem.getComponent1().getSubsequentSupplyRequest();
                    if (isNotNull(subsequentSupplyRequest.getEffectiveTime())) {
                        // The dispense interval is the width of the subsequent supply request's
                        // effective time.
                        dispenseInterval = ResponseHelper.getDuration(subsequentSupplyRequest.getEffectiveTime());
                    }
                    if (isNotNull(subsequentSupplyRequest.getRepeatNumber())) {
                        numberOfFills = subsequentSupplyRequest.getRepeatNumber().getValue();
                    }
                    if (isNotNull(subsequentSupplyRequest.getQuantity())) {
                        fillQuantity = ResponseHelper.getQuantity(subsequentSupplyRequest.getQuantity());
                    }
                    if (isNotNull(subsequentSupplyRequest.getExpectedUseTime())) {
                        fillExpectedUseTime = ResponseHelper.getDuration(subsequentSupplyRequest.getExpectedUseTime());
                    }
                }

                SupplyRequestItem item = new SupplyRequestItem();
                item.medication = medication;
                item.totalQuantity = totalQuantity;
                item.totalDaysSupply = totalExpectedUseTime == null ? null : new BigInteger(totalExpectedUseTime);
                item.firstFillExpiryDate = Helper.parseDATETIME_NONSTRICT(firstFillExpiryDate);
                item.firstFillQuantity = firstFillQuantity;
                item.firstFillExpectedUseTime = firstFillExpectedUseTime;
                item.dispenseInterval = dispenseInterval;
                item.numberOfFills = numberOfFills;
                item.fillQuantity = fillQuantity;
                item.fillExpectedUseTime = fillExpectedUseTime;
                supplyRequestItems.add(item);
            }
        }
        // substitutionNotAllowedIndicator takes the permission's negation indicator, and the
        // reason code is read alongside it.
        if (isNotNull(request.getSubjectOf5(), "getValue", "getSubstitutionPermission")) {
            PORXMT060340CASubstitutionPermission substitution = request.getSubjectOf5().getValue().getSubstitutionPermission();
            substitutionPermissionCode = getCode(substitution.getCode());
            substitutionNotAllowedIndicator = substitution.isNegationInd();
            substitutionNotAllowedReasonCode = getCode(substitution.getReasonCode());
        }
        if (isNotNull(request.getSubjectOf6())) {
            refusalsToFill = getRefusalsToFill(request.getSubjectOf6());
        }

        if (isNotNull(request.getSubjectOf1())) {
            detectedIssueEvents = getDetectedIssueEvents(request.getSubjectOf1(), builder);
        }

        if (isNotNull(request.getSubjectOf3())) {
            annotations = getAnnotations(request.getSubjectOf3());
        }

        if (isNotNull(request.getComponentOf2(), "getWorkingListEvent")) {
            treatmentTypeCode = getCode(request.getComponentOf2().getWorkingListEvent().getCode());
        }

        if (request.getSubjectOf4() != null && request.getSubjectOf4().size() > 0) {
            historyStatusChanges = new ArrayList<HistoryStatusChange>();
            for (PORXMT060340CASubject2 e : request.getSubjectOf4()) {
                PORXMT060340CAControlActEvent cae = e.getControlActEvent();
                if (cae != null) {
                    historyStatusChanges.add(getHistoryStatusChange(cae));
                }
            }
        }

        SupplyEventSummary supplyEventSummary = new SupplyEventSummary();
        // Only the first fulfillment1 entry is parsed into a MedicationDispense; any later
        // dispenses are not read.
        if (isNotNull(request.getFulfillment1()) && request.getFulfillment1().size() > 0) {
            medicationDispense = parseMedicationDispense(request.getFulfillment1().get(0).getMedicationDispense(), builder);
        }
        // In this message type, fulfillment2 to fulfillment5 hold the last, first, future and past
        // summaries, an order different from the summary parsers above.
        if (isNotNull(request.getFulfillment2())) {
            PORXMT060340CASupplyEventLastSummary s = (PORXMT060340CASupplyEventLastSummary) Helper.invoke2(request, "getFulfillment2().getValue().getSupplyEventLastSummary()");
            if (s != null) {
                supplyEventSummary.lastDispensePickupDate = Helper.parseFULLDATE(getHigh(s.getEffectiveTime()));
                supplyEventSummary.lastDispensedQuantity = getQuantity(s.getQuantity());
            }
        }
        if (isNotNull(request.getFulfillment3())) {
            PORXMT060340CASupplyEventFirstSummary s = (PORXMT060340CASupplyEventFirstSummary) Helper.invoke2(request, "getFulfillment3().getValue().getSupplyEventFirstSummary()");
            if (s != null) {
                supplyEventSummary.firstDispensePickupDate = Helper.parseFULLDATE(getHigh(s.getEffectiveTime()));
                supplyEventSummary.firstDispensedQuantity = getQuantity(s.getQuantity());
            }
        }
        if (isNotNull(request.getFulfillment4())) {
            PORXMT060340CASupplyEventFutureSummary s = (PORXMT060340CASupplyEventFutureSummary) Helper.invoke2(request, "getFulfillment4().getValue().getSupplyEventFutureSummary()");
            if (s != null) {
                supplyEventSummary.fillsRemaining = s.getRepeatNumber() == null ? null : s.getRepeatNumber().getValue();
                supplyEventSummary.remainingTotalQuantity = getQuantity(s.getQuantity());
            }
        }

        if (isNotNull(request.getFulfillment5())) {
            PORXMT060340CASupplyEventPastSummary s = (PORXMT060340CASupplyEventPastSummary) Helper.invoke2(request, "getFulfillment5().getValue().getSupplyEventPastSummary()");
            if (s != null) {
                supplyEventSummary.numberOfFillMadeAgainstRx = s.getRepeatNumber() == null ? null : s.getRepeatNumber().getValue();
                supplyEventSummary.totalSuppliedAmount = getQuantity(s.getQuantity());
            }
        }


        detail = new PrescriptionDrugDetails();
        detail.id = prescriptionId;
        detail.version = prescriptionVersion;
        detail.status = prescriptionStatusCode;
        detail.code = prescriptionCode;
        detail.datetime = Helper.parseDATETIME_NONSTRICT(prescriptionDate);
        detail.location = prescriptionLocation;
        detail.prescriber = prescriber;
        detail.medication = prescriptionMedication;
        detail.referenceProtocols = referenceProtocols;
        detail.previousPrescriptionId = previousPrescriptionId;
        detail.previousPrescriptionVersion = previousPrescriptionVersion;
        detail.previousPrescriptionCode = previousPrescriptionCode;
        detail.reasons = reasons;
        // Same rule as the summary parsers: the electronic version has authority exactly when no
        // precondition code was found.
        detail.electronicVersionHasAuthority = nonauthorityIndicatorCode == null;
        detail.derivedFromCode = derivedFromCode;
        detail.patientMesures = patientMesures;
        detail.dosageInstructions = dosageInstructions;
        detail.notEligibleForTrial = notEligibleForTrial;
        detail.trialSupplyPermissionCode = trialSupplyPermissionCode;
        detail.supplyRequestStatusCode = supplyRequestStatusCode;
        detail.supplyRequestAllowedPeriodLowDate = Helper.parseDATETIME_NONSTRICT(supplyRequestEffectiveTimeLow);
        detail.supplyRequestAllowedPeriodHighDate = Helper.parseDATETIME_NONSTRICT(supplyRequestEffectiveTimeHigh);        
        detail.supplyRequestAllowedPeriodDuration = supplyRequestAllowedPeriodDuration;
        detail.supplyRequestLocation = supplyRequestLocation;
        detail.supplyRequestLocationPickupDate = Helper.parseDATETIME_NONSTRICT(supplyRequestLocationPickupDate);
        detail.supplyRequestLocationSubstitutionConditionCode = supplyRequestLocationSubstitutionConditionCode;
        detail.supplyRequestItems = supplyRequestItems;
        detail.substitutionPermissionCode = substitutionPermissionCode;
        detail.substitutionNotAllowedIndicator = substitutionNotAllowedIndicator;
        detail.substitutionNotAllowedReasonCode = substitutionNotAllowedReasonCode;
        detail.refusalsToFill = refusalsToFill;
        detail.annotations = annotations;
        detail.detectedIssueEvents = detectedIssueEvents;
        detail.treatmentTypeCode = treatmentTypeCode;
        detail.supplyEventSummary = supplyEventSummary;
        detail.medicationDispense = medicationDispense;
        detail.historyStatusChanges = historyStatusChanges;

        return detail;
    }

    /**
     * Converts one control act event into a HistoryStatusChange: type and reason through getCode2,
     * and effective period bounds parsed as full dates. When an author exists it adds the changing
     * provider, the author time as a full datetime, and the id and model name of any assigned
     * device. An author must carry a time, since its value is read directly.
     */
    private static HistoryStatusChange getHistoryStatusChange(PORXMT060340CAControlActEvent cae) {
        HistoryStatusChange c = new HistoryStatusChange();
        c.changeType = getCode2(cae.getCode());
        c.changeEffectivePeriodStart = Helper.parseFULLDATE(getLow(cae.getEffectiveTime()));
        c.changeEffectivePeriodEnd = Helper.parseFULLDATE(getHigh(cae.getEffectiveTime()));
        c.changeReason = getCode2(cae.getReasonCode());

        PORXMT060340CAAuthor1 author = cae.getAuthor();

        if (author != null) {
            // getProviderAssignedEntity is called directly, so the author type must have at least
            // one assigned-entity getter, or IllegalArgumentException is thrown.
            c.changeBy = getProviderAssignedEntity(author);
            c.changeTimestamp = Helper.parseFULLDATETIME(author.getTime().getValue());
            COCTMT090302CAAssignedDevice device = author.getAssignedDevice();
            if (device != null) {
                c.applicationId = ResponseHelper.getNIU(device.getId());
                c.applicationName = device.getAssignedDevice().getManufacturerModelName().getText();
            }
        }
        return c;
    }

    /**
     * Same conversion for the PORXMT060210 control act type.
     */
    private static HistoryStatusChange getHistoryStatusChange(PORXMT060210CAControlActEvent cae) {
        HistoryStatusChange c = new HistoryStatusChange();
        c.changeType = getCode2(cae.getCode());
        c.changeEffectivePeriodStart = Helper.parseFULLDATE(getLow(cae.getEffectiveTime()));
        c.changeEffectivePeriodEnd = Helper.parseFULLDATE(getHigh(cae.getEffectiveTime()));
        c.changeReason = getCode2(cae.getReasonCode());

        PORXMT060210CAAuthor7 author = cae.getAuthor();

        if (author != null) {
            c.changeBy = getProviderAssignedEntity(author);
            c.changeTimestamp = Helper.parseFULLDATETIME(author.getTime().getValue());
            COCTMT090302CAAssignedDevice device = author.getAssignedDevice();
            if (device != null) {
                c.applicationId = ResponseHelper.getNIU(device.getId());
                c.applicationName = device.getAssignedDevice().getManufacturerModelName().getText();
            }
        }
        return c;
    }

    /**
     * Converts one dosage instruction into a DosageInstruction, reading in order: code, text,
     * effective period bounds and duration, approach site codes, route, max dose ratios,
     * administration unit, consumable, supplemental instructions and structured dosage lines. The
     * detail and other-medication parsers share it; parseMedicationDispense repeats this logic
     * inline with a few differences.
     */
    protected static DosageInstruction getDosageInstruction(Transaction.TransactionBuilder<?, ?> builder, COCTMT270010CADosageInstruction di) {
        String dosageFromDate = null;
        String dosageToDate = null;
        Duration dosageDuration = null;
        Code dosageCode = null;
        String dosageText = null;
        Code dosageRouteCode = null;
        Code dosageAdministrationUnitCode = null;
        String dosageAdditionnalInstructions = null;
        ArrayList<ValueWithUnit> dosageMaxDoseNumerators = null;
        ArrayList<ValueWithUnit> dosageMaxDoseDenominators = null;
        ArrayList<DosageLine> structuredDosageLines = null;
        ArrayList<Code> approachSiteCodes = null;
        Medication consumable = null;

        dosageCode = getCode(di.getCode());
        if (isNotNull(di.getText())) {
            dosageText = di.getText().getTextValue();
        }
        // The effective time is checked with != null only, and getDuration receives the interval
        // itself rather than its rest list.
        if (di.getEffectiveTime() != null) {
            dosageFromDate = getLow(di.getEffectiveTime().getRest());
            dosageToDate = getHigh(di.getEffectiveTime().getRest());
            dosageDuration = getDuration(di.getEffectiveTime());
        }

        if (isNotNull(di.getApproachSiteCode())) {
            approachSiteCodes = new ArrayList<Code>();
            // Every approach site code is added even when getCode2 returns null, so this list may
            // contain null entries.
            for (CV rawApproachSiteCode : di.getApproachSiteCode()) {
                Code approachSiteCode = ResponseHelper.getCode2(rawApproachSiteCode);
                approachSiteCodes.add(approachSiteCode);
            }
        }

        dosageRouteCode = getCode(di.getRouteCode());

        if (isNotNull(di.getMaxDoseQuantity())) {
            dosageMaxDoseNumerators = new ArrayList<ValueWithUnit>();
            dosageMaxDoseDenominators = new ArrayList<ValueWithUnit>();
            // A max dose is kept only when both numerator and denominator parse and have non-blank
            // units. Numerators and denominators are added in pairs, so index i in one list
            // matches index i in the other.
            for (RTOPQPQ maxDose : di.getMaxDoseQuantity()) {
                Number maxDoseNumeratorValue = Helper.parse(maxDose.getNumerator().getValue());
                String maxDoseNumeratorUnit = maxDose.getNumerator().getUnit();
                Number maxDoseDenominatorValue = Helper.parse(maxDose.getDenominator().getValue());
                String maxDoseDenominatorUnit = maxDose.getDenominator().getUnit();
                if (maxDoseNumeratorValue == null || maxDoseDenominatorValue == null || Helper.isBlank(maxDoseNumeratorUnit) || Helper.isBlank(maxDoseDenominatorUnit)) {
                    continue;
                }
                dosageMaxDoseNumerators.add(new ValueWithUnit(maxDoseNumeratorValue, maxDoseNumeratorUnit));
                dosageMaxDoseDenominators.add(new ValueWithUnit(maxDoseDenominatorValue, maxDoseDenominatorUnit));
            }
        }

        dosageAdministrationUnitCode = getCode(di.getAdministrationUnitCode());
        if (isNotNull(di.getConsumable())) {
            // Only getMedication2 is parsed here; the other three medication slots each add a
            // warning when they hold anything.
            if (isNotNull(di.getConsumable().getValue().getMedication2())) {
                consumable = getMedication(di.getConsumable().getValue().getMedication2().getValue());
            }
            supposedToBeNull(di.getConsumable().getValue().getMedication1(), builder);
            supposedToBeNull(di.getConsumable().getValue().getMedication3(), builder);
            supposedToBeNull(di.getConsumable().getValue().getMedication4(), builder);
        }

        if (isNotNull(di.getComponent1(), "getValue", "getSupplementalInstruction", "getText")) {
            dosageAdditionnalInstructions = di
                    .getComponent1().getValue()
                    .getSupplementalInstruction().getText().getTextValue();
        }

        // getComponent2 must be non-null; an empty list leaves structuredDosageLines null.
        if (!di.getComponent2().isEmpty()) {
            structuredDosageLines = new ArrayList<DosageLine>();
            for (COCTMT270010CAComponent17 component : di.getComponent2()) {
                COCTMT270010CADosageLine line = component.getDosageLine();

                BigInteger lineSequenceNumber = null;
                Long lineDateLow = null;
                Long lineDateHigh = null;
                String lineAdhocInstruction = null;
                BigInteger lineNumerator = null;
                ValueWithUnit lineDenominator = null;
                Quantity lineQuantityLow = null;
                Quantity lineQuantityHigh = null;
                Duration lineRateQuantityLow = null;
                Duration lineRateQuantityHigh = null;
                String lineCondition = null;
                String lineAdditionnalInstructions = null;

                if (isNotNull(component.getSequenceNumber())) {
                    lineSequenceNumber = component.getSequenceNumber().getValue();
                }
                if (isNotNull(line.getText())) {
                    lineAdhocInstruction = line.getText().getTextValue();
                }
                if (isNotNull(line.getEffectiveTime())) {
                    // Dates come from the first IVLTS component and the frequency from the first
                    // PIVLTS component of the composite effective time.
                    lineDateLow = Helper.parseDATETIME_NONSTRICT(getLowComp(line.getEffectiveTime().getComp()));
                    lineDateHigh = Helper.parseDATETIME_NONSTRICT(getHighComp(line.getEffectiveTime().getComp()));
                    lineNumerator = getNumeratorComp(line.getEffectiveTime().getComp());
                    String lineDenominatorValue = getDenomiratorComp(line.getEffectiveTime().getComp());
                    String lineDenominatorUnit = getDenomiratorCompUnit(line.getEffectiveTime().getComp());
                    // The denominator is built only when both value and unit exist; for example,
                    // value "1" with unit "h" gives a ValueWithUnit of the parsed 1 and "h".
                    if (lineDenominatorValue != null && lineDenominatorUnit != null) {
                        lineDenominator = new ValueWithUnit(Helper.parse(lineDenominatorValue), lineDenominatorUnit);
                    }
                }
                if (isNotNull(line.getDoseQuantity())) {
                    String lineQuantityLowValue = getLow(line.getDoseQuantity().getRest());
                    String lineQuantityLowUnit = getLowUnit(line.getDoseQuantity().getRest());
                    // Each bound is kept only when it parses to a number and has a non-blank unit,
                    // so a low bound alone leaves lineQuantityHigh null.
                    if (lineQuantityLowValue != null) {

                        Number lineQuantityLowValueNumber = Helper.parse(lineQuantityLowValue);
                        if (lineQuantityLowValueNumber != null && !Helper.isBlank(lineQuantityLowUnit)) {
                            lineQuantityLow = new Quantity(lineQuantityLowValueNumber, lineQuantityLowUnit);
                        }
                    }
                    String lineQuantityHighValue = getHigh(line.getDoseQuantity().getRest());
                    String lineQuantityHighUnit = getHighUnit(line.getDoseQuantity().getRest());
                    if (lineQuantityHighValue != null) {

                        Number lineQuantityHighValueNumber = Helper.parse(lineQuantityHighValue);
                        if (lineQuantityHighValueNumber != null && !Helper.isBlank(lineQuantityHighUnit)) {
                            lineQuantityHigh = new Quantity(lineQuantityHighValueNumber, lineQuantityHighUnit);
                        }
                    }
                }

                // Rate bounds are stored as Duration objects and go through the same value and
                // unit checks as dose bounds.
                if (isNotNull(line.getRateQuantity())) {
                    String lineRateQuantityLowValue = getLow(line.getRateQuantity().getRest());
                    String lineRateQuantityLowUnit = getLowUnit(line.getRateQuantity().getRest());
                    if (lineRateQuantityLowValue != null) {
                        Number lineRateQuantityLowValueNumber = Helper.parse(lineRateQuantityLowValue);
                        if (lineRateQuantityLowValueNumber != null && !Helper.isBlank(lineRateQuantityLowUnit)) {
                            lineRateQuantityLow = new Duration(lineRateQuantityLowValueNumber, lineRateQuantityLowUnit);
                        }
                    }
                    String lineRateQuantityHighValue = getHigh(line.getRateQuantity().getRest());
                    String lineRateQuantityHighUnit = getHighUnit(line.getRateQuantity().getRest());
                    if (lineRateQuantityHighValue != null) {
                        Number lineRateQuantityHighValueNumber = Helper.parse(lineRateQuantityHighValue);
                        if (lineRateQuantityHighValueNumber != null && !Helper.isBlank(lineRateQuantityHighUnit)) {
                            lineRateQuantityHigh = new Duration(lineRateQuantityHighValueNumber, lineRateQuantityHighUnit);
                        }
                    }
                }

                if (isNotNull(line.getTrigger(), "getValue", "getActEventCriterion", "getText")) {
                    lineCondition = line.getTrigger().getValue().getActEventCriterion().getText().getTextValue();
                }
                if (isNotNull(line.getComponent(), "getValue", "getSupplementalInstruction", "getText")) {
                    lineAdditionnalInstructions = line.getComponent().getValue().getSupplementalInstruction().getText().getTextValue();
                }
                structuredDosageLines.add(new DosageLine(lineSequenceNumber, lineAdhocInstruction, lineDateLow, lineDateHigh, lineNumerator, lineDenominator, lineQuantityLow, lineQuantityHigh, lineRateQuantityLow,
                                                         lineRateQuantityHigh, lineCondition, lineAdditionnalInstructions)
                );
            }
        }

        return new DosageInstruction(dosageCode, dosageText, Helper.parseDATETIME_NONSTRICT(dosageFromDate), Helper.parseDATETIME_NONSTRICT(dosageToDate), dosageDuration, dosageAdditionnalInstructions, dosageMaxDoseNumerators, dosageMaxDoseDenominators, dosageRouteCode, dosageAdministrationUnitCode, approachSiteCodes, consumable,
                                     structuredDosageLines);
    }

    /**
     * Builds a MedicationDispense: the number from the id extension, status, performer, location,
     * one DosageInstruction per component, substitution made, and the supply event with pickup
     * date, days supply, quantity, type and medication. The dosage part follows
     * getDosageInstruction with some differences: duration is read from the effective time's rest
     * list, null approach site codes are dropped, the consumable comes from getMedication4, and
     * rate bounds are built whenever a value string is present.
     */
    private static MedicationDispense parseMedicationDispense(PORXMT060340CAMedicationDispense medicationDispense, Transaction.TransactionBuilder<?, PrescriptionDrugDetails> builder) {
        MedicationDispense m = new MedicationDispense();
        if (isNotNull(medicationDispense.getId())) {
            m.dispenseNumber = medicationDispense.getId().getExtension();
        }
        if (isNotNull(medicationDispense.getStatusCode())) {
            m.dispenseStatus = medicationDispense.getStatusCode().getCode();
        }
        m.performer = ResponseHelper.getAuthor(medicationDispense.getPerformer());
        m.location = ResponseHelper.getLocation(medicationDispense.getLocation());
        m.dosageInstructions = new ArrayList<DosageInstruction>();
        for (PORXMT060340CAComponent11 rawDosageInstruction : medicationDispense.getComponent1()) {
            COCTMT270010CADosageInstruction di = rawDosageInstruction.getDosageInstruction();
            Code dosageCode = null;
            String dosageText = null;
            String dosageFromDate = null;
            String dosageToDate = null;
            Duration dosageDuration = null;
            String dosageAdditionalInstructions = null;
            ArrayList<ValueWithUnit> dosageMaxDoseNumerators = null;
            ArrayList<ValueWithUnit> dosageMaxDoseDenominators = null;
            Code dosageRouteCode = null;
            Code dosageAdministrationUnitCode = null;
            ArrayList<Code> approachSiteCodes = null;
            Medication consumable = null;
            ArrayList<DosageLine> dosageLines = null;

            dosageCode = getCode(di.getCode());
            if (isNotNull(di.getText())) {
                dosageText = di.getText().getTextValue();
            }
            if (isNotNull(di.getEffectiveTime())) {
                dosageFromDate = getLow(di.getEffectiveTime().getRest());
                dosageToDate = getHigh(di.getEffectiveTime().getRest());
                // getDuration accepts the rest list directly, because it calls getRest only when
                // its argument has that method.
                dosageDuration = getDuration(di.getEffectiveTime().getRest());
            }

            dosageRouteCode = getCode(di.getRouteCode());
            dosageAdministrationUnitCode = getCode(di.getAdministrationUnitCode());


            if (isNotNull(di.getApproachSiteCode())) {
                approachSiteCodes = new ArrayList<Code>();
                for (CV rawApproachSiteCode : di.getApproachSiteCode()) {
                    Code approachSiteCode = ResponseHelper.getCode2(rawApproachSiteCode);
                    // Unlike getDosageInstruction, codes that getCode2 rejects are left out, so
                    // this list holds no null entries.
                    if (approachSiteCode != null) {
                        approachSiteCodes.add(approachSiteCode);
                    }
                }
            }

            if (isNotNull(di.getMaxDoseQuantity())) {
                dosageMaxDoseNumerators = new ArrayList<ValueWithUnit>();
                dosageMaxDoseDenominators = new ArrayList<ValueWithUnit>();
                for (RTOPQPQ maxDose : di.getMaxDoseQuantity()) {
                    Number maxDoseNumeratorValue = Helper.parse(maxDose.getNumerator().getValue());
                    String maxDoseNumeratorUnit = maxDose.getNumerator().getUnit();
                    Number maxDoseDenominatorValue = Helper.parse(maxDose.getDenominator().getValue());
                    String maxDoseDenominatorUnit = maxDose.getDenominator().getUnit();
                    if (maxDoseNumeratorValue == null || maxDoseDenominatorValue == null || Helper.isBlank(maxDoseNumeratorUnit) || Helper.isBlank(maxDoseDenominatorUnit)) {
                        continue;
                    }
                    dosageMaxDoseNumerators.add(new ValueWithUnit(maxDoseNumeratorValue, maxDoseNumeratorUnit));
                    dosageMaxDoseDenominators.add(new ValueWithUnit(maxDoseDenominatorValue, maxDoseDenominatorUnit));
                }
            }

            if (isNotNull(di.getConsumable())) {
                if (isNotNull(di.getConsumable().getValue().getMedication4())) {
                    consumable = getMedication(di.getConsumable().getValue().getMedication4().getValue());
                }
                ResponseHelper.supposedToBeNull(di.getConsumable().getValue().getMedication1(), builder);
                ResponseHelper.supposedToBeNull(di.getConsumable().getValue().getMedication2(), builder);
                ResponseHelper.supposedToBeNull(di.getConsumable().getValue().getMedication3(), builder);
            }

            if (isNotNull(di.getComponent1())) {
                COCTMT270010CASupplementalInstruction si = di.getComponent1().getValue().getSupplementalInstruction();
                if (isNotNull(si) && isNotNull(si.getText())) {
                    dosageAdditionalInstructions = si.getText().getTextValue();
                }
            }

            if (!di.getComponent2().isEmpty()) {
                dosageLines = new ArrayList<DosageLine>();
                for (COCTMT270010CAComponent17 component : di.getComponent2()) {
                    COCTMT270010CADosageLine line = component.getDosageLine();

                    BigInteger lineSequenceNumber = null;
                    Long lineDateLow = null;
                    Long lineDateHigh = null;
                    String lineAdhocInstruction = null;
                    BigInteger lineNumerator = null;
                    ValueWithUnit lineDenominator = null;
                    Quantity lineQuantityLow = null;
                    Quantity lineQuantityHigh = null;
                    Duration lineRateQuantityLow = null;
                    Duration lineRateQuantityHigh = null;
                    String lineCondition = null;
                    String lineAdditionnalInstructions = null;

                    if (isNotNull(component.getSequenceNumber())) {
                        lineSequenceNumber = component.getSequenceNumber().getValue();
                    }
                    if (isNotNull(line.getText())) {
                        lineAdhocInstruction = line.getText().getTextValue();
                    }
                    if (isNotNull(line.getEffectiveTime())) {
                        lineDateLow = Helper.parseDATETIME_NONSTRICT(getLowComp(line.getEffectiveTime().getComp()));
                        lineDateHigh = Helper.parseDATETIME_NONSTRICT(getHighComp(line.getEffectiveTime().getComp()));
                        lineNumerator = getNumeratorComp(line.getEffectiveTime().getComp());
                        String lineDenominatorValue = getDenomiratorComp(line.getEffectiveTime().getComp());
                        String lineDenominatorUnit = getDenomiratorCompUnit(line.getEffectiveTime().getComp());
                        if (lineDenominatorValue != null && lineDenominatorUnit != null) {
                            lineDenominator = new ValueWithUnit(Helper.parse(lineDenominatorValue), lineDenominatorUnit);
                        }
                    }
                    if (isNotNull(line.getDoseQuantity())) {
                        String lineQuantityLowValue = getLow(line.getDoseQuantity().getRest());
                        String lineQuantityLowUnit = getLowUnit(line.getDoseQuantity().getRest());
                        if (lineQuantityLowValue != null) {
                            Number lineQuantityLowValueNumber = Helper.parse(lineQuantityLowValue);
                            if (lineQuantityLowValueNumber != null && !Helper.isBlank(lineQuantityLowUnit)) {
                                lineQuantityLow = new Quantity(lineQuantityLowValueNumber, lineQuantityLowUnit);
                            }
                        }
                        String lineQuantityHighValue = getHigh(line.getDoseQuantity().getRest());
                        String lineQuantityHighUnit = getHighUnit(line.getDoseQuantity().getRest());
                        if (lineQuantityHighValue != null) {
                            Number lineQuantityHighValueNumber = Helper.parse(lineQuantityHighValue);
                            if (lineQuantityHighValueNumber != null && !Helper.isBlank(lineQuantityHighUnit)) {
                                lineQuantityHigh = new Quantity(lineQuantityHighValueNumber, lineQuantityHighUnit);
                            }
                        }
                    }
                    if (isNotNull(line.getRateQuantity())) {

                        String lineRateQuantityLowValue = getLow(line.getRateQuantity().getRest());
                        String lineRateQuantityLowUnit = getLowUnit(line.getRateQuantity().getRest());
                        if (lineRateQuantityLowValue != null) {
                            lineRateQuantityLow = new Duration(Helper.parse(lineRateQuantityLowValue), lineRateQuantityLowUnit);
                        }
                        String lineRateQuantityHighValue = getHigh(line.getRateQuantity().getRest());
                        String lineRateQuantityHighUnit = getHighUnit(line.getRateQuantity().getRest());
                        if (lineRateQuantityHighValue != null) {
                            lineRateQuantityHigh = new Duration(Helper.parse(lineRateQuantityHighValue), lineRateQuantityHighUnit);
                        }
                    }
                    if (isNotNull(line, "getTrigger", "getValue", "getActEventCriterion", "getText")) {
                        lineCondition = line.getTrigger().getValue().getActEventCriterion().getText().getTextValue();
                    }
                    if (isNotNull(line, "getComponent", "getValue", "getSupplementalInstruction", "getText")) {
                        lineAdditionnalInstructions = line.getComponent().getValue().getSupplementalInstruction().getText().getTextValue();
                    }
                    dosageLines.add(new DosageLine(lineSequenceNumber, lineAdhocInstruction, lineDateLow, lineDateHigh, lineNumerator, lineDenominator, lineQuantityLow, lineQuantityHigh, lineRateQuantityLow,
                                                   lineRateQuantityHigh, lineCondition, lineAdditionnalInstructions)
                    );
                }
            }
            m.dosageInstructions.add(new DosageInstruction(dosageCode, dosageText, Helper.parseDATETIME_NONSTRICT(dosageFromDate), Helper.parseDATETIME_NONSTRICT(dosageToDate), dosageDuration,
                                                           dosageAdditionalInstructions, dosageMaxDoseNumerators, dosageMaxDoseDenominators, dosageRouteCode, dosageAdministrationUnitCode, approachSiteCodes, consumable, dosageLines
            ));
        }
        // A component2 that is present must carry a substitution made element; the substituting
        // person's id goes through getNIU.
        if (isNotNull(medicationDispense.getComponent2())) {
            m.substitutionMade = new SubstitutionMade();

            PORXMT060340CASubstitutionMade sm = medicationDispense.getComponent2().getValue().getSubstitutionMade();
            m.substitutionMade.substitutionCode = getCode(sm.getCode());
            m.substitutionMade.productSelectionReasonCode = getCode(sm.getReasonCode());
            if (isNotNull(sm.getResponsibleParty())) {
                m.substitutionMade.substitutingPersonIdentifier = ResponseHelper.getNIU(sm.getResponsibleParty().getValue().getAgent().getId());
            }
        }
        if (isNotNull(medicationDispense.getComponent3()) && isNotNull(medicationDispense.getComponent3().getSupplyEvent())) {
            PORXMT060340CASupplyEvent supplyEvent = medicationDispense.getComponent3().getSupplyEvent();
            // The pickup date is the high bound of the supply event's effective time, and the days
            // supply is the width of its expected use time via getDuration. A supply event must
            // carry a product, since its medication is read directly.
            m.dispenseProcessingAndPickupDate = Helper.parseFULLDATE(getHigh(supplyEvent.getEffectiveTime()));
            m.dispensedDaysSupply = ResponseHelper.getDuration(supplyEvent.getExpectedUseTime());
            m.dispensedQuantity = getQuantity(supplyEvent.getQuantity());
            m.dispenseType = getCode(supplyEvent.getCode());
            m.medication = getMedication(supplyEvent.getProduct().getMedication());
        }

        return m;

    }


    /**
     * Lets callers iterate lists that may be null: null becomes an immutable empty list, and any
     * other collection is returned unchanged.
     */
    public static <T> Collection<T> getNullSafe(Collection<T> t) {
        if (null == t) {
            return Collections.emptyList();
        }
        return t;
    }

    /**
     * Reads value and unit, then the type from getType or, if that call throws, from
     * getSpecializationType. For type ST the value is used as is; a null value is replaced by the
     * getContent parts joined with ", ". Any other type has its value converted by Helper.parse.
     */
    public static ValueWithUnit2 getValueWithUnit(Object valueUnitAndType) {
        Object value = Helper.invoke(valueUnitAndType, "getValue");
        String unit = (String) Helper.invoke(valueUnitAndType, "getUnit");
        String type;
        // If both type getters throw, type becomes null and the value goes through Helper.parse
        // like any non-ST value.
        try {
            type = (String) Helper.invoke(valueUnitAndType, "getType");
        } catch (Exception e) {
            try {
                type = (String) Helper.invoke(valueUnitAndType, "getSpecializationType");
            } catch (Exception e2) {
                type = null;
            }
        }
        Object convertedValue;
        if ("ST".equals(type)) {
            if (value != null) {
                convertedValue = value;
            } else {
                if (Helper.hasMethod(valueUnitAndType, "getContent")) {
                    Collection<Object> content = (Collection<Object>) Helper.invoke(valueUnitAndType, "getContent");
                    convertedValue = new JoinList(", ", content).toString();
                } else {
                    convertedValue = null;
                }
            }
        } else {
            convertedValue = Helper.parse(value);
        }

        return new ValueWithUnit2(convertedValue, unit);
    }

    /**
     * Calls a public no-argument method by name and unwraps a JAXBElement result. A null target
     * gives null, and any reflection failure, including a missing method, is rethrown as a
     * RuntimeException.
     */
    public static Object invokeNJax(Object o, String method) throws RuntimeException {
        if (null != o) {
            try {
                Object r = o.getClass().getMethod(method).invoke(o);
                if (!(r instanceof JAXBElement)) {
                    return r;
                } else {
                    return ((JAXBElement) r).getValue();
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }

    /**
     * Writes content to the file, replacing what it held, using the platform default charset from
     * getBytes(). The stream is closed in finally even when the write fails, and the same File is
     * returned.
     */
    public static File createFile(File file, String content) throws IOException {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(content.getBytes());
            fos.flush();
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
        return file;
    }
}
