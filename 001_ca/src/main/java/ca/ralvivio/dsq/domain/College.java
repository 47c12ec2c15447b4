/*
 * Professional orders and professions, each tied to a dotted identifier string kept in codeOID.
 * from() maps such a string back to its constant, so a code received as text can be turned into a
 * constant and read back through codeOID.
 */
package ca.ralvivio.dsq.domain;

public enum College {

                              College_de_medecins_du_Quebec("2.16.840.1.113883.4.288"),
                              Ordre_des_pharmaciens_du_Quebec("2.16.840.1.113883.4.298"),
                              Ordre_des_optometristes_du_Quebec("2.16.840.1.113883.4.299"),
                              Ordre_des_podiatres_du_Quebec("2.16.840.1.113883.4.300"),
                              Ordre_des_sages_femmes_du_Quebec("2.16.840.1.113883.4.301"),
                              Ordre_des_dentistes_du_Quebec("2.16.840.1.113883.4.302"),
                              Ordre_des_infirmieres_du_Quebec("2.16.840.1.113883.4.303"),
                              Ordre_des_chimistes_du_Quebec("2.16.840.1.113883.4.313"),
                              Physiotherapeute("2.16.840.1.113883.4.417.1"),
                              Chiropraticiens("2.16.840.1.113883.4.424"),
                              Psychologues("2.16.124.10.101.1.60.9.10001"),
                              Infirmiere_auxiliaire("2.16.124.10.101.1.60.202"),
                              Inhalotherapeute("2.16.124.10.101.1.60.9.175"),
                              Dietetistes("2.16.124.10.101.1.60.9.250"),
                              Ergotherapeute("2.16.124.10.101.1.60.9.770"),
                              Orthesiste_prothesiste("2.16.124.10.101.1.60.9.10000"),
                              Psychoeducateur("2.16.124.10.101.1.60.9.10002"),
                              Audiologiste("2.16.124.10.101.1.60.9.10004"),
                              Hygieniste_dentaire("2.16.124.10.101.1.60.9.10005"),
                              Technologiste_medical("2.16.124.10.101.1.60.9.570"),
                              Technologue_en_electrophysiologie_medicale("2.16.840.1.113883.4.315.3"),
                              Technologue_en_imagerie_medicale("2.16.840.1.113883.4.315.1"),
                              Technologue_en_physiotherapie("2.16.840.1.113883.4.417.2"),
                              Technologue_en_radio_oncologie("2.16.840.1.113883.4.315.2"),
                              Therapeute_conjugal_et_familial("2.16.124.10.101.1.60.9.670.2"),
                              Travailleur_social("2.16.124.10.101.1.60.9.670.1");

    /**
     * Public and final; callers read it directly to get the identifier for a constant, which is
     * the reverse of from().
     */
    public final String codeOID;

    private College(String codeOID) {
        this.codeOID = codeOID;
    }

    /**
     * Scans values() in order, comparing codeOID with equals, which is exact and case-sensitive,
     * and returns the first match. An unknown string or null yields null rather than an exception,
     * so callers must check the result. For example, from("2.16.840.1.113883.4.298") returns
     * Ordre_des_pharmaciens_du_Quebec.
     */
    public static College from(String code) {
        for (College g : values())
            if (g.codeOID.equals(code)) return g;
        return null;
    }

}
