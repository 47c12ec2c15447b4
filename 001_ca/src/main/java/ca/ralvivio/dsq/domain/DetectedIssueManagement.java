package ca.ralvivio.dsq.domain;

import java.io.Serializable;

/**
 * Mutable record of one management entry: a code, a status, free text, an IProvider author and a
 * time. The no-argument constructor leaves all fields null.
 */
public class DetectedIssueManagement implements Serializable {

    private static final long serialVersionUID = 1L;
    
    public Code code, status;
    public String text;
    public IProvider author;
    public Long time;
    
    public DetectedIssueManagement() {}
    
    /**
     * Arguments come in the order code, text, status, which differs from the field declaration
     * order.
     */
    public DetectedIssueManagement(Code code, String text, Code status, IProvider author, Long time) {
        this.code = code;
        this.text = text;
        this.status = status;
        this.author = author;
        this.time = time;
    }

    @Override
    public String toString() {
        return String.format("DetectedIssueManagement [code=%s, text=%s, status=%s, author=%s, time=%s]", code, text,
                status, author, time);
    }
    
}
