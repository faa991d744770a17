/*
 * Preference page that edits the JDBC URL, login and password for the XSD database, laid out as a
 * grid of string field editors. URL and login load from and store to the plug-in's preference
 * store. The password editor overrides loading and storing so that it goes through the plug-in's
 * secure preferences instead, and uses the preference store only as a fallback when loading.
 * Storage failures are logged and shown in an error dialog rather than thrown.
 */
package apd.releng.model.editor.imports.xsd.preferences;

import apd.releng.model.editor.imports.xsd.Activator;

import java.io.IOException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.StorageException;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class XsdDbPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
  public XsdDbPreferencePage() {
    super(GRID);
    setPreferenceStore(Activator.getDefault().getPreferenceStore());
    setDescription("Configuration de l'accès à la base de données des XSD de CROMs.");
  }

  @Override
  public void createFieldEditors() {
    addField(new StringFieldEditor(PreferenceConstants.P_URL, "&URL JDBC:", getFieldEditorParent()));
    addField(new StringFieldEditor(PreferenceConstants.P_USER, "&Login:", getFieldEditorParent()));
    
    // The password is kept encrypted in the Eclipse secure storage, not in the preference store.
    StringFieldEditor passwordFieldEditor = new StringFieldEditor(PreferenceConstants.P_PASSWORD, "&Password:",
        getFieldEditorParent()) {
      @Override
      protected void doLoad() {
        try {
          // Reads the secure entry, falling back to any value still in the plain preference store
          // when no secure entry exists.
          setStringValue(Activator.getDefault().getSecurePreferences()
              .get(getPreferenceName(), getPreferenceStore().getString(getPreferenceName())));
        } catch (StorageException e) {
          showError(e);
        }
      }

      @Override
      protected void doStore() {
        try {
          ISecurePreferences node = Activator.getDefault().getSecurePreferences();
          // The true flag asks secure storage to encrypt the value.
          node.put(getPreferenceName(), getStringValue(), true);
          // Flushes so that the encrypted value is persisted now rather than held only in memory.
          node.flush();
          // Drops the plain text that an earlier version saved in the preference store.
          getPreferenceStore().setToDefault(getPreferenceName());
        } catch (StorageException | IOException e) {
          showError(e);
        }
      }
    };
    // Uses the same parent as the field layout, so that the widget whose echo char is set is the
    // one the editor displays.
    Text textControl = passwordFieldEditor.getTextControl(this.getFieldEditorParent());
    // The display is masked too.
    textControl.setEchoChar('*');
    addField(passwordFieldEditor);
  }

  @Override
  public void init(IWorkbench workbench) {
  }

  /**
   * Logs the failure with its exception, then shows the same status in a dialog on this page's
   * shell.
   */
  private void showError(Exception e) {
    Status status = new Status(IStatus.ERROR, "apd.releng.model.editor.imports.xsd", "Erreur d'accès au mot de passe", e);
    Activator.getDefault().getLog().log(status);
    ErrorDialog.openError(getShell(), "Erreur", "Erreur d'accès au stockage sécurisé", status);
  }
}
