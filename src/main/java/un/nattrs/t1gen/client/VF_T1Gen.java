package un.nattrs.t1gen.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * Visual form for the T1 generation from transit SAD.
 */

public class VF_T1Gen extends VisualForm {

	private static final long serialVersionUID = 1L;

	public VF_T1Gen() {
		setName(lng("T1 Generation from Transit SAD"));
	}

	public void initializePages() {
		// This is the only page. DC_T1Gen casts page 0 to VP_T1Gen.
		addPage(new VP_T1Gen());
	}

	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

	// I18N SHORTCUT
	private static String lng(String property) {return IntlObj.createMessage("un.nattrs", property);}
}
