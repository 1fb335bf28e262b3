/*
 * Drives the search-and-generate window that builds a T1 from a transit SAD. Each test fills the
 * filter through the document, fires the search and reads the result table. Generating from the
 * selected row opens a new `D_T1` window, which is then completed and stored. Server-side
 * behaviour is steered through `StubServer` settings: authorised offices, warnings and denied
 * access. `setUp` and `tearDown` reset that shared static state around every test.
 */
package un.nattrs.t1gen;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.client.KVisualPage;
import so.kernel.client.VisualBinder;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.server.StubServer;
import so.swing.KOptionPane;
import so.util.calendar.DateValue;
import un.adtcommons.client.swing.KTable;
import un.nattrs.TestSupport;

import static un.nattrs.TestSupport.*;
import un.nattrs.t1.D_T1;
import un.nattrs.t1gen.client.VP_T1Gen;

/** Search transit SADs (2428) and generate a T1 from the selected one (final action 301). */
public class T1GenTest
{
   /**
    * Read once when the class loads; it is embedded in the expected references and messages.
    */
   private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

   @Before public void setUp() { TestSupport.reset(); }
   @After public void tearDown() { TestSupport.closeAll(); StubServer.reset(); }

   /**
    * Opened with a null id, so the generator starts with no stored document.
    */
   private static VisualBinder open() { return TestSupport.open("un.nattrs.t1gen.D_T1Gen", "T1 Generation", null); }

   /**
    * The `long` constant keeps `d * 86400000` from overflowing `int`: `day(-40)` is 3,456,000,000
    * ms before now, more than `Integer.MAX_VALUE`.
    */
   private static Date day(int d) { return new DateValue(System.currentTimeMillis() + d * 86400000L); }

   /** Fills the filter through the document and presses Search. */
   private static void search(VisualBinder vb, String typ, String office, Date from, Date to)
   {
      Document d = vb.getBinder();
      d.de("TYP").tryToSetContent(typ);
      d.get("CUO.COD").tryToSetContent(office);
      d.get("REG.DAT.BEG").tryToSetContent(from);
      d.get("REG.DAT.END").tryToSetContent(to);
      // The values go through the document rather than the widgets, so page formats and parsing
      // are bypassed; the event then runs the search rules on what was set.
      vb.fireButtonEvent(2428);
   }

   /**
    * Casts the first page to the generator page; any other page type throws `ClassCastException`.
    */
   private static KTable table(VisualBinder vb) { return ((VP_T1Gen)vb.getVisualDocument().getPages().get(0)).getTable(); }

   private static VisualBinder t1Window()
   {
      // Returns the first open binder whose document is a `D_T1`, or null when no T1 window is
      // open.
      for (VisualBinder vb : VisualBinder.openBinders()) if (vb.getBinder() instanceof D_T1) return vb;
      return null;
   }

   private static JComboBox<?> officeCombo(Component c)
   {
      // Searches depth-first from the given component and returns the first combo whose tooltip
      // matches exactly.
      if (c instanceof JComboBox && "Custom Office Code".equals(((JComponent)c).getToolTipText())) return (JComboBox<?>)c;
      if (c instanceof Container) for (Component k : ((Container)c).getComponents()) if (officeCombo(k) != null) return officeCombo(k);
      return null;
   }

