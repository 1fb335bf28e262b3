/*
 * Form for the report that holds one page, VP_Report, and never keeps its tab pane always visible.
 */
package un.nattrs.report.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * Form. Procedure for T1 report.
 * 
 */
public class VF_Report extends VisualForm {

	private static final long serialVersionUID = 1L;

	/**
	 * Class Constructor
	 */
	public VF_Report() {
		// The title is the localized message for the key Report from the un.nattrs message set.
		super(lng("Report"));
	}

	/**
	 * Initializes the Pages
	 */
	protected void initializePages() {
		addPage(new VP_Report());
	}

	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

	/*** ___________________________-LANGUAGE */
	private static String lng(String property) {
		return IntlObj.createMessage("un.nattrs", property);
	}
}
