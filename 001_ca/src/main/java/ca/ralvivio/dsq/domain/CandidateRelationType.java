package ca.ralvivio.dsq.domain;

/**
 * Kinds of relationship a CandidateRelation holds in its type field.
 */
public enum CandidateRelationType {
        FATHER, MOTHER, UNKNOWN
}