   @Test public void searchAndGenerateT1() throws Throwable
   {
      VisualBinder vb = open();
      Document d = vb.getBinder();
      assertEquals(vb.getVisualDocument().getLocale().getLanguage(), d.de("LNG").getContent());
      // With no authorised-offices setting the combo lists 5 offices; the next test restricts it
      // to 2.
      assertEquals(5, officeCombo(vb).getItemCount());
      search(vb, "Import", "AL001", day(-40), day(0));
      assertEquals("Central Office", d.get("CUO.NAM").getContent());
      KTable t = table(vb);
      assertEquals(2, t.getRowCount());
      StringBuilder row = new StringBuilder();
      // Columns 5 and 8 hold dates that depend on today, so only whether they are `Date` values is
      // appended; this leaves "true" at those two places in the expected row.
      for (int c = 0; c < 20; c++) row.append(c == 5 || c == 8 ? t.getValueAt(0, c) instanceof Date : t.getValueAt(0, c)).append(' ');
      assertEquals("AL001 IM 4000 I 15 true L 12 true R 33 1250.5 3000.0 2 DEC01 101 " + YEAR + " IT0012345 AL7001 1 ", row.toString());
      // The second row differs at column 4: "16" instead of "15".
      assertEquals("16", t.getValueAt(1, 4));

      t.setRowSelectionInterval(0, 0);
      // The first row is selected and final action 301 is answered with "option:1" (Close), which
      // must close the generator window itself.
      press(vb, 301, a("option:1"));
      assertEquals("T1 Generation is done.", KEndOfTransactionDialog.lastMessage());
      assertFalse(VisualBinder.openBinders().contains(vb));

      VisualBinder w = t1Window();
      assertTrue(w.isShowing());
      Document n = w.getBinder();
      assertEquals("Generated T1 from SAD", n.getOperationClassName());
      // Fourteen fields copied from the selected SAD, for example the declarant "DEC01", the
      // guarantee amount 3000.0 and 2 items.
      assertEquals("T1 AL001 DEC01 Balkan Forwarding IT0012345 AL7001 I 15 AL001 3000.0 2 30 TRUCK AB123CD DRS",
         vals(n, "IDE.TYP.TRS", "IDE.CUO.DPA.COD", "DEC.COD", "DEC.NAM", "CMP.EXP.COD", "CMP.CON.COD", "IDE.RGD.SRD",
              "IDE.RGD.NRD", "TRS.COF", "FIN.GAR.AMT", "PTY.NBR.ITM", "PTY.NBR.PCK", "TPT.MOT.BRD.NAM", "TPT.LOP.COD"));
      // an import: the SAD's empty destination country becomes the client's
      assertEquals("IT Italy AL Albania ", vals(n, "GEN.CTY.EPT.COD", "GEN.CTY.EPT.NAM", "GEN.CTY.DES.COD", "GEN.CTY.DES.NAM", "IDE.CUO.DES.COD"));
      // Item 1 carries its previous-document link as "IM1/<year>-I-15", built from the SAD; item 2
      // has none and reads "null".
      assertEquals("20 RSS 1-20 CT 84713000 Portable computers 250.0 MSCU1234567 IM1/" + YEAR + "-I-15",
         vals(n, "ITM.1.PCK.NBR", "ITM.1.PCK.MRK", "ITM.1.PCK.TYP.COD", "ITM.1.TAR.HSC.NB1", "ITM.1.GDS.DSC", "ITM.1.VIT.WGT.GRS",
              "ITM.1.GDS.CTN.CT1", "ITM.1.LNK.TPT"));
      assertEquals("10 RSS Box Mobile phones null", vals(n, "ITM.2.PCK.NBR", "ITM.2.PCK.MRK", "ITM.2.PCK.TYP.NAM", "ITM.2.GDS.DSC", "ITM.2.LNK.TPT"));
      // locked but for what must be completed
      for (String p : new String[]{"DEC.COD", "CMP.EXP.NAM", "GEN.CTY.DES.COD", "TRS.COF", "FIN.GAR.AMT", "ITM.1.GDS.DSC", "ITM.2.GDS.CTN.CT1"})
         assertFalse(p, n.get(p).isEnabled());
      for (String p : new String[]{"IDE.CUO.DES.COD", "DEC.REP", "PTY.NBR.LDL", "TRS.SLS.NBR", "FIN.GAR.COD", "ITM.1.ATT.AT1.COD", "ITM.2.TAR.HSC.TMP"})
         assertTrue(p, n.get(p).isEnabled());
   }

   @Test public void searchChecksAndFailures()
   {
      // Restricts the offices to two, which the combo then shows.
      StubServer.setSetting("server.authorizedOffices", "AL002,AL003");
      VisualBinder vb = open();
      Document d = vb.getBinder();
      assertEquals(2, officeCombo(vb).getItemCount());
      // type and dates mandatory, then a from-date after the to-date: errors and nothing asked
      search(vb, null, null, null, null);
      assertNotNull(d.de("TYP").getError());
      assertNotNull(d.get("REG.DAT.BEG").getError());
      search(vb, "Export", null, day(0), day(-5));
      assertEquals("The from-date is after the to-date", d.get("REG.DAT.BEG").getError());
      assertEquals("The from-date is after the to-date", d.get("REG.DAT.END").getError());
      // Neither invalid search may have sent a request under 2429 to the stub server.
      assertNull(StubServer.lastRequest(2429));

      search(vb, "Export", "AL002", day(-40), day(0));
      assertEquals(1, table(vb).getRowCount());
      // Column 3 holds the SAD type; "E" for an export.
      assertEquals("E", table(vb).getValueAt(0, 3));
      // nothing found: the list emptied, the filter fields marked, the error window shown
      search(vb, "Export", "AL002", day(-40), day(-30));
      // A range with no SADs clears the earlier row and marks the filter fields.
      assertEquals(0, table(vb).getRowCount());
      assertEquals("No SADs found for the given criteria", d.de("TYP").getError());
      assertEquals("No SADs found for the given criteria", d.get("CUO.COD").getError());
      assertTrue(d.isErrorWindowVisible());
      // refused request: its message the same way
      search(vb, "Import", "AL001", day(-40), day(0));
      // AL001 is outside the authorised offices, so the refusal leaves the table empty and puts
      // the server's message on the end date.
      assertEquals(0, table(vb).getRowCount());
      assertEquals("You are not authorized for the customs office AL001", d.get("REG.DAT.END").getError());
      // Hidden so the error window does not stay open after the test.
      d.setErrorWindowVisible(false);
   }

