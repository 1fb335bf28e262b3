/*
 * After an operation finishes, shows an end-of-transaction dialog with the manifest reference
 * taken from the server's result, then acts on the option chosen there. Option 1 closes the
 * document. Option 2 opens the generated manifest for viewing and then closes it. Option 4 closes
 * it and starts a new manifest generation. A result that carries an ERR data set shows nothing.
 */
package un.nattrs.mangen.client.rules;

import javax.swing.JLabel;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.StartOperationEvent;

import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.nattrs.mangen.C_MANGEN;
import un.nattrs.mangen.D_MANGEN;

public class R_EndOfTransaction extends Rule implements C_MANGEN {

	private D_MANGEN doc;

	public R_EndOfTransaction(D_MANGEN doc) {
		this.doc = doc;
	}

	/**
	 * The event is cast to OperationDoneEvent, so this rule must only be bound to that event type;
	 * the result read is the server event's current data set.
	 */
	public void apply(KernelEvent e) {
		OperationDoneEvent ev = (OperationDoneEvent) e;
		DataSet result = ev.getServerEvent().getCurrentDataSet();
		
		if (result.ds("ERR") != null)
			return;

		JLabel labelInfo = new JLabel();
		labelInfo.setOpaque(true);
		
		// MID is read with no null check, so a result without ERR is expected to carry it.
		String conf = result.de("MID").getContentString();
		
		KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(
				DesktopMain.sharedInstance(),
				lng("Generation successful of Manifest") + " \n"
						+ lng("Reference:") + " " + conf + "\n", labelInfo);

		KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);

		// Options other than 1, 2 and 4 fire no event, and the document stays open.
		int option = dlg.getOption();

		// close
		if (option == 1) {
			doc.fire(new DoCloseEvent(ev.getDocument()));
		}

		// view the generated manifest, then close
		if (option == 2) {
			// With no keys data set, option 2 returns before the close, so the document is neither
			// viewed nor closed.
			if (result.ds("keys") == null)
				return;
			doc.fire(new StartOperationEvent(doc,"un.asyman.Gen.D_Gen", "View", result.ds("keys")));
			doc.fire(new DoCloseEvent(ev.getDocument()));
		}

		// close and start a new manifest generation
		if (option == 4) {
			// The close is fired before the new generation starts, so the current document is
			// closed first.
			doc.fire(new DoCloseEvent(ev.getDocument()));
			doc.fire(new StartOperationEvent(doc,"un.nattrs.mangen.D_MANGEN", "Manifest Generation"));
		}

	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.nattrs", property);
	}
}
