/*
 * Typed SOUS_OA object: an Oa with a writable cardinaliteMultiple flag.
 */
package apd.relend.model.apd;

public class SousOa extends Oa {

	SousOa() {
		super(ApdPackage.SOUS_OA);
	}

	public void setCardinaliteMultiple(boolean cardinaliteMultiple) {
		eSet(ApdPackage.SOUS_OA__CARDINALITE_MULTIPLE, cardinaliteMultiple);
	}
}
