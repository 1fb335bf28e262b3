/*
 * Reacts to a finished server operation on the T1 document. It shows any server warning text
 * first, then stops without a dialog for a fixed list of operation IDs. For registration or
 * validation IDs it copies the returned serial number, serial character and server date into the
 * document; other IDs get a generic message. It then shows an end-of-transaction dialog with two
 * print boxes and an e-mail recipient. After the dialog it fires print, send-mail, close and
 * new-document events according to what was selected and the option chosen.
 */
package un.nattrs.t1.client.rules;

import java.awt.BorderLayout;
import java.util.Calendar;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import so.i18n.IntlFormat;
import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.client.KVisualDocument;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Operation;
import so.kernel.core.Rule;
import so.kernel.core.events.CommitedServerEvent;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.SendMailEvent;
import so.kernel.core.events.StartOperationEvent;
import so.swing.KOptionPane;

import un.kernel.client.KOuterPage;
import un.nattrs.sharedUtils.ServerDateTime;
import un.nattrs.t1.C_T1;
import un.nattrs.t1.D_T1;
import un.nattrs.t1.client.VD_T1;

/**
 * This will popup the dialog after the operation is done.
 * 
 * Stores the registration or validation numbers returned by the server in the document
 * and offers printing, mailing and closing of the document.
 * 
 */
public class VR_Done extends Rule implements C_T1
{
   /**
    * Document that receives the returned numbers and on which every follow-up event is fired.
    */
   D_T1 t1;
   /**
    * Visual document, used only as the owner of the mail panel.
    */
   VD_T1 vd;
   public VR_Done(D_T1 t1, VD_T1 vd)
   {
      this.t1 = t1;
      this.vd = vd;
   }

