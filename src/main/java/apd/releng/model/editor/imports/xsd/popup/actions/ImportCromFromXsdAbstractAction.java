/*
 * Imports one CROM schema into the selected Catalogue as a tree of Crom, Champ and SousOa objects,
 * all inside one undoable EMF command. selectionChanged keeps the selected Catalogue and
 * setActivePart keeps the shell and the editing domain, and importCromXsd relies on both.
 * importCromXsd parses the schema, requires exactly one top-level element and runs
 * handleRootElement on the command stack. handleRootElement finds or creates the matching Crom,
 * and handleOa turns the element's attributes into Champs and its LST-wrapped children into
 * SousOas, recursing through handleSousOa. Objects whose names match the schema are kept, and
 * those the schema no longer has are removed.
 */
package apd.releng.model.editor.imports.xsd.popup.actions;

import apd.relend.model.apd.ApdFactory;
import apd.relend.model.apd.Catalogue;
import apd.relend.model.apd.Champ;
import apd.relend.model.apd.Crom;
import apd.relend.model.apd.Oa;
import apd.relend.model.apd.SousOa;
import apd.relend.model.apd.TypeChamp;

import com.sun.xml.xsom.XSAttributeDecl;
import com.sun.xml.xsom.XSAttributeUse;
import com.sun.xml.xsom.XSComplexType;
import com.sun.xml.xsom.XSContentType;
import com.sun.xml.xsom.XSElementDecl;
import com.sun.xml.xsom.XSModelGroup;
import com.sun.xml.xsom.XSParticle;
import com.sun.xml.xsom.XSSchema;
import com.sun.xml.xsom.XSSimpleType;
import com.sun.xml.xsom.XSTerm;
import com.sun.xml.xsom.XSType;
import com.sun.xml.xsom.parser.XSOMParser;

import java.io.IOException;
import java.io.Reader;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.edit.command.ChangeCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Factorisation des comportements 
 */
public abstract class ImportCromFromXsdAbstractAction implements IObjectActionDelegate {
	
	/**
	 * Subclasses use this as the parent of their file and message dialogs.
	 */
	protected Shell shell;
	/**
	 * Stays null when the active part is not an IEditingDomainProvider, while importCromXsd needs
	 * it to reach the command stack.
	 */
	private EditingDomain domain;

	/**
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		shell = targetPart.getSite().getShell();
		if (targetPart instanceof IEditingDomainProvider) {
			domain = ((IEditingDomainProvider)targetPart).getEditingDomain();
		}
	
	}
	  
	/**
	 * Set by selectionChanged, and null whenever the first selected element is not a Catalogue.
	 */
	protected Catalogue catalogue = null;
	
	/**
	 * @throws IOException
	 * @throws SAXException
	 */
	protected void importCromXsd(final int id, final String nom, final int version, Reader content)
			throws SAXException, IOException {
		XSOMParser parser = new XSOMParser();
		
		parser.parse(content);
		// Only the schema at index 1 of the parse result is read. Its top-level elements must
		// number exactly one, otherwise the method throws before any model change.
		XSSchema schema = parser.getResult().getSchema(1);

		Map<String, XSElementDecl> elementDecls = schema.getElementDecls();

		Set<Map.Entry<String, XSElementDecl>> elementSet = elementDecls
				.entrySet();
		if (elementSet.size()!=1) {
			throw new IllegalStateException("Il devrait y avoir un et un seul element dans le XSD " + id + " " + nom);
		}

		final XSElementDecl elem = elementSet.iterator().next().getValue();
		
		// All Champ and SousOa edits for one file happen only when the command stack runs
		// doExecute, so each file becomes one undoable step with the label below.
		ChangeCommand command = new ChangeCommand(catalogue) {
			protected void doExecute() {
				handleRootElement(id, nom, version, elem);
			}

			public String getLabel() {
				return "Import des XSDs de CROMs";
			}
		};
		domain.getCommandStack().execute(command);
				
		
	}

	/**
	 * A Crom matches when its id, its trimmed name and its version all equal the arguments, for
	 * example (12, "ADRESSE", 3) matches a stored "ADRESSE " with id 12 and version 3. handleOa
	 * later overwrites the name with the element name, so a later import matches only if that
	 * element name equals nom.
	 */
	private void handleRootElement(final int id, final String nom, final int version,
			final XSElementDecl elem) {
		Crom into = null;
		EList<Oa> oas = catalogue.getOaSet().getOas();
		for (Iterator<Oa> iterator = oas.iterator(); iterator.hasNext();) {
			Oa next = iterator.next();
			if(next instanceof Crom) {
				Crom crom = (Crom)next;
				if(id==crom.getId() && crom.getNom().trim().equals(nom) && crom.getVersion() == version) {
					into = crom;
					break;
				}
			}
		}
		
		if( into == null) {
			into = ApdFactory.eINSTANCE.createCrom();
			into.setNom(nom);
			into.setId(id);
			into.setVersion(version);
		
			catalogue.getOaSet().getOas().add(into);
		}
		
		handleOa(into, elem);
	}

