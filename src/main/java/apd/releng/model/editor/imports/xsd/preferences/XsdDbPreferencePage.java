package apd.releng.model.editor.imports.xsd.preferences;

import apd.releng.model.editor.imports.xsd.Activator;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class XsdDbPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
  public XsdDbPreferencePage() {
    super(GRID);
    // Fields load and save under the PreferenceConstants keys in this plug-in's store.
    setPreferenceStore(Activator.getDefault().getPreferenceStore());
    setDescription("Configuration de l'accès à la base de données des XSD de CROMs.");
  }

  @Override
  public void createFieldEditors() {
    addField(new StringFieldEditor(PreferenceConstants.P_URL, "&URL JDBC:", getFieldEditorParent()));
    addField(new StringFieldEditor(PreferenceConstants.P_USER, "&Login:", getFieldEditorParent()));
    
    StringFieldEditor passwordFieldEditor = new StringFieldEditor(PreferenceConstants.P_PASSWORD, "&Password:",
        getFieldEditorParent());
    // The constructor already built the text box, so it can be masked before addField.
    Text textControl = passwordFieldEditor.getTextControl(this.getFieldEditorParent());
    // Only the display is masked; the stored value is the typed text.
    textControl.setEchoChar('*');
    addField(passwordFieldEditor);
  }

  @Override
  public void init(IWorkbench workbench) {
  }
}
