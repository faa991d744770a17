/*
 * Typed CROM object: an Oa that adds an int id and version, boxed as Integer in their EINT
 * attributes.
 */
package apd.relend.model.apd;

public class Crom extends Oa {

	Crom() {
		super(ApdPackage.CROM);
	}

	public int getId() {
		return (Integer) eGet(ApdPackage.CROM__ID);
	}

	public void setId(int id) {
		eSet(ApdPackage.CROM__ID, id);
	}

	public int getVersion() {
		return (Integer) eGet(ApdPackage.CROM__VERSION);
	}

	public void setVersion(int version) {
		eSet(ApdPackage.CROM__VERSION, version);
	}
}