	private void handleOa(Oa into, XSElementDecl elem) {
		// Copies of the current Champs and SousOas start as deletion candidates. Each name found
		// in the schema is taken off these lists, and whatever remains is removed from into.
		List<Champ> champsToDelete = new ArrayList<Champ>(into.getChamps());
		List<SousOa> sousOaToDelete = new ArrayList<SousOa>(into.getSousOas());
		
		XSType type = elem.getType();
		if (type instanceof XSComplexType) {
			String elementName = elem.getName();
			System.out.println(elementName);
			// The name and libelle are overwritten with the element name on every import, even for
			// an existing object.
			into.setNom(elementName);
			into.setLibelle(into.getNom());
			
			XSComplexType ct = (XSComplexType) type;
						
			List<XSAttributeUse> attrs = new ArrayList<XSAttributeUse>(ct.getAttributeUses());
			// Sorting by source line, then column, appends new Champs in the order the attributes
			// are written in the XSD rather than in the order of the attribute collection.
			Collections.sort(attrs,new Comparator<XSAttributeUse>(){
				@Override
				public int compare(XSAttributeUse x, XSAttributeUse y) {
					Locator xLocator = x.getDecl().getLocator();
					Locator yLocator = y.getDecl().getLocator();
					
					if(xLocator.getLineNumber() == yLocator.getLineNumber()) {
						return xLocator.getColumnNumber() - yLocator.getColumnNumber();
					}
					return xLocator.getLineNumber() - yLocator.getLineNumber();
				}
			}
					);
			for (XSAttributeUse attr: attrs) {
				XSAttributeDecl decl = attr.getDecl();
				String name = decl.getName();
				XSSimpleType decltype = decl.getType();
				
				// Check for existing
				EList<Champ> champs = into.getChamps();
				Champ champ = null;
				// Matching is by name only, so an existing Champ keeps its old type, format and
				// nomLogique even if the XSD type changed.
				for (Champ champ2 : champs) {
					if(champ2.getNom().equals(name)) {
						System.err.println("Champ " + champ2.getUid() + " déjà présent - laissé intact.");
						champsToDelete.remove(champ2);
						champ = champ2;
						break;
					}
				}
				// If no existing found, create a new one
				if( champ == null) {
					System.out.println("\t" + name);
					champ = ApdFactory.eINSTANCE.createChamp();
					champ.setNom(name);
					// Type, format and logical name are derived only when the Champ is created.
					champ.setType(convert(decltype));
					champ.setFormat(format(decltype));
					
					String nomLogique = guessNomLogique(name);
					champ.setNomLogique(nomLogique);
					into.getChamps().add(champ);
				}
			}
			
			// Removal waits until after the attribute loop so that the matching loop above sees
			// the full list.
			for (Champ champ : champsToDelete) {
				System.out.println("Suppression du Champ obsolète " + champ.getUid());
				into.getChamps().remove(champ);
			}
			
		
			// Le contenu = les sous-éléments
			XSContentType contentType = ct.getContentType();
			
			if (contentType.asSimpleType() != null) {
				throw new IllegalStateException("Le contenu de l'element "
						+ ct.getName() + " ne devrait pas être un simpleType");
			}
			// With empty content no sub-elements are read, so the loop at the end removes every
			// existing SousOa.
			if (contentType.asEmpty() == null) {
				// Wrapper names must be LST followed by capital letters, and group 1 names the
				// sub-OA, for example LSTADRESSE gives ADRESSE.
				Pattern p = Pattern.compile("^LST([A-Z]+)$");
				final XSParticle particle = contentType.asParticle();
							
				XSTerm term = particle.getTerm();
				// The content must be a model group whose children are all element declarations.
				if (!term.isModelGroup()) {
					throw new IllegalStateException("Erreur AZ1225436");
				}
		
				for (XSParticle subParticle : term.asModelGroup().getChildren()) {
					XSElementDecl subElementDecl = subParticle.getTerm()
							.asElementDecl();
		
					System.out.println(subElementDecl.getName());
					
					String name = subElementDecl.getName();
					
					Matcher m = p.matcher(name);
					if (!m.matches()) {
						throw new IllegalStateException("Un sous-élément du CROM '" + ct.getName() +"' devrait être de la forme LST* vs '" + name + "'" );
					}
					String subname = m.group(1);
					
					
					XSType type2 = subElementDecl.getType();
					
					if (!(type2 instanceof XSComplexType)) {
						throw new IllegalStateException("Le sous CROM " + name + " devrait être un complexType..."); 
					}
					
					XSComplexType lstCType = (XSComplexType) type2;
					XSParticle particle2 = lstCType.getContentType().asParticle();
					XSModelGroup lstModelGroup = particle2.getTerm().asModelGroup();
					XSParticle[] children2 = lstModelGroup.getChildren();
					
					// Each wrapper must hold exactly one child element.
					if(children2.length!=1) {
						throw new IllegalStateException("Le sous CROM '" + name+ "' devrait avoir un et un seul element fils '" +subname + "'");
					}
					XSElementDecl lstSubElementDecl = children2[0].getTerm().asElementDecl();
					// An ESN wrapper is skipped after the checks above, so an existing SousOa
					// named ESN stays on the deletion list and is removed.
					if (subname.equals("ESN")) {
						continue;
					}
					if( ! lstSubElementDecl.getName().equals(subname)) {
						throw new IllegalStateException("Le sous CROM '" + name+ "' devrait avoir un et un seul element fils '" +subname + "' vs '" + lstSubElementDecl.getName() + "'");
					}
					BigInteger maxOccurs = children2[0].getMaxOccurs();
					// Any maxOccurs other than 1, for example 5, or no value at all, marks the
					// SousOa as multiple.
					boolean multiple = (maxOccurs == null || maxOccurs.intValue() != 1);
					handleSousOa(into, lstSubElementDecl, multiple);
					
					// We just updated this one, so no need to delete it
					for (Iterator<SousOa> iterator = sousOaToDelete.iterator(); iterator.hasNext();) {
						SousOa sousOa = iterator.next();
						if(sousOa.getNom().equals(subname)) {
							iterator.remove();
							break;
						}
					}
										
				}
			}
			
			for (SousOa sousOa : sousOaToDelete) {
				System.out.println("Suppression du Sous-OA obsolète " + sousOa.getUid());
				into.getSousOas().remove(sousOa);
			}
			
			
			
		} else {
			throw new IllegalStateException(
					"L'Element racine du CROM devrait être un complexType. ");
		}
	}

