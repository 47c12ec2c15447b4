/*
 * Gathers a cumulative lab query for one candidate: the order identity and test code, the
 * laboratory, subcategory, specimen code and time, and the chapters that hold results.
 */
package ca.ralvivio.dsq.domain.labo.getcumul;

import ca.ralvivio.dsq.domain.Code;
import ca.ralvivio.dsq.domain.ILocation;
import ca.ralvivio.dsq.domain.Id;
import ca.ralvivio.dsq.domain.NIU;
import ca.ralvivio.util1.JoinList;

import java.io.Serializable;
import java.util.List;

public class Cumul implements Serializable {
	private static final long serialVersionUID = 1L;

	public NIU candidateNiu;
	public Id orderId;
	public Code orderTestcode;
	public ILocation laboratory;
	public Code subCategory;
	public Code specimenCode;
	public Long specimenEffectiveTime;
	public List<Chapter> chapters;

	@Override
	public String toString() {
		// Chapters get a newline plus one tab as separator, one tab less than Chapter uses for its
		// results, so nested output indents by level.
		return "Cumul [candidateNiu=" + candidateNiu + ", orderId=" + orderId + ", orderTestcode=" + orderTestcode
				+ ", laboratory=" + laboratory + ", subCategory=" + subCategory + ", specimenCode=" + specimenCode
				+ ", specimenEffectiveTime=" + specimenEffectiveTime + ", chapters=\n\t"
				+ new JoinList("\n\t", chapters) + "]";
	}
}
