/*
 * Builds the APD Ecore package in memory when the class is initialised. Static fields run in
 * textual order, so eINSTANCE exists before eClass, attribute and contains add classifiers and
 * features to it, and OA is declared before the two classes that extend it. The static block runs
 * after every field: it names the package, makes OA abstract, registers TYPE_CHAMP with its enum
 * and links ApdFactory. The typed classes of this package read and write their values through the
 * EAttribute and EReference constants declared here.
 */
package apd.relend.model.apd;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;

/**
 * The APD model, declared once in code. Its objects keep their values in EMF's dynamic settings;
 * plugin.xml registers this package for its namespace URI.
 */
public final class ApdPackage {

	public static final String eNS_URI = "http://apd/relend/model/apd";

	public static final EPackage eINSTANCE = EcoreFactory.eINSTANCE.createEPackage();

	public static final EClass CATALOGUE = eClass("Catalogue");
	public static final EClass OA_SET = eClass("OaSet");
	public static final EClass OA = eClass("Oa");
	public static final EClass CROM = eClass("Crom", OA);
	public static final EClass SOUS_OA = eClass("SousOa", OA);
	public static final EClass CHAMP = eClass("Champ");
	/**
	 * Created here so CHAMP__TYPE can use it; it is named, bound to TypeChamp and added to the
	 * package only in the static block.
	 */
	public static final EDataType TYPE_CHAMP = EcoreFactory.eINSTANCE.createEDataType();

	/**
	 * An upper bound of 1 makes the reference single-valued. A bound of -1 makes it unbounded, so
	 * eGet returns a list, which the EList casts in OaSet and Oa rely on.
	 */
	public static final EReference CATALOGUE__OA_SET = contains(CATALOGUE, "oaSet", OA_SET, 1);
	public static final EReference OA_SET__OAS = contains(OA_SET, "oas", OA, -1);
	public static final EAttribute OA__NOM = attribute(OA, "nom", EcorePackage.Literals.ESTRING);
	public static final EAttribute OA__LIBELLE = attribute(OA, "libelle", EcorePackage.Literals.ESTRING);
	public static final EReference OA__CHAMPS = contains(OA, "champs", CHAMP, -1);
	/**
	 * SOUS_OA inherits this feature from OA, so sous-OAs can nest to any depth.
	 */
	public static final EReference OA__SOUS_OAS = contains(OA, "sousOas", SOUS_OA, -1);
	public static final EAttribute CROM__ID = attribute(CROM, "id", EcorePackage.Literals.EINT);
	public static final EAttribute CROM__VERSION = attribute(CROM, "version", EcorePackage.Literals.EINT);
	public static final EAttribute SOUS_OA__CARDINALITE_MULTIPLE = attribute(SOUS_OA, "cardinaliteMultiple",
			EcorePackage.Literals.EBOOLEAN);
	public static final EAttribute CHAMP__NOM = attribute(CHAMP, "nom", EcorePackage.Literals.ESTRING);
	public static final EAttribute CHAMP__TYPE = attribute(CHAMP, "type", TYPE_CHAMP);
	public static final EAttribute CHAMP__FORMAT = attribute(CHAMP, "format", EcorePackage.Literals.ESTRING);
	public static final EAttribute CHAMP__NOM_LOGIQUE = attribute(CHAMP, "nomLogique", EcorePackage.Literals.ESTRING);

	static {
		eINSTANCE.setName("apd");
		eINSTANCE.setNsPrefix("apd");
		eINSTANCE.setNsURI(eNS_URI);
		OA.setAbstract(true);
		TYPE_CHAMP.setName("TypeChamp");
		TYPE_CHAMP.setInstanceClass(TypeChamp.class);
		add(TYPE_CHAMP);
		eINSTANCE.setEFactoryInstance(ApdFactory.eINSTANCE);
	}

	private ApdPackage() {
	}

	private static <T extends EClassifier> T add(T classifier) {
		eINSTANCE.getEClassifiers().add(classifier);
		return classifier;
	}

	/**
	 * With no supertypes given, the class extends nothing; each class is added to the package
	 * before it is named.
	 */
	private static EClass eClass(String name, EClass... superTypes) {
		EClass eClass = add(EcoreFactory.eINSTANCE.createEClass());
		eClass.setName(name);
		for (EClass superType : superTypes) {
			eClass.getESuperTypes().add(superType);
		}
		return eClass;
	}

	private static <T extends EStructuralFeature> T feature(EClass owner, T feature, String name, EClassifier type) {
		feature.setName(name);
		feature.setEType(type);
		owner.getEStructuralFeatures().add(feature);
		return feature;
	}

	private static EAttribute attribute(EClass owner, String name, EClassifier type) {
		return feature(owner, EcoreFactory.eINSTANCE.createEAttribute(), name, type);
	}

	/**
	 * Containment makes the owner the child's eContainer, and the getUid methods of Oa and Champ
	 * build their paths from it.
	 */
	private static EReference contains(EClass owner, String name, EClass type, int upperBound) {
		EReference reference = feature(owner, EcoreFactory.eINSTANCE.createEReference(), name, type);
		reference.setContainment(true);
		reference.setUpperBound(upperBound);
		return reference;
	}
}
