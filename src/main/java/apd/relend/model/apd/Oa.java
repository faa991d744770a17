package apd.relend.model.apd;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

public abstract class Oa extends DynamicEObjectImpl {

	Oa(EClass eClass) {
		super(eClass);
	}

	public String getNom() {
		return (String) eGet(ApdPackage.OA__NOM);
	}

	public void setNom(String nom) {
		eSet(ApdPackage.OA__NOM, nom);
	}

	public void setLibelle(String libelle) {
		eSet(ApdPackage.OA__LIBELLE, libelle);
	}

	@SuppressWarnings("unchecked")
	public EList<Champ> getChamps() {
		return (EList<Champ>) eGet(ApdPackage.OA__CHAMPS);
	}

	@SuppressWarnings("unchecked")
	public EList<SousOa> getSousOas() {
		return (EList<SousOa>) eGet(ApdPackage.OA__SOUS_OAS);
	}

	/**
	 * A readable identifier for messages: the names of the enclosing Oas and of this one, such as
	 * ADRESSE/VOIE.
	 */
	public String getUid() {
		return eContainer() instanceof Oa ? ((Oa) eContainer()).getUid() + "/" + getNom() : getNom();
	}
}
