package ca.ralvivio.dsq.domain;

import ca.ralvivio.dsq.tools.Helper;

import java.io.Serializable;

/**
 * An annotation is typically the value of a textual note entered by a health care professional in relationship to
 * entering a prescription.
 */
public final class Annotation implements Serializable {

    private static final long   serialVersionUID = 1L;

    public String               text;
    public Long                 time;
    public Code                 languageCode;
                                
    /**
     * Mutable holder with public fields. Any of them may be left null.
     */
    public IProvider            author;      // Authortype may imply also author with name only in text fomat (not as part
                                             // of a party).
    public Organisation         author2;

    /**
     * Leaves every field null so callers can fill the public fields one at a time.
     */
    public Annotation() {}

    public Annotation(String text, Long time, Code languageCode, IProvider author) {
        this.text = text;
        this.time = time;
        this.languageCode = languageCode;
        this.author = author;
    }
    
    /**
     * author2 is set only by this constructor. The four-argument form leaves it null.
     */
    public Annotation(String text, Long time, Code languageCode, IProvider author, Organisation organisation) {
        this.text = text;
        this.time = time;
        this.languageCode = languageCode;
        this.author = author;
        this.author2 = organisation;
    }

    @Override
    public String toString() {
        // The raw time is printed next to its Helper-formatted date-time.
        return String.format("Annotation [codeText=%s, date=%s(%s), languageCode=%s, author=%s, author2=%s]", text,
                time, Helper.formatFULLDATETIME(time), languageCode, author, author2);
    }
}
