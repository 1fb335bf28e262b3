package un.nattrs.mangen.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.adtcommons.client.visual.KVisualDocument;
import un.nattrs.mangen.C_MANGEN;

/**
 * Visual document for the manifest generation from T1.
 */

public class VD_MANGEN extends KVisualDocument implements C_MANGEN, Zoomable {

	private static final long serialVersionUID = 1L;

	public VD_MANGEN() {
		setTitle(lng("M.G.T.1"));
	}

	/*
	 * Forms are added to this visual document through this utility
	 * method.
	 */
	public void initializeForms() {
		// This is the only form, so getVisualFormAt(0) in DC_MANGEN resolves to it.
		addForm(new VF_MANGEN());
	}

	/*
	 * Hides the verify menu item and toolbar button.
	 */
	protected void initRules() {
		// Verify is hidden from both the menu and the toolbar, so neither entry point stays
		// reachable.
		this.menuItemVerify.setVisible(false);
		this.toolBarVerifyButton.setVisible(false);
	}

	// I18N SHORTCUT
	private static String lng(String property) {return IntlObj.createMessage("un.nattrs", property);}

}