	/**
	 * Maps a fixed set of technical column names to logical names and returns null for any other
	 * name. A NIDE prefix is replaced in place, so NIDEADR gives IdentifiantTechniqueADR.
	 */
	private String guessNomLogique(String name) {
		
		if(name.startsWith("NIDE")) {
			return name.replaceFirst("NIDE", "IdentifiantTechnique");
		} else if(name.equals("TSCRE")) {
			return "TimestampCreation";
		} else if(name.equals("TSMAJ")) {
			return "TimestampModification";
		} else if(name.equals("VERSION_OBJET")) {
			return "VersionObjet";
		} else if(name.equals("LCRE")) {
			return "Createur";
		} else if(name.equals("LMOD")) {
			return "Modificateur";
		} else if(name.equals("CETA")) {
			return "CodeEtat";
		} else if(name.equals("TSGENCROM")) {
			return "GenerationCrom";
		}
		
		return null;
	}

	/**
	 * Reuses the SousOa whose name equals the element name, or appends a new empty one. The
	 * cardinality is refreshed every time, and the recursive handleOa then fills in the name, the
	 * Champs and any nested SousOas.
	 */
	private void handleSousOa(Oa into, final XSElementDecl elementDecl, boolean multiple) {
		String name = elementDecl.getName();
		SousOa ss = null;
		EList<SousOa> sousOas = into.getSousOas();
		for (SousOa sousOa : sousOas) {
			if(sousOa.getNom().equals(name)) {
				ss = sousOa;
				break;
			}
		}
		if(ss ==null) {
			ss = ApdFactory.eINSTANCE.createSousOa();
			into.getSousOas().add(ss);
		}
		ss.setCardinaliteMultiple(multiple);
		handleOa(ss, elementDecl);
	}

	/**
	 * Gives a Java date pattern only for the named built-in types date and dateTime, and null for
	 * every other type, including anonymous ones.
	 */
	private String format(XSSimpleType type) {
		
		String typename = type.getName();
		if (typename != null) {
			if (typename.equals("date")) {
				return "yyyy-MM-dd";
			} else if (typename.equals("dateTime")) {
				return "yyyy-MM-dd'T'HH:mm:ss.SSSZZ";
			}
		}
		
		return null;
	}

	/**
	 * Named types map only date and dateTime, so any other named type yields null. Anonymous types
	 * are judged by their base type's name: int or long give NUMBER, string gives STRING and
	 * decimal gives DECIMAL. Any other base name is printed and yields null.
	 */
	private TypeChamp convert(XSSimpleType type) {
		String typename = type.getName();
		if (typename != null) {
			if (typename.equals("date")) {
				return TypeChamp.DATE;
			} else if (typename.equals("dateTime")) {
				return TypeChamp.DATE_TIME;
			}
		} else {
			XSType bt = type.getBaseType();
			if (bt == null) {
				return null;
			}
			String basename = bt.getName();
			if (basename.equals("int") || basename.equals("long")) {
				return TypeChamp.NUMBER;
			} else if (basename.equals("string")) {
				return TypeChamp.STRING;
			} else if (basename.equals("decimal")) {
				return TypeChamp.DECIMAL;
			} else {
				System.err.println("BASE TYPE:" + basename);
			}
		}
		return null;
	}

	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// Reset first, so a selection whose first element is not a Catalogue leaves no stale
		// catalogue behind.
		catalogue = null;
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection ssel = (IStructuredSelection) selection;
			Object element = ssel.getFirstElement();
			if (element instanceof Catalogue) {
				catalogue = (Catalogue) element;
			}
		}
	}

}
