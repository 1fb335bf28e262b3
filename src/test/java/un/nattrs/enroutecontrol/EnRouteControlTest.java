/*
 * Drives the en route control document through its window as a user would. It opens a stored T1
 * from StubServer, fills the control page, presses final action 401 and then checks what was
 * stored. The tests show that each control appends a new numbered entry to the T1's CTL
 * sub-data-set. They also show that a later "En route Control" open counts the stored entries and
 * binds a fresh empty entry, while "View controls" shows the latest one.
 */
package un.nattrs.enroutecontrol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.client.VisualBinder;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.swing.KImageViewer;
import un.nattrs.TestSupport;

import static un.nattrs.TestSupport.*;

/** En route control of a stored T1, a new CTL entry stored with it. */
public class EnRouteControlTest
{
   /**
    * TODAY is formatted once, when the class loads, in the same dd/MM/yyyy pattern that is typed
    * into the date field and later used to read the stored date back.
    */
   private static final String DL = "un.nattrs.enroutecontrol.DL_T1", TODAY = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

   @Before public void setUp() { TestSupport.reset(); }
   @After public void tearDown() { TestSupport.closeAll(); }

   /**
    * Looks the editor up by its tool tip. If no field has that tip, field returns null and getText
    * throws a NullPointerException.
    */
   private static String text(VisualBinder vb, String tip) { return ((JTextComponent)field(vb, tip)).getText(); }

   /** Ticks two flags, fills place, date, time and comments on the control page, presses final 401, Close. */
   private static VisualBinder control(int t1, String place) throws InterruptedException
   {
      VisualBinder vb = TestSupport.open(DL, "En route Control", t1);
      ((AbstractButton)field(vb, "Identity of transport at departure conform flag")).doClick();
      ((AbstractButton)field(vb, "Number of seals conform flag")).doClick();
      ((JTextField)field(vb, "Location of control")).setText(place);
      ((JTextField)field(vb, "Date of control")).setText(TODAY);
      ((JTextField)field(vb, "Time of control")).setText("10:30");
      ((JTextComponent)field(vb, "Comments")).setText("Seals intact");
      // The answer thread must start before the press, as TestSupport.answer requires. It clicks
      // the button named option:1 in the next modal dialog, and join waits for that click or for
      // its 20-second limit.
      Thread t = TestSupport.answer("option:1");
      vb.pressFinalAction(TestSupport.finalAction(vb, 401));
      t.join();
      return vb;
   }

   private static DataSet ctl(int t1, int entry)
   {
      // Entries are fetched by number from the stored T1's normal. The tests read entry 1 after
      // the first control and entry 2 after the second, so numbering starts at 1.
      return ((KNumberedSubDataSet)storedT1(t1).ds("normal").ds("CTL")).getDocument(entry).getNormal();
   }

   @Test public void controlIsStoredWithTheT1() throws InterruptedException
   {
      VisualBinder vb = TestSupport.open(DL, "En route Control", 3);
      assertEquals("TRUCK 35TR900", text(vb, "Identity of transport at departure"));
      assertFalse(field(vb, "Identity of transport at departure").isEnabled());
      assertFalse(field(vb, "Mark of seals").isEnabled());
      // Before any control, the transport and seal fields are read-only and the counter shows 0.
      assertEquals("0", text(vb, "Number of en route controls already done"));
      KImageViewer seal = (KImageViewer)field(vb, "Seals");
      // The seal viewer must show exactly the IMG.SIL bytes stored with T1 3.
      assertArrayEquals((byte[])storedT1(3).ds("normal").get("IMG.SIL").getContent(), seal.getImageBytes());
      assertFalse(seal.isEnabled() || field(vb, "Driver #1").isEnabled());
      vb.close();

      vb = control(3, "Kakavija");
      // The end-of-transaction dialog showed this message, and answering option 1 closed the
      // window.
      assertEquals("En route control is done.", KEndOfTransactionDialog.lastMessage());
      assertFalse(vb.isShowing());
      DataSet t1 = storedT1(3);
      // Storing the control set the T1's status to Conform. Other stored fields, such as the
      // exporter code, are kept.
      assertEquals("Conform", t1.de("status").getString());
      assertEquals("TR5550001", t1.ds("normal").get("CMP.EXP.COD").getString());
      assertEquals(1, ((KNumberedSubDataSet)t1.ds("normal").ds("CTL")).countDocuments());
      DataSet c = ctl(3, 1);
      // The two ticked flags are stored as TRUE and an unticked one as FALSE, not left null.
      assertEquals(Boolean.TRUE, c.get("TPT.DPA.NAM").getContent());
      assertEquals(Boolean.TRUE, c.get("SLS.NBR").getContent());
      assertEquals(Boolean.FALSE, c.get("TPT.BRD.NAM").getContent());
      assertEquals("Kakavija", c.get("LOC").getString());
      assertEquals(TODAY, new SimpleDateFormat("dd/MM/yyyy").format(c.get("DAT").getContent()));
      assertEquals("10:30", new SimpleDateFormat("HH:mm").format(c.get("TIM").getContent()));
      assertEquals("Seals intact", c.get("FRE").getString());

      // On reopening, TMP.NBR and the counter are 1 but the location is empty: the page counts the
      // stored controls and binds a new entry instead of the stored one.
      vb = TestSupport.open(DL, "En route Control", 3);
      assertEquals(1, vb.getBinder().get("TMP.NBR").getInt());
      assertEquals("1", text(vb, "Number of en route controls already done"));
      assertEquals("", text(vb, "Location of control"));
   }

   @Test public void nextControlIsANewEntryAndViewShowsTheLast() throws InterruptedException
   {
      // Two controls on the same T1 give entries 1 and 2 in that order, so the second does not
      // overwrite the first.
      control(3, "Kakavija");
      control(3, "Gjirokaster");
      assertEquals("Kakavija", ctl(3, 1).get("LOC").getString());
      assertEquals("Gjirokaster", ctl(3, 2).get("LOC").getString());

      VisualBinder vb = TestSupport.open(DL, "View controls", 3);
      assertEquals("2", text(vb, "Number of en route controls already done"));
      // Unlike "En route Control", this operation binds the latest stored entry, here the second
      // control's location, and the binder holds both entries.
      assertEquals("Gjirokaster", text(vb, "Location of control"));
      assertEquals(2, ((KNumberedSubDataSet)vb.getBinder().ds("CTL")).countDocuments());

      // no control yet: the page shows 0 and binds a first, empty entry
      vb = TestSupport.open(DL, "View controls", 4);
      assertEquals("0", text(vb, "Number of en route controls already done"));
      assertEquals("", text(vb, "Location of control"));
   }
}
