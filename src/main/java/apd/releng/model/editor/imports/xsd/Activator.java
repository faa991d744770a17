package apd.releng.model.editor.imports.xsd;

import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.SecurePreferencesFactory;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in's activator: its preference store holds the database settings, its secure storage node the
 * database password, its log the import errors.
 */
public class Activator extends AbstractUIPlugin {

	private static Activator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * @return the started instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * @return this plug-in's node of the Eclipse secure storage
	 */
	public ISecurePreferences getSecurePreferences() {
		return SecurePreferencesFactory.getDefault().node(getBundle().getSymbolicName());
	}
}
