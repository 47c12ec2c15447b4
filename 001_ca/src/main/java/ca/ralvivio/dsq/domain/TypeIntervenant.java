/*
 * Kinds of intervenant, each carrying the code string held in value.
 */
package ca.ralvivio.dsq.domain;

public enum TypeIntervenant {
	Membre_dun_ordre_professionnel("LIC"), NON_Membre_dun_ordre_professionnel("AE");

	public final String value;

	TypeIntervenant(final String code) {
		value = code;
	}
}
