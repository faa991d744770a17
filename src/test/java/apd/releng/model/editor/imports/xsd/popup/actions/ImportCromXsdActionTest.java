/*
 * Drives ImportCromXsdAction the way the workbench would. Before each test, a Catalogue with an
 * empty OaSet is selected in a proxied editor, whose editing domain runs commands on a
 * BasicCommandStack. One test imports an XSD twice and checks that the same Crom is updated in
 * place and that each import undoes as one step. The other checks that schemas of the wrong shape
 * are rejected, either thrown from the call or handed to handleError.
 */
package apd.releng.model.editor.imports.xsd.popup.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import apd.relend.model.apd.ApdFactory;
import apd.relend.model.apd.ApdPackage;
import apd.relend.model.apd.Catalogue;
import apd.relend.model.apd.Champ;
import apd.relend.model.apd.Crom;
import apd.relend.model.apd.Oa;
import apd.relend.model.apd.SousOa;
import apd.relend.model.apd.TypeChamp;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.junit.Before;
import org.junit.Test;

public class ImportCromXsdActionTest {

	private final Catalogue catalogue = (Catalogue) ApdFactory.eINSTANCE.create(ApdPackage.CATALOGUE);
	/**
	 * Set by handleError; assertImportFails resets it to null before each attempt.
	 */
	private Exception commandError;
	// The editor's command stack hands an exception thrown by a command to handleError.
	private final EditingDomain domain = new AdapterFactoryEditingDomain(new ComposedAdapterFactory(),
			new BasicCommandStack() {
				@Override
				protected void handleError(Exception exception) {
					commandError = exception;
				}
			});
	private final ImportCromXsdAction action = new ImportCromXsdAction();

