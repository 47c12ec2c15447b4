/*
 * Describes one lab request that a result fulfils: its id, specimen time and time window,
 * prescription time and authoring provider.
 */
package ca.ralvivio.dsq.domain.labo.getlist;

import ca.ralvivio.dsq.domain.IProvider;
import ca.ralvivio.dsq.domain.Id;

import java.io.Serializable;

public class LaboRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	public Id id;
	public Long specimenTime;
	public Long specimenStartTime;
	public Long specimenEndTime;
	public Long timeOfPrescription;
	public IProvider author;

	@Override
	public String toString() {
		// The text form labels the specimen window fields as samplingStartTime and samplingEndTime
		// and leaves out specimenTime.
		return "LaboRequest [id=" + id + ", samplingStartTime=" + specimenStartTime + ", samplingEndTime="
				+ specimenEndTime + ", timeOfPrescription=" + timeOfPrescription + ", author=" + author + "]";
	}
}
