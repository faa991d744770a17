/*
 * Typed view of a dynamic CATALOGUE object, exposing its single contained OaSet.
 */
package apd.relend.model.apd;

import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

public class Catalogue extends DynamicEObjectImpl {

	Catalogue() {
		super(ApdPackage.CATALOGUE);
	}

	public OaSet getOaSet() {
		return (OaSet) eGet(ApdPackage.CATALOGUE__OA_SET);
	}
}
