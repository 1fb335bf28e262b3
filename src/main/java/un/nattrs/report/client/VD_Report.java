/*
 * Visual document for the report: it adds the single report form when forms are initialized and
 * supplies null in place of an ask-user-to-save rule.
 */
package un.nattrs.report.client;

import so.kernel.client.VisualDocument;
import so.kernel.core.Rule;

/**
 * <h4><b>The Report Visual Document</b></h4>
 * 
 */
public class VD_Report extends VisualDocument {

	private static final long serialVersionUID = 1L;

	/**
	 * <h4><b>Constructor</b></h4>
	 * 
	 */
	public VD_Report() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see so.kernel.client.VisualDocument#initializeForms()
	 */
	protected void initializeForms() {
		addForm(new VF_Report());
	}

	protected Rule getAskUserToSaveRule() {
		return null;
	}
}
