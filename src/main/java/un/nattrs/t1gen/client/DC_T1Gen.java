/*
 * Attaches the rules of a D_T1Gen document. The first initRules overload works on the data alone:
 * it adds a history lookup for the customs office, mandatory and date checks on the registration
 * period, and handlers for event 2428 and operation completion. The second needs the visual
 * document and adds the GUI-init language rule and the final-action rule.
 */
package un.nattrs.t1gen.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.rules.KR_DataMandatory;
import so.kernel.core.rules.KR_HTConnector;

import un.nattrs.t1gen.C_T1Gen;
import un.nattrs.t1gen.D_T1Gen;
import un.nattrs.t1gen.client.rules.R_ChkDate;
import un.nattrs.t1gen.client.rules.R_ChkLanguage;
import un.nattrs.t1gen.client.rules.R_EndOfTransaction;
import un.nattrs.t1gen.client.rules.R_FillSADModel;
import un.nattrs.t1gen.client.rules.R_GenerateT1;

public class DC_T1Gen extends ClientDocument implements C_T1Gen
{
   void initRules(D_T1Gen doc)
   {
      // == History connector for Custom Offices ===
      KR_HTConnector connector = new KR_HTConnector(doc, "UN_CUO_TAB", 0,
         "CUO_COD", doc.ds("CUO").de("NAM"), "CUO_NAM");
      // The connector checks CUO.COD on verify against the UN_CUO_TAB history table, paired with
      // CUO.NAM.
      doc.ds("CUO").de("COD").addRule(connector, KernelEventConstants.DATA_VERIFY);

      // == Mandatory Rules ===
      doc.de("TYP").addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
      // BEG and END each get the mandatory rule and then the date check, both on data verify.
      doc.ds("REG").ds("DAT").de("BEG").addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
      doc.ds("REG").ds("DAT").de("END").addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
      doc.ds("REG").ds("DAT").de("BEG").addRule(new R_ChkDate(), KernelEventConstants.DATA_VERIFY);
      doc.ds("REG").ds("DAT").de("END").addRule(new R_ChkDate(), KernelEventConstants.DATA_VERIFY);
      doc.addRule(new R_FillSADModel(), 2428);
      doc.addRule(new R_EndOfTransaction(doc), KernelEventConstants.OPERATION_DONE);
   }

   void initRules(D_T1Gen doc, VD_T1Gen vd)
   {
      doc.addRule(new R_ChkLanguage(vd, doc), KernelEventConstants.GUI_DOCUMENT_INIT);
      // The cast assumes that the first page of the first form is a VP_T1Gen. Any other page type
      // throws ClassCastException.
      doc.addRule(new R_GenerateT1((VP_T1Gen)vd.getVisualFormAt(0).getVisualPageAt(0)), KernelEventConstants.FINAL_ACTION_REQUESTED);
   }
}
