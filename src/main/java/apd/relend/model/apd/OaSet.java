/*
 * Typed OASET object giving its containment list of Oas, which can hold Croms and SousOas.
 */
package apd.relend.model.apd;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

public class OaSet extends DynamicEObjectImpl {

	OaSet() {
		super(ApdPackage.OA_SET);
	}

	@SuppressWarnings("unchecked")
	public EList<Oa> getOas() {
		return (EList<Oa>) eGet(ApdPackage.OA_SET__OAS);
	}
}
