/*
 * Reacts to a finished operation by showing an end-of-transaction dialog that names the final
 * action. When the user picks option 1, it fires a close request for the document carried by the
 * event.
 */
package un.nattrs.enroutecontrol.client.rules;

import javax.swing.JLabel;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;

import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.nattrs.enroutecontrol.CL_T1;
import un.nattrs.enroutecontrol.DL_T1;
import un.nattrs.enroutecontrol.client.VDL_T1;

/**
 * Shows the end-of-transaction dialog once an operation is done.
 */

public class R_EndOfTransaction extends Rule implements CL_T1 {

	private DL_T1 t1;
	private VDL_T1 vd;

	public R_EndOfTransaction(VDL_T1 vd) {
		super();
		this.vd = vd;
		// The document is cast once at construction, so a visual document holding another document
		// type fails here.
		this.t1 = (DL_T1) vd.getDocument();
	}

	public void apply(KernelEvent e) {
		// apply assumes it is registered only for operation-done events; any other event type
		// throws a ClassCastException.
		OperationDoneEvent ev = (OperationDoneEvent) e;

		JLabel labelInfo = new JLabel();
		labelInfo.setOpaque(true);
		
		// For a final action whose human name is Store, the message is Store followed by a space
		// and the localized is done text.
		String msg = ev.getFinalAction().getHumanName() + " " + lng("is done.");
		
		int type = 51;
		KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(), msg, type, labelInfo);
		KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);

		int option = dlg.getOption();
		
		// Option 1 closes the document
		if (option == 1) {
			// The event is fired through the held DL_T1 document, but it targets the document
			// carried by the operation event.
			this.t1.fire(new DoCloseEvent(ev.getDocument()));
		}
	}

	// I18N SHORTCUT
	private static String lng(String property) {return IntlObj.createMessage("un.nattrs", property);}
}
