package ca.ralvivio.dsq.domain;

import java.io.Serializable;

/**
 * A dispense row of a query continuation result. No field is read yet.
 */
public final class DispenseSummary implements Serializable {

    private static final long serialVersionUID = 1L;
}
