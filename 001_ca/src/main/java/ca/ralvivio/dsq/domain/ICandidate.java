package ca.ralvivio.dsq.domain;

import java.io.Serializable;

/**
 * A patient as the queries need it: the NIU-U and the names.
 */
public interface ICandidate extends Serializable {

    NIU_U getNiu();

    String getFirstName();

    String getLastName();
}
