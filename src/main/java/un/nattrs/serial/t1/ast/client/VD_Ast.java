/*
 * Visual document for the T1 validation series: its title comes from the un.nattrs message bundle,
 * and it has the single form VF_Ast.
 */
package un.nattrs.serial.t1.ast.client;

import so.i18n.IntlObj;

import un.adtcommons.client.visual.KVisualDocument;
import un.nattrs.serial.t1.ast.C_Ast;

/**
 * Visual document for the T1 validation series.
 */

public class VD_Ast extends KVisualDocument implements C_Ast {

	private static final long serialVersionUID = 1L;

	public VD_Ast() {
		setTitle(lng("T1 Validation Series"));
	}

	public void initializeForms() {
		// This one form is the whole content of the document's window.
		addForm(new VF_Ast());
	}

	// I18N SHORTCUT
	private static String lng(String property) {return IntlObj.createMessage("un.nattrs", property);}

}