	/** As the workbench does for the popup action on a Catalogue selected in the editor. */
	@Before
	public void selectCatalogueInEditor() {
		// A fresh Catalogue has no OaSet, so getOaSet would return null; the imported Crom is
		// expected to land in this set.
		catalogue.eSet(ApdPackage.CATALOGUE__OA_SET, ApdFactory.eINSTANCE.create(ApdPackage.OA_SET));
		Object site = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IWorkbenchPartSite.class },
				(proxy, method, args) -> null);
		// getSite returns the site proxy, and every other method, getEditingDomain among them,
		// returns the shared domain.
		Object editor = Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IWorkbenchPart.class, IEditingDomainProvider.class },
				(proxy, method, args) -> method.getName().equals("getSite") ? site : domain);
		action.setActivePart(null, (IWorkbenchPart) editor);
		action.selectionChanged(null, new StructuredSelection(catalogue));
	}

	@Test
	public void importUpdatesTheSameCromInPlaceAndEachImportUndoes() throws Exception {
		String xsd = new String(getClass().getResourceAsStream("/CROM-12-ADRESSE_2-V3.xsd").readAllBytes(),
				StandardCharsets.UTF_8);
		action.importCromXsd(12, "ADRESSE", 3, new StringReader(xsd));
		EList<Oa> oas = catalogue.getOaSet().getOas();
		assertEquals(1, oas.size());
		Crom crom = (Crom) oas.get(0);
		assertEquals(Arrays.asList(12, "ADRESSE", 3), Arrays.asList(crom.getId(), crom.getNom(), crom.getVersion()));
		List<Champ> champs = crom.getChamps();
		assertEquals(Arrays.asList("NIDEADR", "TSCRE", "MONTANT"), noms(champs));
		assertChamp(champs.get(0), TypeChamp.NUMBER, null, "IdentifiantTechniqueADR");
		assertChamp(champs.get(1), TypeChamp.DATE_TIME, "yyyy-MM-dd'T'HH:mm:ss.SSSZZ", "TimestampCreation");
		assertChamp(champs.get(2), TypeChamp.DECIMAL, null, null);
		SousOa voie = crom.getSousOas().get(0);
		// SousOa has no getter for cardinaliteMultiple, so the raw value is read through eGet.
		assertEquals(Arrays.asList("VOIE", true), Arrays.asList(voie.getNom(), voie.eGet(ApdPackage.SOUS_OA__CARDINALITE_MULTIPLE)));
		assertChamp(voie.getChamps().get(0), TypeChamp.STRING, null, null);

		// MONTANT and the sous-OA VOIE are no longer declared: they go, TAUX and TEL come.
		action.importCromXsd(12, "ADRESSE", 3, new StringReader(xsd.replace("MONTANT", "TAUX").replace("VOIE", "TEL")));
		// EObjects compare by identity, so this checks that the set still holds the very same Crom
		// object, not a replacement.
		assertEquals(Arrays.asList(crom), oas);
		assertEquals(Arrays.asList("NIDEADR", "TSCRE", "TAUX"), noms(crom.getChamps()));
		assertEquals(Arrays.asList("TEL"), crom.getSousOas().stream().map(Oa::getNom).collect(Collectors.toList()));

		// Each import is one command on the stack. The first undo restores the fields and the
		// original VOIE object, and the second removes the Crom.
		domain.getCommandStack().undo();
		assertEquals(Arrays.asList("NIDEADR", "TSCRE", "MONTANT"), noms(crom.getChamps()));
		assertEquals(Arrays.asList(voie), crom.getSousOas());
		domain.getCommandStack().undo();
		assertTrue(oas.isEmpty());
	}

	@Test
	public void schemaNotShapedAsCromIsRejected() throws Exception {
		// This case throws straight out of importCromXsd, whereas the cases below surface only
		// through the command stack's handleError.
		IllegalStateException twoElements = assertThrows(IllegalStateException.class,
				() -> importXsd("<xs:element name='A'/><xs:element name='B'/>"));
		assertTrue(twoElements.getMessage().contains("un et un seul element"));

		// A child element VOIE, whose name lacks the LST prefix, must be refused with a message
		// quoting it.
		assertImportFails("de la forme LST* vs 'VOIE'", "<xs:element name='A'><xs:complexType><xs:sequence>"
				+ "<xs:element name='VOIE'/></xs:sequence></xs:complexType></xs:element>");
		// LSTVOIE holding an element named RUE is refused too, and the message must cite RUE.
		assertImportFails("vs 'RUE'", "<xs:element name='A'><xs:complexType><xs:sequence><xs:element name='LSTVOIE'>"
				+ "<xs:complexType><xs:sequence><xs:element name='RUE'/></xs:sequence></xs:complexType>"
				+ "</xs:element></xs:sequence></xs:complexType></xs:element>");
		// A root whose complexType has simpleContent must be refused.
		assertImportFails("ne devrait pas être un simpleType", "<xs:element name='A'><xs:complexType><xs:simpleContent>"
				+ "<xs:extension base='xs:string'/></xs:simpleContent></xs:complexType></xs:element>");
	}

	/**
	 * Wraps the elements in an xs:schema root bound to the XML Schema namespace and imports them
	 * as Crom 1, named A, version 1.
	 */
	private void importXsd(String elements) throws Exception {
		action.importCromXsd(1, "A", 1,
				new StringReader("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>" + elements + "</xs:schema>"));
	}

	private void assertImportFails(String message, String elements) throws Exception {
		// Reset first, so an error left by an earlier attempt cannot satisfy the check.
		commandError = null;
		importXsd(elements);
		// The failure message shows whatever was caught, or null when nothing was.
		assertTrue(String.valueOf(commandError),
				commandError instanceof IllegalStateException && commandError.getMessage().contains(message));
	}

	private static List<String> noms(List<Champ> champs) {
		return champs.stream().map(Champ::getNom).collect(Collectors.toList());
	}

	/**
	 * Champ has no getters for type, format and nomLogique, so they are read through eGet; an
	 * unset value must compare as null.
	 */
	private static void assertChamp(Champ champ, TypeChamp type, String format, String nomLogique) {
		assertEquals(Arrays.asList(type, format, nomLogique), Arrays.asList(champ.eGet(ApdPackage.CHAMP__TYPE),
				champ.eGet(ApdPackage.CHAMP__FORMAT), champ.eGet(ApdPackage.CHAMP__NOM_LOGIQUE)));
	}
}
