/*
 * Holds the criteria for a candidate's drug dispense summary. It carries a candidate, a provider,
 * an accepted consent directive and a start/end date pair, all validated once in the constructor.
 * Two options can still be changed after construction: the most-recent-dispense indicator and an
 * optional limit. Every other field has a getter only.
 */
package ca.ralvivio.dsq.service.dm.DMC0102Svc;

import ca.ralvivio.dsq.domain.ICandidate;
import ca.ralvivio.dsq.domain.IProvider;
import ca.ralvivio.dsq.domain.fco.CandidateConsentDirective;
import ca.ralvivio.dsq.tools.Helper;

import java.io.Serializable;

public final class GetDrugDispensesSummaryCriteria implements Serializable {
	private static final long serialVersionUID = 1L;

	private long startdate;
	private long enddate;

	/**
	 * This is true by default and stays true until the setter is called with false.
	 */
	private boolean mostRecentDispenseForEachRxIndicator = true;

	private ICandidate usager;
	private IProvider intervenant;
	private CandidateConsentDirective consentDirective;
	/**
	 * The constructor never assigns the limit, so it stays null until setLimit is called.
	 */
	private Integer limit;

	public GetDrugDispensesSummaryCriteria(long startdate, long enddate, ICandidate candidate, IProvider provider, CandidateConsentDirective consentDirective) {
		super();
		if (candidate == null) {
			throw new NullPointerException("candidate");
		}
		if (provider == null) {
			throw new NullPointerException("provider");
		}
		if (consentDirective == null) {
			throw new NullPointerException("consentDirective");
		}
		if (!consentDirective.hasAccepted()) {
			throw new IllegalArgumentException("candidate has refused consent to his data");
		}
		// Equal dates pass. For example, start=1000 with end=1000 is accepted, while start=2000
		// with end=1000 throws before any field is assigned.
		if (startdate > enddate) {
			throw new IllegalArgumentException("startdate muste be < enddate");
		}
		this.startdate = startdate;
		this.enddate = enddate;
		this.usager = candidate;
		this.intervenant = provider;
		this.consentDirective = consentDirective;
	}


	public ICandidate getCandidate() {
		return usager;
	}

	public IProvider getProvider() {
		return intervenant;
	}


	public CandidateConsentDirective getConsentDirective() {
		return consentDirective;
	}

	public long getStartdate() {
		return startdate;
	}

	public long getEnddate() {
		return enddate;
	}

	public boolean getMostRecentDispenseForEachRxIndicator() {
		return mostRecentDispenseForEachRxIndicator;
	}

	public void setMostRecentDispenseForEachRxIndicator(boolean mostRecentDispenseForEachRxIndicator) {
		this.mostRecentDispenseForEachRxIndicator = mostRecentDispenseForEachRxIndicator;
	}

	

	/**
	 * Each date is printed twice: first in the form Helper formats, then as the raw long in
	 * parentheses. A limit that was never set prints as null.
	 */
	@Override
	public String toString() {
		return String.format(
				"CandidateDrugDispensesCriteria [startdate=%s(%s), enddate=%s(%s), usager=%s, mostRecentDispenseForEachRxIndicator=%s, intervenant=%s, consentDirective=%s, limit=%s]",
				Helper.formatFULLDATE(startdate), startdate, Helper.formatFULLDATE(enddate), enddate, usager,
				mostRecentDispenseForEachRxIndicator, intervenant, consentDirective, limit);
	}

	public Integer getLimit() {
		return limit;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}

	

	
}
