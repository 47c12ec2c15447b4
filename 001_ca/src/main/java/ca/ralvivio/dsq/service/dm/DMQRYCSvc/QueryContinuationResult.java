/*
 * Collects one block of results from a continued query. Each kind of record has its own result
 * list and a matching list of warning strings. The class also holds the query id and counters
 * needed to ask for the next block. Fields are public and written directly by callers, and every
 * list starts empty rather than null. QueryContinuationCriteria reads queryId,
 * originalTotalQuantity and resultRemainingQuantity from it to work out where the next block
 * starts.
 */
package ca.ralvivio.dsq.service.dm.DMQRYCSvc;

import ca.ralvivio.dsq.domain.DispenseSummary;
import ca.ralvivio.dsq.domain.IPrescriptionSummary;
import ca.ralvivio.dsq.domain.OtherMedicationDetail;
import ca.ralvivio.dsq.domain.OtherMedicationSummary;
import ca.ralvivio.dsq.domain.PrescriptionDeviceSummary;
import ca.ralvivio.dsq.domain.PrescriptionDrugSummary;
import ca.ralvivio.dsq.domain.imaging.ImagingResultExam;
import ca.ralvivio.dsq.domain.labo.getcumul.Cumul;
import ca.ralvivio.dsq.domain.labo.getlist.LaboResult;
import ca.ralvivio.dsq.service.sommhosp.list.PatientDischargeCareSummary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QueryContinuationResult implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Each result list has a companion ...Warnings list next to it.
   */
  public List<DispenseSummary> dispenses = new ArrayList<DispenseSummary>();

  /**
   * The warning lists are created with initial capacity zero, so they reserve no room until the
   * first warning is added.
   */
  public List<String> dispensesWarnings = new ArrayList<String>(0);

  public List<IPrescriptionSummary> prescriptions = new ArrayList<IPrescriptionSummary>();

  public List<String> prescriptionsWarnings = new ArrayList<String>(0);

  public List<PrescriptionDeviceSummary> devices = new ArrayList<PrescriptionDeviceSummary>();

  public List<String> devicesWarnings = new ArrayList<String>(0);

  public List<PrescriptionDrugSummary> drugs = new ArrayList<PrescriptionDrugSummary>();

  public List<String> drugsWarnings = new ArrayList<String>(0);

  public List<OtherMedicationSummary> otherMedications =
      new ArrayList<OtherMedicationSummary>();

  public List<String> otherMedicationsWarnings = new ArrayList<String>(0);

  public List<OtherMedicationDetail> otherMedicationsDetails =
      new ArrayList<OtherMedicationDetail>();

  public List<String> otherMedicationsDetailsWarnings = new ArrayList<String>(0);

  /**
   * Lab results, lab cumulative results, imaging results and discharge care summaries follow the
   * same list-plus-warnings pattern as the medication lists above.
   */
  public List<LaboResult> laboResults = new ArrayList<LaboResult>();

  public List<String> laboResultsWarnings = new ArrayList<String>(0);

  public List<Cumul> laboCumuls = new ArrayList<Cumul>();

  public List<String> laboCumulsWarnings = new ArrayList<String>(0);

  public List<ImagingResultExam> imagingResults = new ArrayList<ImagingResultExam>();

  public List<String> imagingResultsWarnings = new ArrayList<String>(0);

  public List<PatientDischargeCareSummary> dischargeCareSummaries =
      new ArrayList<PatientDischargeCareSummary>();

  public List<String> dischargeCareSummariesWarnings = new ArrayList<String>(0);

  public String queryId; // the new queryId for continuing the query continuation

  /**
   * These Integer counters stay null until set. A null originalTotalQuantity or
   * resultRemainingQuantity makes the QueryContinuationCriteria constructor fail on unboxing.
   */
  public Integer resultTotalQuantity; // the total quantity of available results for the query

  public Integer resultCurrentQuantity; // the quantity of returned results in this continuation

  /**
   * QueryContinuationCriteria subtracts this from originalTotalQuantity to get the start of the
   * next block, e.g. 50 minus 30 gives 20.
   */
  public Integer resultRemainingQuantity; // the quantity of results that can still be returned

  public Integer originalTotalQuantity; // the original total available quantity


  /**
   * Reports only the counters and queryId, not the list contents, so the output stays short
   * however many results are held.
   */
  @Override
  public String toString() {
    return String.format(
        "QueryContinuationResult [resultRemainingQuantity=%s, resultTotalQuantity=%s, resultCurrentQuantity=%s, originalTotalQuantity=%s, queryId=%s]",
        this.resultRemainingQuantity, this.resultTotalQuantity, this.resultCurrentQuantity,
        this.originalTotalQuantity, this.queryId);
  }

}
