/*
 * Rebuilds the numbered "SADS" section of the current document from a server search driven by the
 * filter fields in its "normal" section. apply first empties the section, then runs document
 * verification; if that fails it consumes the event and stops. Otherwise it sends a copy of
 * "normal" as middle event 2429 and reads back either an "Err_flg" message, an empty list or a
 * list of SAD data sets. Error messages are attached to the same eight filter fields in both
 * failure cases, and each returned SAD becomes one new DS_TransitDecl entry. A server exception or
 * missing result is shown in a modal error dialog instead.
 */
package un.nattrs.t1gen.client.rules;

import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.nattrs.t1gen.C_T1Gen;
import un.nattrs.t1gen.DS_TransitDecl;

/**
 * Fill the transit declarations section of T1 document with all the SADs specified in the filter.
 */
public class R_FillSADModel extends Rule implements C_T1Gen{
    /** This method is executed when the rule is applied  */
    protected void apply(KernelEvent kernelevent){
        Document doc = (Document) kernelevent.getSource();

        DataSet normal = doc.getNormal();

        // The cast relies on "SADS" being a numbered sub data set, which both the reset loop and
        // the append step below use.
        KNumberedSubDataSet decl_sds = (KNumberedSubDataSet)doc.ds("SADS");
        //reset the transit declarations section:
        int totalCount = decl_sds.countDocuments();
        // Entries are numbered from 1, and deleting from the highest number down means each call
        // removes the current last entry. For example, with 3 entries this deletes 3, 2 and then
        // 1.
        for (int i = totalCount; i > 0; i--) {
            decl_sds.deleteDocument(i);
        }
        // Verification runs after the reset, so a failed filter leaves the section empty. The
        // consumed check avoids consuming the event twice.
        if( !doc.documentVerify() ){
            if( ! kernelevent.isConsumed() ) {
                kernelevent.consume();
            }
            return;
        }

        // The request carries a separate DataSet filled from "normal" rather than the document's
        // own section object.
        DataSet source = new DataSet();
        source.copyFrom( doc.ds("normal") );
        TransactionEvent te = doc.applyMiddleEvent(2429, source);
        // Both conditions must hold to read the result. Otherwise control goes to the error dialog
        // and the section stays empty.
        if (te.getException() == null && te.getResult() != null) {
            List sads = (List)te.getResult().de("SADS").getContent();
            // A refused request is reported first: its message goes on the filter fields.
            if (te.getResult().de("Err_flg") != null) {
                // The same eight filter fields receive the message here and in the empty-list
                // branch, so the error shows next to whatever criteria the user entered.
                MessageDestination list = getList(new MessageDestination[]{ normal.ds("CUO").de("COD"),
                                                                            normal.de("TYP"),
                                                                            normal.ds("DEC").de("COD"),
                                                                            normal.ds("CON").de("COD"),
                                                                            normal.ds("EXP").de("COD"),
                                                                            normal.ds("REG").ds("DAT").de("BEG"),
                                                                            normal.ds("REG").ds("DAT").de("END"),
                                                                            normal.de("STA") });
                // The message text comes from the server's "Err_flg" content as is, and the error
                // is registered as a DATA_VERIFY failure.
                setError(list, te.getResult().de("Err_flg").getContentString(), KernelEventConstants.DATA_VERIFY);
                doc.setErrorWindowVisible(true);
            }
            else if (sads.isEmpty()) {
                MessageDestination list = getList(new MessageDestination[]{ normal.ds("CUO").de("COD"),
                                                                            normal.de("TYP"),
                                                                            normal.ds("DEC").de("COD"),
                                                                            normal.ds("CON").de("COD"),
                                                                            normal.ds("EXP").de("COD"),
                                                                            normal.ds("REG").ds("DAT").de("BEG"),
                                                                            normal.ds("REG").ds("DAT").de("END"),
                                                                            normal.de("STA") });
                setError(list, "No SADs found for the given criteria", KernelEventConstants.DATA_VERIFY);
                doc.setErrorWindowVisible(true);
            }
            else {
                Iterator it = sads.iterator();
                while (it.hasNext()) {
                    DataSet  sadDoc= (DataSet)it.next();
                    // Addressing position count+1 places each SAD after the previously added one.
                    // Because the section was emptied above, the first SAD lands at 1, the second
                    // at 2, and so on.
                    DS_TransitDecl decl = (DS_TransitDecl)decl_sds.at(decl_sds.countDocuments()+1);
                    // DID holds the SAD's instance id from its "keys" set, while the visible
                    // fields below come from its "normal" set.
                    decl.de("DID").tryToSetContent( sadDoc.ds("keys").de("instanceId").getContent() );
                    DataSet norm = sadDoc.ds("normal");
                    // copy the identification details
                    DataSet ide = norm.ds("IDE");
                    // Only selected identification fields are copied one by one, whereas REG, AST
                    // and RCP are copied as whole sub sets.
                    decl.ds("IDE").ds("CUO").de("COD").copyFrom(ide.ds("CUO").de("COD"));
                    decl.ds("IDE").ds("TYP").de("SAD").copyFrom(ide.ds("TYP").de("SAD"));
                    decl.ds("IDE").ds("TYP").de("PRC").copyFrom(ide.ds("TYP").de("PRC"));
                    decl.ds("IDE").ds("REG").copyFrom(ide.ds("REG"));
                    decl.ds("IDE").ds("AST").copyFrom(ide.ds("AST"));
                    decl.ds("IDE").ds("RCP").copyFrom(ide.ds("RCP"));
                    // copy company section
                    DataSet cmp = norm.ds("CMP");
                    decl.ds("EXP").de("COD").copyFrom(cmp.ds("EXP").de("COD"));
                    decl.ds("CON").de("COD").copyFrom(cmp.ds("CON").de("COD"));
                    // copy declarant
                    decl.ds("DEC").copyFrom(norm.ds("DEC"));
                    // copy duty amount
                    decl.ds("TAX").de("AMT").copyFrom(norm.ds("FIN").ds("AMT").de("DTY"));
                    // copy guarantee amount
                    decl.ds("GTY").de("AMT").copyFrom(norm.ds("FIN").ds("GTY").de("AMT"));
                    // number of items
                    decl.ds("ITM").de("NBR").copyFrom(norm.ds("PTY").ds("NBR").de("ITM"));
                }
            }

        }else{
            // The rule reports the problem but does not consume the event.
            KOptionPane.showMessageDialog(
                    DesktopMain.sharedInstance(),
                    lng("System error: Server exception in rule "+this.getClass().getName()),
                    lng("ERROR"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /** This is a shortcut to get a string from the internationalisation messages map */
    private static String lng(String key){
        // Messages are looked up in the "un.nattrs" message bundle with the given text as key.
        return IntlObj.createMessage("un.nattrs",key);
    }

}
