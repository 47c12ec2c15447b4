package ca.ralvivio.dsq.domain;

/**
 * How a document's data is written: base64 or plain text.
 */
public enum BinaryDataEncoding {
    B64, TXT
}
