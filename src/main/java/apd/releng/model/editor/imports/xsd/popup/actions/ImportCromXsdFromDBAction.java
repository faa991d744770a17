/*
 * Imports every CROM schema stored in the REF_XSD table, one importCromXsd command per row in id
 * order, into the selected Catalogue. It then reports which Croms that were in the catalogue
 * before the run matched no row by name and version. Connection settings come from the plug-in
 * preferences. Any database, parse, read or storage error is logged to the plug-in log and shown
 * in an error dialog.
 */
package apd.releng.model.editor.imports.xsd.popup.actions;

import apd.relend.model.apd.Crom;
import apd.relend.model.apd.Oa;
import apd.releng.model.editor.imports.xsd.Activator;
import apd.releng.model.editor.imports.xsd.preferences.PreferenceConstants;

import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.jdbc.driver.OracleDriver;
import oracle.xdb.XMLType;

import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.EList;
import org.eclipse.equinox.security.storage.StorageException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.xml.sax.SAXException;

public class ImportCromXsdFromDBAction extends ImportCromFromXsdAbstractAction {

	// One instance for the session: registering it again is a no-op for DriverManager.
	private static final OracleDriver DRIVER = new OracleDriver();
	
	public void run(IAction action) {
		try {

			// The snapshot is taken before any import, so Croms created by this run are never
			// reported as missing.
			EList<Oa> oas = catalogue.getOaSet().getOas();
			List<Crom> cromsNotInDB = new ArrayList<Crom>(oas.size());
			for (Iterator<Oa> iterator = oas.iterator(); iterator.hasNext();) {
				Oa oa = iterator.next();
				if(oa instanceof Crom) {
					Crom crom = (Crom)oa;
					cromsNotInDB.add(crom);
				}								
			}

		
			
			
				// Connection settings are read from the plug-in preference store, the password from
				// the secure storage (or the store, where an earlier version left it).
				String url = Activator.getDefault().getPreferenceStore().getString(PreferenceConstants.P_URL);
				String user = Activator.getDefault().getPreferenceStore().getString(PreferenceConstants.P_USER);
				String password = Activator.getDefault().getSecurePreferences()
						.get(PreferenceConstants.P_PASSWORD,
								Activator.getDefault().getPreferenceStore().getString(PreferenceConstants.P_PASSWORD));

				DriverManager.registerDriver(DRIVER);

				// The connection, statement and result set are closed by try-with-resources, even
				// when an import throws.
				try (Connection con = DriverManager
						.getConnection(
								url, user, password)) {

				
					try (PreparedStatement statement = con
							.prepareStatement("select NIDETYPFLX, NOMELEMENT, XSD_DATA, NVER from REF_XSD where TYPEXSD='CROM' order by nidetypflx")) {
						try (ResultSet query = statement.executeQuery()) {
							while (query.next()) {
								int id = query.getInt("NIDETYPFLX");
								String nom = query.getString("NOMELEMENT");
								int version = query.getInt("NVER");
								XMLType data = ((XMLType) query
										.getObject("XSD_DATA"));
								String content = data.getString();
								System.out.println();
								System.out.printf("%d %s\n", id, nom);
								
								// Each row is parsed and applied as its own command, so the rows
								// imported before a failing one stay applied.
								importCromXsd(id, nom, version, new StringReader(content));
								
								// Matching uses the row's name and version, not its id, and
								// removes every Crom that matches rather than only the first.
								for (Iterator<Crom> iterator = cromsNotInDB.iterator(); iterator.hasNext();) {
									Crom crom = iterator.next();
									if(crom.getNom().equals(nom) && crom.getVersion() == version) {
										iterator.remove();
									}
									
								}
								
							}
							
							// The outcome is only printed to standard output and standard error,
							// and no dialog shows it.
							if(cromsNotInDB.isEmpty()) {
								System.out.println("Tous les CROMs du catalogue sont référencés en base.");
							} else {
								for (Crom crom : cromsNotInDB) {
									System.err.println("CROM non référencé en base : " + crom.getUid());
								}
							}
								
						}
					}

				}
		
		
			MessageDialog.openInformation(shell, "Import de CROM",
					"XSD de CROM was executed.");

		} catch (SQLException | SAXException | IOException | StorageException e) {
			// The status carries the exception, so the log and the error dialog both show its
			// details.
			Status status = new Status(Status.ERROR, "apd.releng.model.editor.imports.xsd", "Erreur à l'import des XSDs", e);
			Activator.getDefault().getLog().log(status);
			ErrorDialog.openError(shell, "Erreur", "Erreur à l'import des XSDs", status);

		}

	}
	
	
}
