/*
 * Describes a request for the next block of results of an earlier query: the query id, the
 * original total, the result number to start from and how many results to return next. The values
 * are either taken from a QueryContinuationResult or given directly.
 */
package ca.ralvivio.dsq.service.dm.DMQRYCSvc;

import java.io.Serializable;

public class QueryContinuationCriteria implements Serializable {

  private static final long serialVersionUID = 1L;

  private String queryId;

  private int originalQuantity;

  private Integer startResultNumber;

  private Integer continuationQuantity;

  /**
   * The result's originalTotalQuantity and resultRemainingQuantity are unboxed, so both must be
   * non-null. For example, 50 and 30 give startResultNumber 20. The queryId is copied across
   * unchanged.
   */
  public QueryContinuationCriteria(
      final QueryContinuationResult continuationResult,
      final int quantity) {
    super();
    this.queryId = continuationResult.queryId;
    this.originalQuantity = continuationResult.originalTotalQuantity.intValue();
    // results already returned = original total minus what remains
    this.startResultNumber = continuationResult.originalTotalQuantity.intValue()
        - continuationResult.resultRemainingQuantity.intValue();
    this.continuationQuantity = quantity;
  }

  public QueryContinuationCriteria(
      final String queryId,
      final int originalQuantity,
      final int startResultNumber,
      final int quantity) {
    super();
    this.queryId = queryId;
    this.originalQuantity = originalQuantity;
    this.startResultNumber = startResultNumber;
    this.continuationQuantity = quantity;
  }

  /**
   * Unboxes startResultNumber, which both constructors always assign.
   */
  public int getStartResultNumber() {
    return this.startResultNumber;
  }

  public int getContinuationQuantity() {
    return this.continuationQuantity;
  }

  public String getQueryId() {
    return this.queryId;
  }

  public int getOriginalQuantity() {
    return this.originalQuantity;
  }

  @Override
  public String toString() {
    return String.format(
        "QueryContinuationCriteria [startResultNumber=%s, continuationQuantity=%s, originalQuantity=%s, queryId=%s]",
        this.startResultNumber, this.continuationQuantity, this.originalQuantity, this.queryId);
  }

}
