/*
 * On a matching event, this rule shows an end-of-transaction dialog asking where the report should
 * go, with one mail-as-PDF option. If the user confirms with that option chosen, it marks the
 * criteria for a mailed report and raises the stored middle event on the document.
 */
package un.nattrs.report.client.rules;

import javax.swing.JRadioButton;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;

import un.nattrs.report.C_Report;

public class R_Report extends Rule implements C_Report {
    private int middleEvent;
    /**
     * This stays 0 when the one-argument constructor is used, as in DC_Report, so a send event
     * then matches only an operation with ID 0.
     */
    private int finalOperation;

    public R_Report(int middleEvent) {
        this.middleEvent = middleEvent;
    }
    public R_Report(int middleEvent, int finalOperation)
    {
        this(middleEvent);
        this.finalOperation = finalOperation;
    }
    protected void apply(KernelEvent event)
    {
        // Any non-null event that is not a send event passes, since every event here is a
        // KernelEvent. Send events pass only for the final operation.
        if ((event instanceof 	PrepareDocumentToSendEvent && 
            ((PrepareDocumentToSendEvent)event).getOperation().getID() == finalOperation) ||
            ((event instanceof KernelEvent) && ! (event instanceof PrepareDocumentToSendEvent)))
        {
            
            Document doc = (Document)event.getData();
            // create an End of Transaction dialog
            JRadioButton chkMailReport = new JRadioButton(lng("Mail the report in pdf format"));
            KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(),
                                                                      lng("Report destination"), 9);
            dlg.setTitle(lng("Report"));
            dlg.addSelectionComponent(chkMailReport);
            dlg.show();
            if(dlg.getOption() == 1 && chkMailReport.isSelected())
            {
                
                //request the report by mail
                doc.ds("CRITERIA").de("TYP_REPORT").tryToSetContent(2);
                doc.applyMiddleEvent(middleEvent, doc);
            }
        }
    }
    
    /*** ___________________________-LANGUAGE */    
    private static String lng(String property){return IntlObj.createMessage("un.nattrs", property);}    
}
