/*
 * Reacts to an operation-done event by building a message from the final action's human name,
 * showing the end-of-transaction dialog through KEndOfTransactionDialogDisplayer, then firing a
 * close event on the stored D_T1Gen when option 1 is chosen.
 */
package un.nattrs.t1gen.client.rules;

import javax.swing.JLabel;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;

import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.nattrs.t1gen.C_T1Gen;
import un.nattrs.t1gen.D_T1Gen;

/**
 * Shows the end-of-transaction dialog once an operation is done.
 */
public class R_EndOfTransaction extends Rule implements C_T1Gen {

	private D_T1Gen doc;

	public R_EndOfTransaction(D_T1Gen doc) {
		this.doc = doc;
	}

	/**
	 * The cast needs this rule to be registered for operation-done events only; any other event
	 * type throws ClassCastException.
	 */
	public void apply(KernelEvent e) {
		OperationDoneEvent ev = (OperationDoneEvent) e;

		JLabel labelInfo = new JLabel();
		labelInfo.setOpaque(true);

		String msg = ev.getFinalAction().getHumanName() + " " + lng("is done.");

		int type = 51;
		KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(), msg, type, labelInfo);
		KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);

		// Option 1 closes the document; any other option leaves it open.
		if (dlg.getOption() == 1) {
			// The close event names the document carried by the event, but it is fired through the
			// stored doc.
			doc.fire(new DoCloseEvent(ev.getDocument()));
		}
	}

	// I18N SHORTCUT
	private static String lng(String property) {return IntlObj.createMessage("un.nattrs", property);}
}
