/*
 * Typed accessors for a dynamic CHAMP object: nom, type, format and nomLogique, plus a path-style
 * identifier.
 */
package apd.relend.model.apd;

import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

public class Champ extends DynamicEObjectImpl {

	Champ() {
		super(ApdPackage.CHAMP);
	}

	public String getNom() {
		return (String) eGet(ApdPackage.CHAMP__NOM);
	}

	public void setNom(String nom) {
		eSet(ApdPackage.CHAMP__NOM, nom);
	}

	public void setType(TypeChamp type) {
		eSet(ApdPackage.CHAMP__TYPE, type);
	}

	public void setFormat(String format) {
		eSet(ApdPackage.CHAMP__FORMAT, format);
	}

	public void setNomLogique(String nomLogique) {
		eSet(ApdPackage.CHAMP__NOM_LOGIQUE, nomLogique);
	}

	/**
	 * A readable identifier for messages: its Oa's identifier and its name, such as ADRESSE.NIDEADR.
	 */
	public String getUid() {
		// The container must be an Oa. A Champ named CP in sous-OA VOIE of Crom ADRESSE gives
		// ADRESSE/VOIE.CP.
		return ((Oa) eContainer()).getUid() + "." + getNom();
	}
}
