package un.nattrs.t1.client;

import so.i18n.IntlObj;

import un.adtcommons.client.visual.KVisualDocument;
import un.nattrs.t1.C_T1;

/**
 * Visual document for the T1.
 */

public class VD_T1 extends KVisualDocument implements C_T1 {

	private static final long serialVersionUID = 1L;

	public VD_T1() {
		setTitle(lng("T1"));
	}

	/*
	 * Forms are added to this visual document through this utility
	 * method.
	 */
	public void initializeForms() {
		addForm(new VF_T1());
	}

	// I18N SHORTCUT
	private static String lng(String property) {return IntlObj.createMessage("un.nattrs", property);}

}
