/*
 * Form for T1 validation serials that holds the single VP_Ast page and never keeps its tab pane
 * always visible.
 */
package un.nattrs.serial.t1.ast.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * <h4><b>Form: T1 validation serials</b></h4>
 * 
 */
public class VF_Ast extends VisualForm {

	private static final long serialVersionUID = 1L;

	/**Constructor*/
	public VF_Ast(){
		super();
		// The name is set after the no-argument super constructor, from the un.nattrs message set.
		setName(lng("T1 Validation Series"));
	}
  
	public void initializePages() {
		addPage(new VP_Ast());
	} 

	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

	/*** ___________________________-LANGUAGE */

	public static String lng(String property) {
		return IntlObj.createMessage("un.nattrs", property);
	}
}
