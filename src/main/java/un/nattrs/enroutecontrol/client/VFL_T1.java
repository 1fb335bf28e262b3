package un.nattrs.enroutecontrol.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * Visual form for the en route control: control page, driver images, seal image.
 */

public class VFL_T1 extends VisualForm {

	private static final long serialVersionUID = 1L;

	public VFL_T1() {
		setName(lng("En route Control"));
	}

	public void initializePages() {
		addPage(new VPL_Control());
		addPage(new VPL_Image());
		addPage(new VPL_ImageBis());
	}

	public boolean isTabbedPaneAlwaysVisible() {
		return true;
	}

	// I18N SHORTCUT
	private static String lng(String property) {return IntlObj.createMessage("un.nattrs", property);}
}