   @Test public void generateBranches() throws Throwable
   {
      VisualBinder vb = open();
      search(vb, "Export", "AL002", day(-40), day(0));
      // no row selected: a message, the request consumed
      press(vb, 301, a("ok"));
      assertEquals("Please select a declaration!", KOptionPane.lastMessage());
      assertNull(t1Window());
      assertTrue(StubServer.stored("T1Gen").isEmpty());

      // an export: the SAD's empty export country becomes the client's
      table(vb).setRowSelectionInterval(0, 0);
      // "option:2" (View) keeps the generator open while the new T1 window appears.
      press(vb, 301, a("option:2"));
      assertTrue(vb.isShowing());
      Document n = t1Window().getBinder();
      assertEquals("AL Albania GR Greece EX0/" + YEAR + "-E-7",
         vals(n, "GEN.CTY.EPT.COD", "GEN.CTY.EPT.NAM", "GEN.CTY.DES.COD", "GEN.CTY.DES.NAM", "ITM.1.LNK.TPT"));
      assertTrue(n.get("IDE.CUO.DES").isEnabled());
      // the header page completes it: locked fields read-only, the mandatory ones filled, the time limit last
      VisualBinder w = t1Window();
      KVisualPage h = w.getVisualDocument().getPages().get(0);
      // Header fields taken from the SAD are read-only on the page as well as in the document.
      assertFalse(field(h, "Control office - code").isEnabled());
      ((JComboBox<?>)field(h, "Office of destination - code")).setSelectedItem("AL003");
      String[][] entries = {{"Control result", "A1"}, {"Seals - number", "2"}, {"Seals - identity", "S-9"}, {"Guarantee - code", "G-77"}};
      for (String[] e : entries) ((JTextComponent)field(h, e[0])).setText(e[1]);
      assertFalse(w.verify());
      // Every other mandatory field has been filled, so the time limit must be the only error
      // left.
      assertEquals("[TRS.LIM.DAT: Mandatory field]", n.getErrors().toString());
      n.setErrorWindowVisible(false);
      ((JTextComponent)field(h, "Time limit - date")).setText(new SimpleDateFormat("dd/MM/yyyy").format(day(5)));
      // "option:1" closes this T1 window, which is why `t1Window()` can return null further down.
      press(w, 260, a("option:1"));
      assertTrue(KEndOfTransactionDialog.lastMessage().startsWith("Registration is done # " + YEAR + " "));
      // The most recently stored T1 is the one just registered.
      DataSet t1 = StubServer.stored("T1").get(StubServer.stored("T1").size() - 1).ds("normal");
      assertEquals("AL003 A1 2 S-9 G-77 AL002", vals(t1, "IDE.CUO.DES.COD", "TRS.CTL", "TRS.SLS.NBR", "TRS.SLS.IDE", "FIN.GAR.COD", "IDE.CUO.DPA.COD"));
      // Both sides go through `StubServer.day`, so only the day is compared, not the time typed or
      // stored.
      assertEquals(StubServer.day(day(5)), StubServer.day((Date)t1.get("TRS.LIM.DAT").getContent()));

      // no right to start "Generated T1 from SAD"
      StubServer.setSetting("access.denied", "251");
      // Two answers are queued: "ok" for the access-denied message and "option:2" for the
      // generator's end dialog; the null window check shows that no T1 opened.
      press(vb, 301, a("ok"), a("option:2"));
      assertEquals("You do not have the access rights", KOptionPane.lastMessage());
      assertNull(t1Window());
   }
}
