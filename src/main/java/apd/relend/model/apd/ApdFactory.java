/*
 * Creates APD model objects by EClass. create maps each concrete class of ApdPackage to its typed
 * Java class, and ApdPackage installs eINSTANCE as its package factory.
 */
package apd.relend.model.apd;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * Creates the APD model's objects, for the program and for EMF when it loads a catalogue.
 */
public class ApdFactory extends EFactoryImpl {

	public static final ApdFactory eINSTANCE = new ApdFactory();

	@Override
	public EObject create(EClass eClass) {
		// Classes are matched by identity against the package constants. The abstract OA has no
		// branch, and any other class goes to EFactoryImpl's default creation.
		if (eClass == ApdPackage.CATALOGUE) {
			return new Catalogue();
		} else if (eClass == ApdPackage.OA_SET) {
			return new OaSet();
		} else if (eClass == ApdPackage.CROM) {
			return createCrom();
		} else if (eClass == ApdPackage.SOUS_OA) {
			return createSousOa();
		} else if (eClass == ApdPackage.CHAMP) {
			return createChamp();
		}
		return super.create(eClass);
	}

	public Crom createCrom() {
		return new Crom();
	}

	public SousOa createSousOa() {
		return new SousOa();
	}

	public Champ createChamp() {
		return new Champ();
	}
}
