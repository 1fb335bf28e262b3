/*
 * Drives the T1 transit document through its Swing pages against the in-process stub server and
 * checks what reaches the document, the page and the store. Each test opens a binder through
 * `TestSupport` with an operation name and an instance id, then works on its pages: page 1 shows
 * one item at a time, and page 2 compares two images. It then presses final actions and answers
 * the end-of-transaction dialog by button name. `setUp` and `tearDown` reset the shared static
 * state around every test, because `KEndOfTransactionDialog.lastMessage`, the open binders and the
 * stub store are static and outlive a single test.
 */
package un.nattrs.t1;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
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
import so.swing.KImageViewer;
import so.swing.KOptionPane;
import un.nattrs.TestSupport;

import static un.nattrs.TestSupport.*;

/** The T1 document: items page, non-intrusive image comparison, end of operation (VR_Done). */
public class T1Test
{
   /**
    * Read once when the class loads; the expected register numbers, references and messages below
    * all embed this year.
    */
   private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

   @Before public void setUp() { TestSupport.reset(); }
   /**
    * Open windows are closed and the stub server is reset after every test, so a stored document
    * or a server setting from one test cannot leak into the next.
    */
   @After public void tearDown() { TestSupport.closeAll(); StubServer.reset(); }

   /**
    * The operation name and the id are passed on as given.
    */
   private static VisualBinder open(String op, int id) { return TestSupport.open("un.nattrs.t1.D_T1", op, id); }

   /**
    * Pages are indexed from 0, so index 1 is the second page.
    */
   private static KVisualPage page(VisualBinder vb, int i) { return vb.getVisualDocument().getPages().get(i); }

   /**
    * Joins the shown value of each field named by its tooltip, separated by single spaces. A combo
    * gives its selected item (a null selection appends "null") and anything else is cast to a text
    * component. With no tips the builder stays empty and `substring(1)` throws. An empty field
    * still adds its separator, so two empty last fields leave two trailing spaces.
    */
   private static String texts(Container page, String... tips)
   {
      StringBuilder b = new StringBuilder();
      for (String t : tips)
      {
         JComponent f = field(page, t);
         b.append(' ').append(f instanceof JComboBox ? ((JComboBox<?>)f).getSelectedItem() : ((JTextComponent)f).getText());
      }
      return b.substring(1);
   }

   private static void click(Container c, String name) throws Exception
   {
      AbstractButton b = TestSupport.find(c, name);
      // `invokeAndWait` makes the click and every listener it triggers finish on the event thread
      // before the test reads state; an exception thrown by a listener comes back wrapped in
      // `InvocationTargetException`.
      SwingUtilities.invokeAndWait(b::doClick);
   }

   private static JLabel progress(Container page)
   {
      // The status label has no name, so it is found by its exact position among the page's direct
      // children only; if none matches the result is null, and the callers' `getText` would then
      // throw.
      for (Component k : page.getComponents()) if (k instanceof JLabel && k.getX() == 450 && k.getY() == 34) return (JLabel)k;
      return null;
   }

   private static String compareResult(Container page) throws Exception
   {
      click(page, "ViewAlt");
      // Polls every 50 ms for at most 10 s until the status starts with "Result"; on timeout the
      // loop just ends and the current text is returned, so a failing assertion shows the last
      // status.
      for (long end = System.currentTimeMillis() + 10000; !progress(page).getText().startsWith("Result") && System.currentTimeMillis() < end;)
         Thread.sleep(50);
      return progress(page).getText();
   }

