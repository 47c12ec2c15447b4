package ca.ralvivio.dsq.domain;

import java.io.Serializable;

/**
 * A health care provider. Both identifiers may be null.
 */
public interface IProvider extends Serializable {

    String getFirstName();

    String getLastName();

    NIU getNIU_COLLEGE();

    NIU_I getNIU_I();

    Code getCode();

    ILocation getRepresentedOrganization();
}
