/*
 * An immutable record of one refused fill. The constructor stores the date, author, location and
 * reasons, and none of them is checked for null.
 */
package ca.ralvivio.dsq.domain;

import java.io.Serializable;
import java.util.Set;

/**
 * A refusal to fill a prescription: when, by whom, where and why.
 */
public final class Refusal implements Serializable {

    private static final long      serialVersionUID = 1L;

    public final Long              date;
    public final IProvider         author;
    public final ILocation         location;
    /**
     * The set is kept by reference; if it is hash-based, reasons with equal code and text collapse
     * into one, because RefusalReason overrides equals and hashCode.
     */
    public final Set<RefusalReason> reasons;

    public Refusal(Long date, IProvider author, ILocation location, Set<RefusalReason> reasons) {
        this.date = date;
        this.author = author;
        this.location = location;
        this.reasons = reasons;
    }

    @Override
    public String toString() {
        return "Refusal [date=" + date + ", author=" + author + ", location=" + location + ", reasons=" + reasons + "]";
    }
}
