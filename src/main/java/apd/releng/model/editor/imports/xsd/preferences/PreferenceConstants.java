/*
 * Preference keys for the JDBC URL, login and password, used by the XSD database preference page.
 */
package apd.releng.model.editor.imports.xsd.preferences;

public class PreferenceConstants {
  public static final String P_URL = "url";
  public static final String P_USER = "user";
  public static final String P_PASSWORD = "password";
}