   public void apply(KernelEvent e)
   {
      // The cast means this rule must be registered only for operation-done events; any other
      // event type throws ClassCastException.
      OperationDoneEvent ev = (OperationDoneEvent)e;
      String message = null, arg = null;
      Operation op = ev.getFinalAction();
      // Result data sent back by the server; every returned value below is looked up in it by
      // element name.
      DataSet set = ev.getServerEvent().getDataSet();
      DataField serialNbr, serialChar;
      // The server date comes from the event, not the local clock, and is used for every DAT field
      // and for the message text.
      ServerDateTime s_date = new ServerDateTime();
      s_date.initServerDateTime(t1, e);
      Calendar s_cal = Calendar.getInstance();
      s_cal.setTime(s_date);

      // This runs before the operation ID checks, so operations that return without a dialog still
      // show the server's WMG text.
      if(set.de("WMG")!=null && set.de("WMG").getContentString()!=null)
         KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), set.de("WMG").getContentString());

      // operations without end-of-transaction dialog
      if(op.getID()==264 ||
         op.getID()==266 ||
         op.getID()==277 ||
         op.getID()==272 ||
         op.getID()==276 ||
         op.getID()==282 ||
         op.getID()==283 ||
         op.getID()==291 ||
         op.getID()==287 ||
         op.getID()==290 ||
         op.getID()==289)
         return;

      // Registration branch: the barcode and the registered number, character and date go into IDE
      // and IDE.REG.
      if(op.getID()==260 ||
         op.getID()==286 ||
         op.getID()==268 ||
         op.getID()==299)
      {
         // == REGISTRATIONS ==
         serialNbr = set.de("T1 result registered serial number");
         serialChar = set.de("T1 result registered serial character");
         t1.ds("IDE").de("BAR").tryToSetContent(set.de("BAR").getContent());
         t1.ds("IDE").ds("REG").de("NBR").tryToSetContent(serialNbr.getContent());
         t1.ds("IDE").ds("REG").de("SER").tryToSetContent(serialChar.getContent());
         t1.ds("IDE").ds("REG").de("DAT").tryToSetContent(s_date);
         // The year is that of s_date, the registration date stored above.
         int curYear = s_cal.get(Calendar.YEAR);

         // The year and date are joined into the pattern before formatting, so only {0} is left to
         // be replaced by the serial number.
         arg = "Registration is done # " + curYear + " {0}'\n' On  " + s_date;
         message = lng(arg, new Object[]{serialNbr.getContent()});
      }
      else if(op.getID()==278 ||
              op.getID()==274 ||
              op.getID()==284 ||
              op.getID()==285 ||
              op.getID()==280)
      {
         // == VALIDATIONS ==
         serialNbr = set.de("T1 result validated serial number");
         // Validation branch: the values go into IDE.AST instead of IDE.REG.
         serialChar = set.de("T1 result validated serial character");
         t1.ds("IDE").ds("AST").de("NBR").tryToSetContent(serialNbr.getContent());
         t1.ds("IDE").ds("AST").de("SER").tryToSetContent(serialChar.getContent());
         t1.ds("IDE").ds("AST").de("DAT").tryToSetContent(s_date);
         // NCF is set to false on every validation.
         t1.ds("IDE").de("NCF").tryToSetContent(Boolean.FALSE);
         int curYear = s_cal.get(Calendar.YEAR);

         // Only these three validation IDs also stamp the server date into IDE.TER.DAT.
         if(op.getID()==284 || op.getID()==285 || op.getID()==280)
            t1.ds("IDE").ds("TER").de("DAT").tryToSetContent(s_date);

         arg = "Validation is done # " + curYear + " {0}'\n' On  " + s_date;
         message = lng(arg, new Object[]{serialNbr.getContent()});
      }
      else
         message = lng("{0} done.", new Object[]{op.getHumanName()});

      // == DIALOG and PRINT and NEW ====
      int type = 51;
      // Operations 258 and 260 get dialog type 55 (51 + 4) instead of 51. They are also the only
      // ones for which option 4 below opens a new document. 258 is not in the registration list,
      // so it shows the generic message.
      KEndOfTransactionDialog dlg;
      if(op.getID()==258 ||
         op.getID()==260)
         dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(), message, type+4);
      else
         dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(), message, type);

      // == generate print selections ==
      JCheckBox printDocument = new JCheckBox(lng("Print T1 document, customised"));
      dlg.addSelectionComponent(printDocument);
      JCheckBox printDocumentCondensed = new JCheckBox(lng("Print Hardcopy"));
      dlg.addSelectionComponent(printDocumentCondensed);

      // == generate mailing list ==
      KOuterPage mailPanel = new KOuterPage(vd);
      mailPanel.setLayout(new BorderLayout(15, 0));

      JCheckBox sendTo = new JCheckBox(lng("e-Mail to:"));
      mailPanel.add(BorderLayout.WEST, sendTo);
      JComboBox destinee = KOuterPage.getComboBoxPool().getKComboBox();
      mailPanel.add(BorderLayout.CENTER, destinee);
      // Temporary field bound to the combo box. Its text is read as the mail recipient after the
      // dialog returns.
      DataField fld_destinee = mailPanel.tmp("fld_destinee");
      mailPanel.addFacet(destinee, fld_destinee, KVisualDocument.fmt_ANY35(), "history_email_recievers");
      dlg.addSelectionComponent(mailPanel);
      
      dlg.show();
      // The check boxes and the option are read only after show returns, so all the actions below
      // use the user's final choices.
      int option = dlg.getOption();

      // == perform actions with DataFields ==
      if(printDocument.isSelected())
      {
         // Each print box fires its own event code, 2150 or 2151, so choosing both prints twice.
         t1.fire(new KernelEvent(t1, 2150));
      }
      if(printDocumentCondensed.isSelected())
      {
         t1.fire(new KernelEvent(t1, 2151));
      }
      if(sendTo.isSelected())
      {
         SendMailEvent sme = new SendMailEvent(t1);
         // A single recipient is added. If nothing was entered, getString("") yields the empty
         // string.
         sme.addTo(fld_destinee.getString(""));
         sme.setSubject("Subject");
         sme.setContent("Body");
         // The attachment uses the committed server event when there is one, and otherwise only
         // the document.
         if(ev.getServerEvent() instanceof CommitedServerEvent)
            sme.addAttachment(t1, (CommitedServerEvent)ev.getServerEvent());
         else
            sme.addAttachment(t1);
         t1.fire(sme);
      }
      // Option 1 closes the document whatever the operation was.
      if(option==1)
         t1.fire(new DoCloseEvent(ev.getDocument()));
      if(option==4 && (op.getID()==258 ||
                       op.getID()==260))
      {
         // The current document is closed before the New operation is started on a fresh D_T1
         // document.
         t1.fire(new DoCloseEvent(ev.getDocument()));
         t1.fire(new StartOperationEvent(t1, "un.nattrs.t1.D_T1", "New"));
      }
   }

   private static String lng(String property)
   {
      // Both helpers look up text in the un.nattrs message bundle.
      return IntlObj.createMessage("un.nattrs", property);
   }

   private static String lng(String format, Object argument)
   {
      return IntlFormat.createMessage("un.nattrs", format, argument);
   }
}