   @Test public void itemsPageShowsOneItemBoundBothWays() throws Exception
   {
      VisualBinder vb = open("Modify", 3);
      Document d = vb.getBinder();
      KVisualPage p = page(vb, 1);
      String[] tips = {"Item number", "Marks and numbers of packages", "Number of packages - item", "Kind of packages - code",
         "Kind of packages - name", "Description of goods", "Harmonized system commodity code", "Gross mass", "Net mass",
         "Container Number(1)", "Summary declaration/Previous document reference", "Attached documents - code(1)",
         "Attached documents - Reference(1)"};
      // Thirteen values: item 1 has no attached-document code or reference, so the string ends in
      // "IM1/<year>-I-16" followed by two spaces. For item 2 the container and previous-document
      // fields are empty, which gives three spaces between "850" and "380".
      assertEquals("1 AM 1/2 2 PK Package Loader parts 84295100 5400 5200 TGHU7654321 IM1/" + YEAR + "-I-16  ", texts(p, tips));
      assertFalse(field(p, "Item number").isEnabled());
      // The item buttons come from the page's item bar; "next" from item 1 shows item 2 and
      // rebinds the page's facets to it.
      click(vb, "item:next");
      assertEquals("2 AM 3 1 PL Pallet Loader buckets 84314900 900 850   380 INV-88", texts(p, tips));
      assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(d.get("ITM.2.ATT.AT1.DAT").getContent()),
         texts(p, "Attached documents - Date(1)"));
      // an edit on the page reaches the item; a change of the item reaches the page
      ((JTextComponent)field(p, "Description of goods")).setText("Steel buckets");
      // Leaving the item commits the page's facets before they are dropped, so the typed
      // description is already in item 2 when it is read back.
      click(vb, "item:prev");
      assertEquals("Steel buckets", d.get("ITM.2.GDS.DSC").getContent());
      // After "prev" the page is bound to item 1 again, so a change made in the document must show
      // on the page without any click.
      d.get("ITM.1.PCK.MRK").tryToSetContent("AM 1-2");
      assertEquals("1 AM 1-2", texts(p, "Item number", "Marks and numbers of packages"));
   }

   @Test public void comparisonStoresComparedImages() throws Exception
   {
      VisualBinder vb = open("Modify", 3);
      Document d = vb.getBinder();
      KVisualPage p = page(vb, 2);
      // Kept to prove afterwards that the comparison replaced the stored first image.
      byte[] ni1 = (byte[])d.get("IMG.NI1").getContent();
      String r = compareResult(p);
      // The indicator must be a positive integer without a leading zero, for example "Result:
      // Discrepancy indicator: 37"; instance 3 holds two different images.
      assertTrue(r, r.matches("Result: Discrepancy indicator: [1-9]\\d*"));
      for (String img : new String[]{"IMG.NI1", "IMG.NI2"})
      {
         byte[] b = (byte[])d.get(img).getContent();
         // Combines the first two bytes little-endian, so this holds only when byte 0 is 0xFF and
         // byte 1 is 0xD8.
         assertEquals(img, 0xD8FF, (b[0] & 0xFF) | (b[1] & 0xFF) << 8);
         assertEquals(40, ImageIO.read(new ByteArrayInputStream(b)).getWidth());
      }
      assertFalse(java.util.Arrays.equals(ni1, (byte[])d.get("IMG.NI1").getContent()));
      // Once the comparison has finished, both the start and the stop buttons are hidden.
      assertFalse(TestSupport.find(p, "ViewAlt").isVisible());
      assertFalse(TestSupport.find(p, "Stop").isVisible());
   }

   @Test public void comparisonMissingImageAbortAndSameImages() throws Exception
   {
      VisualBinder vb = open("Modify", 2);
      final KVisualPage p = page(vb, 2);
      click(p, "ViewAlt");
      // Instance 2 has no images, so the comparison stops at once with this status and the start
      // button stays visible for another try.
      assertEquals("Error: No image(s) for comparison", progress(p).getText());
      assertTrue(TestSupport.find(p, "ViewAlt").isVisible());
      // the user loads the same image into both viewers
      final byte[] img = (byte[])vb.getBinder().get("IMG.DR1").getContent();
      // The bytes are set, the comparison started and then stopped inside one event-thread task,
      // so the stop is handled before the comparison can report a result.
      SwingUtilities.invokeAndWait(() -> {
         for (Component k : p.getComponents()) if (k instanceof KImageViewer) ((KImageViewer)k).setImageBytes(img);
         TestSupport.find(p, "ViewAlt").doClick();
         TestSupport.find(p, "Stop").doClick();
      });
      // The sleep lets background work post its updates, and the empty `invokeAndWait` then waits
      // until the event queue has run them.
      Thread.sleep(500);
      SwingUtilities.invokeAndWait(() -> { });
      assertEquals("", progress(p).getText());
      assertTrue(TestSupport.find(p, "ViewAlt").isVisible());
      assertFalse(TestSupport.find(p, "Stop").isVisible());
      // `assertSame` checks identity: the viewer's bytes reach `IMG.NI2` as the very same array,
      // not as a re-encoded copy.
      assertSame(img, vb.getBinder().get("IMG.NI2").getContent());
      assertEquals("Result: Discrepancy indicator: 0", compareResult(p));
   }

   @Test public void registerStoresNumbersAndShowsThem() throws Throwable
   {
      VisualBinder vb = open("Modify", 1);
      Document d = vb.getBinder();
      press(vb, 260, a("option:1"));
      // Number 4, series T, and a bar code built as office, year, series and number, for example
      // "AL001" + year + "T4".
      assertEquals("4 T AL001" + YEAR + "T4", vals(d, "IDE.REG.NBR", "IDE.REG.SER", "IDE.BAR"));
      // The client's registration date must match the server's to the millisecond, so the server's
      // stamp is copied back rather than stamped again locally.
      Date server = (Date)StubServer.stored("T1").get(0).ds("normal").get("IDE.REG.DAT").getContent();
      assertEquals(server.getTime(), ((Date)d.get("IDE.REG.DAT").getContent()).getTime());
      assertEquals("Registration is done # " + YEAR + " 4\n On  " + new SimpleDateFormat("dd/MM/yyyy HH:mm").format(server),
         KEndOfTransactionDialog.lastMessage());
      // Button "option:1" is Close in the end dialog, so the binder must be gone from the open
      // list.
      assertFalse(VisualBinder.openBinders().contains(vb));
   }

   @Test public void doneBranches() throws Throwable
   {
      // validation: number and character of the series, NCF cleared, no terminal date
      VisualBinder vb = open("Validate", 2);
      Document d = vb.getBinder();
      d.get("IDE.NCF").tryToSetContent(true);
      // Series A gets number 3; the NCF flag set to true just before is cleared to false, and the
      // terminal date stays null.
      press(vb, 278, a("option:2"));
      assertEquals("3 A false null", vals(d, "IDE.AST.NBR", "IDE.AST.SER", "IDE.NCF", "IDE.TER.DAT"));
      assertNotNull(d.get("IDE.AST.DAT").getContent());
      assertTrue(KEndOfTransactionDialog.lastMessage().startsWith("Validation is done # " + YEAR + " 3\n"));
      // "option:2" is View, so the window stays open after validating.
      assertTrue(vb.isShowing());
      // the server stores it the same way
      assertEquals("3 false null", vals(storedT1(2).ds("normal"), "IDE.AST.NBR", "IDE.NCF", "IDE.TER.DAT"));
      // a terminating validation also stamps the terminal date, on the client and in the store
      d = (vb = open("Terminate", 3)).getBinder();
      press(vb, 280, a("option:1"));
      assertEquals("4 A", vals(d, "IDE.AST.NBR", "IDE.AST.SER"));
      // Terminating stamps the terminal date with the same value as the validation date.
      assertEquals(d.get("IDE.AST.DAT").getContent(), d.get("IDE.TER.DAT").getContent());
      assertNotNull(d.get("IDE.TER.DAT").getContent());
      DataSet t3 = storedT1(3).ds("normal");
      assertEquals("4 false", vals(t3, "IDE.AST.NBR", "IDE.NCF"));
      assertEquals(d.get("IDE.TER.DAT").getContent(), t3.get("IDE.TER.DAT").getContent());

      // default message; print selections and e-mail
      d = (vb = open("Arrival", 5)).getBinder();
      final List<Integer> fired = new ArrayList<Integer>();
      // Records the id of every rule event fired for these three ids, so the assertion checks both
      // that each fired and in what order.
      for (int id : new int[]{2150, 2151, 84}) d.addRule(e -> fired.add(e.getID()), id);
      press(vb, 270, a("Print T1 document, customised", "Print Hardcopy", "e-Mail to:", "option:1"));
      assertEquals("Arrival notice done.", KEndOfTransactionDialog.lastMessage());
      assertEquals("[2150, 2151, 84]", fired.toString());

      // New after a store: this window closes, a new T1 opens
      VisualBinder stored = open("Modify", 1);
      // "option:4" is New: the stored window closes and the newest open binder is a fresh document
      // with no instance id.
      press(stored, 258, a("option:4"));
      assertEquals("Store done.", KEndOfTransactionDialog.lastMessage());
      assertFalse(VisualBinder.openBinders().contains(stored));
      VisualBinder fresh = VisualBinder.openBinders().get(VisualBinder.openBinders().size() - 1);
      assertEquals("New", fresh.getBinder().getOperationClassName());
      assertNull(fresh.getBinder().getKeys().de("instanceId").getContent());

      // an operation without dialog: only the server's warning is shown
      StubServer.setSetting("server.warning", "Check the seals");
      // `lastMessage` is static and is set only when a dialog is shown, so the unchanged "Store
      // done." proves this operation opened no end dialog; only the server warning is shown,
      // through `KOptionPane`.
      press(open("Cancel", 4), 264, a("ok"));
      assertEquals("Check the seals", KOptionPane.lastMessage());
      assertEquals("Store done.", KEndOfTransactionDialog.lastMessage());
   }
}
