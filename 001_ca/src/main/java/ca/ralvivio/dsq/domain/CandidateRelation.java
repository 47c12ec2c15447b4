package ca.ralvivio.dsq.domain;

import java.io.Serializable;

/**
 * Mutable relative entry with public fields and no constructor arguments; callers set firstName,
 * lastName and type directly, and any of them may stay null.
 */
public class CandidateRelation implements Serializable {

    private static final long     serialVersionUID = 1l;

    public String                 firstName;
    public String                 lastName;
    public CandidateRelationType  type;
    
    @Override
    public String toString() {
        return "CandidateRelation [firstName=" + firstName + ", lastName=" + lastName + ", type=" + type + "]";
    }
}
