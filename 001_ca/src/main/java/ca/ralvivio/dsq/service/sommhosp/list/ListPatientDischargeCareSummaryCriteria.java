package ca.ralvivio.dsq.service.sommhosp.list;

import ca.ralvivio.dsq.domain.ICandidate;
import ca.ralvivio.dsq.domain.ILocation;
import ca.ralvivio.dsq.domain.fco.CandidateConsentDirective;
import ca.ralvivio.util1.date.LocalDate;

import java.io.Serializable;

/**
 * <p>Recherche par caractéristiques du sommaire de séjour hospitalier : localisation, moment de la prise en charge et de la fin de la prise en charge</p>
 */
public class ListPatientDischargeCareSummaryCriteria implements Serializable {
	private static final long serialVersionUID = 1L;
	
    /**
     * <p>La personne concernée par les résultats</p> 
     */
	private ICandidate candidate;
	/**
	 * <p>Les directives spécifiant qui peut récupérer l'information</p>
	 */
	private CandidateConsentDirective consentDirective;
	/**
	 * <p>la date de début de la prise en charge</p>
	 */
	private LocalDate effectiveTimeStart;
	/**
	 * <p>la date de fin de la prise en charge</p>
	 */
	private LocalDate effectiveTimeEnd;
	/**
	 * <p>la localisation de l'établissement de soin</p>
	 */
	private ILocation eventLocationId;
	/**
	 * <p>Spécifie si, dans le cas où plusieurs documents de même type existent, si les documents les plus récents seulement doivent retournés</p>
	 */
	private Boolean mostRecentByTypeIndicator;
	
	
	/**
	 * The candidate is required by valid(); the other criteria are optional filters.
	 */
	public ICandidate getCandidate() {
		return candidate;
	}
	public void setCandidate(ICandidate candidate) {
		this.candidate = candidate;
	}
	public ILocation getEventLocationId() {
		return eventLocationId;
	}
	public void setEventLocationId(ILocation eventLocationId) {
		this.eventLocationId = eventLocationId;
	}
	public Boolean getMostRecentByTypeIndicator() {
		return mostRecentByTypeIndicator;
	}
	public void setMostRecentByTypeIndicator(Boolean mostRecentByTypeIndicator) {
		this.mostRecentByTypeIndicator = mostRecentByTypeIndicator;
	}
	public void setConsentDirective(CandidateConsentDirective consentDirective) {
		this.consentDirective = consentDirective;
	}
	public CandidateConsentDirective getConsentDirective() {
		return consentDirective;
	}
	
	/**
	 * Only candidate and consentDirective are required. The dates, eventLocationId and
	 * mostRecentByTypeIndicator may all stay null. Throws NullPointerException naming the first
	 * missing field, then leaves the final check to the consent directive's own valid().
	 */
	public void valid() throws RuntimeException {
		if (candidate == null) {
			throw new NullPointerException("candidate");
		}
		
		if (consentDirective == null) {
			throw new NullPointerException("consentDirective");
		}
		consentDirective.valid();
	}
	
	@Override
	public String toString() {
		// Prints only the candidate. Dates, location, indicator and consent directive are left
		// out.
		return "ListPatientCareSummaryCriteria [candidate=" + candidate + "]";
	}
	/**
	 * Start and end are set independently; nothing here checks that the start comes before the
	 * end.
	 */
	public LocalDate getEffectiveTimeStart() {
		return effectiveTimeStart;
	}
	public void setEffectiveTimeStart(LocalDate effectiveTimeStart) {
		this.effectiveTimeStart = effectiveTimeStart;
	}
	public LocalDate getEffectiveTimeEnd() {
		return effectiveTimeEnd;
	}
	public void setEffectiveTimeEnd(LocalDate effectiveTimeEnd) {
		this.effectiveTimeEnd = effectiveTimeEnd;
	}

}
