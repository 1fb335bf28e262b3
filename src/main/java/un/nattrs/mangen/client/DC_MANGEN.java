/*
 * Wires the manifest-generation document's rules. The one-argument initRules adds only the
 * end-of-transaction rule. The two-argument version adds a language check on GUI init and office
 * lookups on the departure and destination codes. It also adds a table-filling rule fed by five
 * code fields, and a rule that loads the selected T1 when the final action is requested. That
 * version needs the visual document, because it reads the first page of its first form.
 */
package un.nattrs.mangen.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.rules.KR_HTConnector;

import un.nattrs.mangen.D_MANGEN;
import un.nattrs.mangen.client.rules.R_ChkLanguage;
import un.nattrs.mangen.client.rules.R_EndOfTransaction;
import un.nattrs.mangen.client.rules.R_FillTable_T1;
import un.nattrs.mangen.client.rules.R_LoadSelectedT1;

public class DC_MANGEN extends ClientDocument {

	void initRules(D_MANGEN doc) {
		doc.addRule(new R_EndOfTransaction(doc), KernelEventConstants.OPERATION_DONE);
	}

	void initRules(D_MANGEN doc, VD_MANGEN vd) {

		doc.addRule(new R_ChkLanguage(vd, doc), KernelEventConstants.GUI_DOCUMENT_INIT);

		// DECLARATION OF HASH TABLE CONNECTOR RULES

		String languageSuffix = "";
		// With an empty suffix the table name stays UN_CUO_TAB. Both connectors below read this
		// table and are attached to DATA_VERIFY of the DPA and DES code fields, each with its
		// matching NAM field passed as the target.
		String cuo = "UN_CUO_TAB".concat(languageSuffix);
		// Rule for HashTable for the departure office
		KR_HTConnector dpaConnector = new KR_HTConnector(doc, cuo, 0, "CUO_COD", doc.ds("IDE").ds("CUO").ds("DPA").de("NAM"), "CUO_NAM");
		// This to verify the instance of Departure Port
		doc.ds("IDE").ds("CUO").ds("DPA").de("COD").addRule(dpaConnector, KernelEventConstants.DATA_VERIFY);

		// Rule for HashTable for the destination office
		KR_HTConnector desConnector = new KR_HTConnector(doc, cuo, 0, "CUO_COD", doc.ds("IDE").ds("CUO").ds("DES").de("NAM"), "CUO_NAM");
		// This to verify the instance of Destination
		doc.ds("IDE").ds("CUO").ds("DES").de("COD").addRule(desConnector, KernelEventConstants.DATA_VERIFY);

		// One instance is shared: it listens for property changes on the DPA and DES office codes,
		// the CMP EXP and CON codes and the DEC code.
		R_FillTable_T1 ftRule = new R_FillTable_T1();
		
		doc.ds("IDE").ds("CUO").ds("DPA").de("COD").addPropertyChangeListener(ftRule);
		doc.ds("IDE").ds("CUO").ds("DES").de("COD").addPropertyChangeListener(ftRule);
		doc.ds("CMP").ds("EXP").de("COD").addPropertyChangeListener(ftRule);
		doc.ds("CMP").ds("CON").de("COD").addPropertyChangeListener(ftRule);
		doc.ds("DEC").de("COD").addPropertyChangeListener(ftRule);
		
		// The same instance is also registered as a document rule for events of code 2330.
		doc.addRule(ftRule, 2330);

		// The cast relies on VD_MANGEN adding VF_MANGEN, whose first page is a VP_MANGEN; that
		// page must already exist when this method runs.
		VP_MANGEN vp = (VP_MANGEN ) vd.getVisualFormAt(0).getVisualPageAt(0);
		
		R_LoadSelectedT1 selRule = new R_LoadSelectedT1(vp);
		doc.addRule(selRule, KernelEventConstants.FINAL_ACTION_REQUESTED);
		
	}
	
}
