package un.nattrs.t1gen.client;

import so.i18n.IntlObj;

import un.adtcommons.client.visual.KVisualDocument;
import un.nattrs.t1gen.C_T1Gen;

/**
 * Visual document for the T1 generation from transit SAD.
 */

public class VD_T1Gen extends KVisualDocument implements C_T1Gen {

	private static final long serialVersionUID = 1L;

	public VD_T1Gen() {
		setTitle(lng("T1 Generation from Transit SAD"));
	}

	/*
	 * Forms are added to this visual document through this utility
	 * method.
	 */
	public void initializeForms() {
		// This is the only form, so getVisualFormAt(0) in DC_T1Gen resolves to it.
		addForm(new VF_T1Gen());
	}

	// I18N SHORTCUT
	private static String lng(String property) {return IntlObj.createMessage("un.nattrs", property);}

}
