/*
 * While the document is being prepared for sending, collects the rows selected in VP_MANGEN's
 * table and stores two lists in the current data set. T1S holds column 10 of each selected row.
 * T1S_AST_NBR holds columns 0, 2 and 3 joined by spaces. Both lists follow row order, so the same
 * index in each refers to the same row. With nothing selected, it shows a message and consumes the
 * event.
 */
package un.nattrs.mangen.client.rules;

import java.util.ArrayList;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.nattrs.mangen.C_MANGEN;
import un.nattrs.mangen.client.VP_MANGEN;

public class R_LoadSelectedT1 extends Rule implements C_MANGEN {

	private VP_MANGEN vp;

	public R_LoadSelectedT1(VP_MANGEN vp) {
		this.vp = vp;
	}

	protected void apply(KernelEvent kernelevent) {

		int nbTotal = vp.table.getRowCount();
		
		ArrayList keys = new ArrayList();
		ArrayList regNbr = new ArrayList();

		for (int l = 0; l < nbTotal; l++) {
			if (vp.table.isRowSelected(l)) {
				keys.add(vp.table.getValueAt(l, 10));
				// For example, a row with "A", "B" and "C" in columns 0, 2 and 3 gives "A B C".
				regNbr.add(vp.table.getValueAt(l, 0) + " "
						+ vp.table.getValueAt(l, 2) + " "
						+ vp.table.getValueAt(l, 3));
			}
		}

		// With no rows selected, the event is consumed and T1S and T1S_AST_NBR are left as they are.
		if (keys.size() <= 0) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Please select at least one T1"));
			kernelevent.consume();
			return;
		}

		// The cast comes after the empty check, so the consume path does not depend on the event's
		// type.
		PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent) kernelevent;

		// Each element is added when it is missing and otherwise overwritten, so a repeated send
		// replaces the earlier selection.
		if (ev.getCurrentDataSet().de("T1S") == null)
			ev.getCurrentDataSet().add("T1S").tryToSetContent(keys);
		else
			ev.getCurrentDataSet().de("T1S").tryToSetContent(keys);

		if (ev.getCurrentDataSet().de("T1S_AST_NBR") == null)
			ev.getCurrentDataSet().add("T1S_AST_NBR").tryToSetContent(regNbr);
		else
			ev.getCurrentDataSet().de("T1S_AST_NBR").tryToSetContent(regNbr);
	}
	
	private static String lng(String property) {
		return IntlObj.createMessage("un.nattrs", property);
	}

}
