/*
 * Lets the user pick several XSD files, reads each file's id, name and version from its filename,
 * and passes each one to importCromXsd. Each file becomes its own undoable command. A parse or
 * read error stops the loop and shows an error dialog.
 */
package apd.releng.model.editor.imports.xsd.popup.actions;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.xml.sax.SAXException;

public class ImportCromXsdAction extends ImportCromFromXsdAbstractAction {

	
	public void run(IAction action) {
		try {
			// SWT.MULTI allows several files to be chosen, and getFileNames returns names relative
			// to getFilterPath.
			FileDialog fileDialog = new FileDialog(shell, SWT.MULTI); 
			fileDialog.setText("Sélectionner les fichiers XSD à importer");
			fileDialog.setFilterExtensions(new String[] { "*.xsd" });
			fileDialog.setFilterNames(new String[] { "Schéma de CROM (*.xsd)" });

			if (fileDialog.open() != null) {
				for (String filename : fileDialog.getFileNames()) {
					File file = new File(fileDialog.getFilterPath(), filename);
					String nom = null;
					int version=0;
					
					// CROM-12-V_ADRESSE-V3.xsd gives id 12, nom ADRESSE and version 3. The name
					// group is reluctant, so a numeric suffix is left out: CROM-12-ADRESSE_2-V3.xsd
					// gives nom ADRESSE too.
					Pattern p1 = Pattern
							.compile("CROM-([0-9]+)-(?:V_)?(.+?)(?:_[0-9]+)?-V([0-9]+)\\.xsd$");
					Matcher matcher1 = p1.matcher(file.getName());

					// XSD_ADRESSE_12_V3.xsd gives nom ADRESSE, id 12 and version 3. The id may be
					// negative, and the greedy name keeps inner underscores, so XSD_A_B_12_V3.xsd
					// gives nom A_B.
					Pattern p2 = Pattern
							.compile("XSD_(.+)_(-?[0-9]+)_V([0-9]+)\\.xsd$");
					Matcher matcher2 = p2.matcher(file.getName());
					
					int id;
					if (matcher1.matches()) {
						id = Integer.parseInt(matcher1.group(1));
						nom = matcher1.group(2);
						version = Integer.parseInt(matcher1.group(3));
					} else if (matcher2.matches()) {
						nom = matcher2.group(1);
						id = Integer.parseInt(matcher2.group(2));
						version = Integer.parseInt(matcher2.group(3));
					} else {
						MessageDialog.openError(shell, "Nom de fichier incorrect", "Le nom de fichier devrait respecter un des deux formats suivants:\n"
								+ "CROM-[ID]_[name]_[ID]?-V*.xsd \n"
								+ "XSD_[name]_[id]_V[version].xsd: " + file.getName());
						// A badly named file stops the remaining files and skips the final
						// message, while files already imported keep their commands.
						return;
					}
					
					try (FileReader reader = new FileReader(file)) {
						importCromXsd(id, nom, version, reader);
					}
				}
		
				// Shown once, after every selected file has been imported.
				MessageDialog.openInformation(shell, "Import de CROM",
						"XSD de CROM was executed.");
			}

		} catch (SAXException | IOException e) {
			// Files imported before the failing one keep their changes on the command stack.
			e.printStackTrace();
			MessageDialog.openError(shell, "Import de CROM", "Erreur lors de l'import: " + e );

		}

	}
	

	
}
