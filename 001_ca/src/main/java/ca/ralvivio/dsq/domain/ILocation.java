package ca.ralvivio.dsq.domain;

import java.io.Serializable;

/**
 * A place where care is given: identifier, name, code and address.
 */
public interface ILocation extends Serializable {

    NIU getNIU();

    String getName();

    String getCode();

    Address getAddress();
}
