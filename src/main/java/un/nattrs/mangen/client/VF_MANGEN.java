/*
 * Defines the form for manifest generation from T1, with a localized name and a single VP_MANGEN
 * page.
 */
package un.nattrs.mangen.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * Visual form for the manifest generation from T1.
 */

public class VF_MANGEN extends VisualForm {

	private static final long serialVersionUID = 1L;

	public VF_MANGEN() {
		setName(lng("Manifest Generation from T1"));
	}

	public void initializePages() {
		addPage(new VP_MANGEN());
	}

	public boolean isTabbedPaneAlwaysVisible() {
		// Returning false means tabs are not forced visible for this one-page form.
		return false;
	}

	// I18N SHORTCUT
	private static String lng(String property) {return IntlObj.createMessage("un.nattrs", property);}
}
