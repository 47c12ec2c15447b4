/*
 * Dose forms, each holding a display text. value() gives the constant name and toCode() pairs
 * both, so OPDROP becomes Code("OPDROP", "Ophthalmic Drops").
 */
package ca.ralvivio.dsq.domain;

public enum AdministrableDrugForm {
    
    APPFUL("applicatorful"),
    DROP("Drops"),
    NDROP("Nasal Drops"),
    OPDROP("Ophthalmic Drops"),
    ORDROP("Oral Drops"),
    OTDROP("Otic Drops"),
    PUFF("puff"),
    SCOOP("scoops"),
    SPRY("sprays");
    
    private final String desc;
    private AdministrableDrugForm(String desc) { this.desc = desc; }
    
    public String value() { return name(); }
    public String description() { return this.desc; }
    
    public Code toCode() {
        return new Code(this.name(), this.description());
    }
}
