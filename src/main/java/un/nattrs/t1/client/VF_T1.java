package un.nattrs.t1.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * Visual form for the T1: the header page, the items page, one item of ITM at a time, and the non intrusive
 * inspection page.
 */

public class VF_T1 extends VisualForm {

	private static final long serialVersionUID = 1L;

	public VF_T1() {
		setName(lng("T1"));
	}

	public void initializePages() {
		addPage(new VP_T1());
		addPage(new VP_Itm(), "ITM");
		addPage(new VP_Img());
	}

	// I18N SHORTCUT
	private static String lng(String property) {return IntlObj.createMessage("un.nattrs", property);}
}
