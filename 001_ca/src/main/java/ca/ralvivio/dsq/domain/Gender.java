package ca.ralvivio.dsq.domain;

/**
 * Administrative gender: male, female, undifferentiated.
 */
public enum Gender {
    M, F, UN
}
