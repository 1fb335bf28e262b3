package un.nattrs.enroutecontrol.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;
import so.kernel.core.KernelEventConstants;

import un.adtcommons.client.visual.KVisualDocument;
import un.nattrs.enroutecontrol.CL_T1;
import un.nattrs.enroutecontrol.client.rules.R_EndOfTransaction;

/**
 * Visual document for the en route control of a T1.
 */

public class VDL_T1 extends KVisualDocument implements CL_T1, Zoomable {

	private static final long serialVersionUID = 1L;

	public VDL_T1() {
		setTitle(lng("T1 En Route Control"));
	}

	public void initializeForms() {
		addForm(new VFL_T1());
	}

	/*
	 * The end-of-transaction dialog follows every final action.
	 */
	protected void initRules() {
		getDocument().addRule(new R_EndOfTransaction(this), KernelEventConstants.OPERATION_DONE);
	}

	// I18N SHORTCUT
	private static String lng(String property) {return IntlObj.createMessage("un.nattrs", property);}

}
