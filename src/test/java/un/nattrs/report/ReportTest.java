/*
 * Tests the three T1 report windows, each opened from D_Report with its own operation. A test
 * checks the title strip and LNG, sets the office criteria through their combos and the period by
 * content, then presses the report button by event number. It answers the "Report destination"
 * dialog by ticking mailing and choosing an option. With mailing ticked and option 1, StubServer
 * records the request and a mailing text; otherwise nothing is recorded.
 */
package un.nattrs.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.Predicate;

import javax.swing.JComboBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import so.kernel.client.VisualBinder;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Document;
import so.kernel.server.StubServer;
import so.swing.KTitleStripe;
import so.util.calendar.DateValue;
import un.nattrs.TestSupport;

/** T1 reports (due, arrived, late) asked by criteria and mailed by the report server. */
public class ReportTest
{
   /**
    * Text of the check box in the destination dialog. Listing it first in the answers ticks it
    * before the option button is pressed.
    */
   private static final String MAIL = "Mail the report in pdf format";

   @Before public void setUp() { TestSupport.reset(); }
   @After public void tearDown() { TestSupport.closeAll(); }

   /**
    * Depth-first search that returns the first component matching p, or null if none does. Each
    * child is tested before its own children, so a matching container wins over its contents.
    */
   private static Component find(Container c, Predicate<Component> p)
   {
      for (Component k : c.getComponents())
      {
         Component f = p.test(k) ? k : k instanceof Container ? find((Container)k, p) : null;
         if (f != null) return f;
      }
      return null;
   }

   /**
    * The title is the label text of the first KTitleStripe in the window. The cast throws if the
    * window has none.
    */
   private static String title(VisualBinder vb) { return ((KTitleStripe)find(vb, k -> k instanceof KTitleStripe)).getLabel().getText(); }

   /** Picks the code in the office combo with that tool tip, as a user does. */
   private static void office(VisualBinder vb, String tip, String code)
   {
      // Unlike TestSupport.field, this matches only ElfField wrappers and selects the code in
      // their first child, the combo.
      ElfField f = (ElfField)find(vb, k -> k instanceof ElfField && tip.equals(((ElfField)k).getToolTipText()));
      ((JComboBox<?>)f.getComponent(0)).setSelectedItem(code);
   }

   /** Presses the report button and answers the "Report destination" dialog. */
   private static void press(VisualBinder vb, int event, String... answers) throws InterruptedException
   {
      Thread t = TestSupport.answer(answers);
      TestSupport.find(vb, "event:" + event).doClick();
      t.join();
   }

   @Test public void lateReportIsMailed() throws InterruptedException
   {
      VisualBinder vb = TestSupport.open("un.nattrs.report.D_Report", "Report_late", null);
      Document d = vb.getBinder();
      assertEquals("List of Late T1", title(vb));
      // LNG is filled with the default locale's language as soon as the window opens.
      assertEquals(Locale.getDefault().getLanguage(), d.get("LNG").getString());

      office(vb, "Office of Departure", "AL002");
      assertEquals("Port Office", d.get("CRITERIA.CUO.DEP.NAM").getString());
      // An unknown code such as ZZ999 sets an error on the code and leaves the name empty. A known
      // code then clears the error and fills the name.
      office(vb, "Office of Arrival", "ZZ999");
      assertNotNull(d.get("CRITERIA.CUO.ARR.COD").getError());
      assertNull(d.get("CRITERIA.CUO.ARR.NAM").getContent());
      office(vb, "Office of Arrival", "AL003");
      assertNull(d.get("CRITERIA.CUO.ARR.COD").getError());
      assertEquals("South Border Office", d.get("CRITERIA.CUO.ARR.NAM").getString());
      // The period starts on the first day of the current year.
      Calendar c = Calendar.getInstance();
      c.set(Calendar.DAY_OF_YEAR, 1);
      d.get("CRITERIA.REG.STA").tryToSetContent(new DateValue(c.getTime()));
      d.get("CRITERIA.REG.END").tryToSetContent(new DateValue());

      // Event 3226 asks for the late report. The answers tick mailing and then choose option 1.
      press(vb, 3226, MAIL, "option:1");
      // TYP_REPORT becomes 2 for the late report, and the last request StubServer received under
      // 3126 is this very document.
      assertEquals(2, d.get("CRITERIA.TYP_REPORT").getInt());
      assertSame(d, StubServer.lastRequest(3126));
      // T1 4 is past its time limit; T1 6 of AL002 has arrived
      String m = StubServer.lastMailing();
      assertTrue(m, m.contains("T1 report late, language " + Locale.getDefault().getLanguage() + ", report type 2"));
      assertTrue(m, m.contains("office of departure AL002, office of arrival AL003"));
      // The mailing ends with the count line, so T1 AL002 T 1 is the only one listed.
      assertTrue(m, m.contains("T1 AL002 T 1 ") && m.endsWith("\n1 T1 listed\n"));
   }

   @Test public void otherReportsAndNothingSentUnlessMailIsTicked() throws InterruptedException
   {
      VisualBinder vb = TestSupport.open("un.nattrs.report.D_Report", "Report_open", null);
      assertEquals("List of Due T1", title(vb));
      // Option 1 without mailing ticked, and option 8 with it ticked, both send nothing.
      // TYP_REPORT stays empty, with no request under 3124 and no mailing.
      press(vb, 3224, "option:1");
      press(vb, 3224, MAIL, "option:8");
      assertNull(vb.getBinder().get("CRITERIA.TYP_REPORT").getContent());
      assertNull(StubServer.lastRequest(3124));
      assertNull(StubServer.lastMailing());

      vb = TestSupport.open("un.nattrs.report.D_Report", "Report_arrived", null);
      assertEquals("List of Arrived T1", title(vb));
      press(vb, 3225, MAIL, "option:1");
      // The arrived report, mailed with option 1, is the first mailing after the reset.
      assertTrue(StubServer.lastMailing().startsWith("Mailing of the report server: T1 report arrived"));
   }
}
