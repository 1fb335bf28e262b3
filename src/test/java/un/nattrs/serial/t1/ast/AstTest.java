/*
 * Tests T1 validation numbering. store creates a serial series through D_Ast's "New" window, and
 * validate opens a stored T1 with "Validate" and presses final action 278. The tests check that
 * the validated T1 takes the series letter and the next number, that the series' current number
 * follows, and that other series stay as stored.
 */
package un.nattrs.serial.t1.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.util.Calendar;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.client.VisualBinder;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.server.StubServer;
import un.nattrs.TestSupport;

import static un.nattrs.TestSupport.*;

/** A T1 validation series stored from D_Ast gives the numbers of the next validations. */
public class AstTest
{
   /**
    * YEAR is read once, when the class loads, and serves both for the series stored and for the
    * expected end message.
    */
   private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

   @Before public void setUp() { TestSupport.reset(); }
   @After public void tearDown() { TestSupport.closeAll(); }

   /** Fills a new series through D_Ast "New" and stores it (final 701). */
   private static Document store(int year, String office, String chr, String ini, String cur)
   {
      // The window is closed after storing, but the returned document still holds the keys the
      // server gave it.
      VisualBinder vb = TestSupport.open("un.nattrs.serial.t1.ast.D_Ast", "New", null);
      type(vb, "Year", String.valueOf(year));
      type(vb, "Customs office - code", office);
      type(vb, "Serial letter or digit", chr);
      type(vb, "Serial - Initial number", ini);
      type(vb, "Serial - Current number", cur);
      vb.pressFinalAction(TestSupport.finalAction(vb, 701));
      vb.close();
      return vb.getBinder();
   }

   /** Types into the page's field with that tool tip as a user does, then leaves it (Enter). */
   static void type(Container c, String tip, String text)
   {
      JComponent f = field(c, tip);
      // A combo takes the value as a selection. A text field gets setText and then
      // postActionEvent, so its rules run as when the user presses Enter.
      if (f instanceof JComboBox) ((JComboBox<?>)f).setSelectedItem(text);
      else { ((JTextField)f).setText(text); ((JTextField)f).postActionEvent(); }
   }

   /** Validates the stored T1 (D_T1 "Validate", final 278), closes from the dialog; answers its IDE.AST. */
   private static DataSet validate(int t1) throws InterruptedException
   {
      VisualBinder vb = TestSupport.open("un.nattrs.t1.D_T1", "Validate", t1);
      Thread t = TestSupport.answer("option:1");
      vb.pressFinalAction(TestSupport.finalAction(vb, 278));
      t.join();
      assertFalse(vb.isShowing());
      // The IDE.AST data set of the validated document carries the series letter and number just
      // given.
      return vb.getBinder().getNormal().ds("IDE").ds("AST");
   }

   private static DataSet stored(String store, int id)
   {
      // Matches on keys.instanceId and fails the test when no stored entry of that store has the
      // id.
      for (DataSet e : StubServer.stored(store)) if (e.ds("keys").de("instanceId").getInt() == id) return e;
      throw new AssertionError("No " + store + " " + id);
   }

   @Test public void storedSeriesNumbersTheNextValidations() throws InterruptedException
   {
      Document ast = store(YEAR, "AL002", "K", "100", "120");
      // The new series gets instanceId 2, after the seeded AL001 series 1.
      assertEquals(2, ast.getKeys().de("instanceId").getInt());
      DataSet s = stored("AST", 2);
      assertEquals("Stored", s.de("status").getString());
      assertEquals("AL002", s.ds("normal").get("SIT.COD").getString());

      DataSet a = validate(4);
      assertEquals("K", a.de("SER").getString());
      // With the current number at 120, validation takes 121: the current number plus one.
      assertEquals("121", a.de("NBR").getString());
      assertTrue(KEndOfTransactionDialog.lastMessage(), KEndOfTransactionDialog.lastMessage().startsWith("Validation is done # " + YEAR + " 121"));
      DataSet t1 = stored("T1", 4);
      assertEquals("121", t1.ds("normal").get("IDE.AST.NBR").getString());
      assertEquals("K", t1.ds("normal").get("IDE.AST.SER").getString());
      assertEquals("Conform", t1.de("status").getString());

      // Validating T1 6 takes 122, and s, fetched before, now reads 122, so the stored series
      // entry was updated in place.
      assertEquals("122", validate(6).de("NBR").getString());
      assertEquals("122", s.ds("normal").get("SER.CUR").getString());
      // the seeded series of AL001 is left as it was
      assertEquals("2", stored("AST", 1).ds("normal").get("SER.CUR").getString());
   }

   @Test public void noCurrentNumberGivesTheInitialNumberOfThisYearsSeries() throws InterruptedException
   {
      // A series with an empty current number starts at its initial number, here 500. The previous
      // year's series of the same office is stored too but is not used.
      store(YEAR, "AL002", "K", "500", "");
      store(YEAR - 1, "AL002", "Z", "7", "9");
      DataSet a = validate(4);
      assertEquals("K", a.de("SER").getString());
      assertEquals("500", a.de("NBR").getString());
      assertEquals("500", stored("AST", 2).ds("normal").get("SER.CUR").getString());
      List<DataSet> all = StubServer.stored("AST");
      // The last stored AST is the previous year's series, still at 9, so validation took only
      // this year's series.
      assertEquals("9", all.get(all.size() - 1).ds("normal").get("SER.CUR").getString());
   }
}
