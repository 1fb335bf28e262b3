/*
 * Tests the manifest generation window. Choosing an office of destination and pressing the search
 * button (event:2330) fills the page's table with T1s. Selecting rows and pressing final action
 * 501 stores a manifest in StubServer under MANGEN, and the end dialog's option decides what
 * happens to the window. A right-click on a row offers operations on that T1, and the table is
 * searched again once the opened T1 window closes. Each test starts from a freshly opened window
 * whose binder and page are kept in vb and vp.
 */
package un.nattrs.mangen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.client.VisualBinder;
import so.kernel.core.DataSet;
import so.kernel.server.StubServer;
import so.swing.KOptionPane;
import un.nattrs.TestSupport;

import static un.nattrs.TestSupport.*;
import un.nattrs.mangen.client.VP_MANGEN;

/** Manifest generation from the Conform T1s of a destination, and the operations popup on its table. */
public class ManifestTest
{
   /**
    * open replaces vb and vp, so once a test calls open() again, the earlier window is no longer
    * reachable through them.
    */
   private VisualBinder vb;
   private VP_MANGEN vp;

   @Before public void setUp()
   {
      TestSupport.reset();
      open();
   }

   private void open()
   {
      vb = TestSupport.open("un.nattrs.mangen.D_MANGEN", "Manifest Generation", null);
      // The cast assumes the first page is a VP_MANGEN; the test reads its table directly.
      vp = (VP_MANGEN)vb.getVisualDocument().getPages().get(0);
   }

   @After public void tearDown() { TestSupport.closeAll(); }

   /**
    * Selecting the item in the combo acts as a user's choice, and the office name is expected to
    * follow.
    */
   private void destination(String code) { ((JComboBox<?>)field(vb, "Office of Destination - Code")).setSelectedItem(code); }

   /**
    * find matches by component name or by text. If the button is absent, it returns null and
    * doClick throws a NullPointerException.
    */
   private void search() { TestSupport.find(vb, "event:2330").doClick(); }

   /**
    * Column 10 holds the T1's instanceId, as the asserts compare it with stored ids 3 and 4.
    */
   private Object cell(int row, int col) { return vp.table.getValueAt(row, col); }

   /** Presses final 501 and answers the dialog with the option (or "ok" for a message). */
   private void generate(String answer) throws InterruptedException
   {
      // The answer thread starts before the press. "ok" names the button of a plain message
      // dialog, and "option:N" names an option of the end-of-transaction dialog.
      Thread t = TestSupport.answer(answer);
      vb.pressFinalAction(TestSupport.finalAction(vb, 501));
      t.join();
   }

   @Test public void selectedConformT1sGoOutInTheManifest() throws InterruptedException
   {
      // This document hides the toolbar's verify button.
      assertFalse(vb.getVisualDocument().toolBarVerifyButton.isVisible());
      destination("AL003");
      assertEquals("South Border Office", vb.getBinder().get("IDE.CUO.DES.NAM").getString());
      search();
      // T1 1 (Stored) and 2 (Registered) go to AL003 too, T1 5 (Conform) elsewhere
      assertEquals(2, vp.table.getRowCount());
      // Row 0 is T1 3, from office AL001, with status Conform.
      assertEquals(Arrays.asList(3, "AL001", "A", "1", "Conform"), Arrays.asList(cell(0, 10), cell(0, 0), cell(0, 2), cell(0, 3), cell(0, 9)));
      assertEquals(4, cell(1, 10));

      // Only row 1 is selected, so the manifest is expected to hold T1 4 alone.
      vp.table.setRowSelectionInterval(1, 1);
      generate("option:1");
      // The expected id is the destination code, then the current year, then M1 for the first
      // manifest, joined by slashes.
      String mid = "AL003/" + Calendar.getInstance().get(Calendar.YEAR) + "/M1", msg = KEndOfTransactionDialog.lastMessage();
      assertTrue(msg, msg.startsWith("Generation successful of Manifest") && msg.contains(mid));
      assertFalse(vb.isShowing());
      DataSet m = StubServer.stored("MANGEN").get(0).ds("normal");
      assertEquals(mid, m.de("MID").getString());
      assertEquals(Arrays.asList(4), m.de("T1S").getContent());
      // T1S_AST_NBR holds one space-separated string per listed T1, in the order of T1S.
      assertEquals(Arrays.asList("AL002 B 1"), m.de("T1S_AST_NBR").getContent());
   }

   @Test public void viewAndNewCloseTheWindow() throws InterruptedException
   {
      destination("AL003");
      search();
      // Selecting both rows gives T1S [3, 4] in row order. Option 2 then closes the window and
      // opens nothing else.
      vp.table.setRowSelectionInterval(0, 1);
      generate("option:2");
      assertEquals(Arrays.asList(3, 4), StubServer.stored("MANGEN").get(0).ds("normal").de("T1S").getContent());
      assertFalse(vb.isShowing());
      assertTrue(VisualBinder.openBinders().isEmpty());

      open();
      destination("AL004");
      search();
      vp.table.setRowSelectionInterval(0, 0);
      // Option 4 instead closes the window and opens a new, empty Manifest Generation window,
      // which is checked by the single remaining binder having no destination.
      generate("option:4");
      assertFalse(vb.isShowing());
      assertEquals(1, VisualBinder.openBinders().size());
      VisualBinder next = VisualBinder.openBinders().get(0);
      assertEquals("Manifest Generation", next.getBinder().getOperationClassName());
      assertEquals(null, next.getBinder().get("IDE.CUO.DES.COD").getContent());
   }

   @Test public void searchAndSelectionBranches() throws InterruptedException
   {
      // Searching with no destination shows a message dialog, answered here with "ok", and leaves
      // the table empty.
      Thread t = TestSupport.answer("ok");
      search();
      t.join();
      assertEquals("Please select an office of destination", KOptionPane.lastMessage());
      assertEquals(0, vp.table.getRowCount());

      destination("AL003");
      search();
      assertEquals(2, vp.table.getRowCount());
      // Generating with no row selected only shows a message: the window stays open and nothing is
      // stored.
      generate("ok");
      assertEquals("Please select at least one T1", KOptionPane.lastMessage());
      assertTrue(vb.isShowing());
      assertTrue(StubServer.stored("MANGEN").isEmpty());

      // a filter change empties the list; the next search applies it
      JTextField exp = (JTextField)field(vb, "Exporter - Code");
      // postActionEvent commits the typed code as Enter would. The filter change clears the table
      // at once.
      exp.setText("TR5550001");
      exp.postActionEvent();
      assertEquals(0, vp.table.getRowCount());
      search();
      // The next search applies exporter TR5550001 together with AL003, leaving only T1 3.
      assertEquals(1, vp.table.getRowCount());
      assertEquals(3, cell(0, 10));
   }

   private static List<JMenuItem> popupItems(Component c, List<JMenuItem> l)
   {
      // Only showing items whose parent is a popup menu are collected, which skips menu bar items
      // and popups hidden earlier.
      if (c instanceof JMenuItem && c.getParent() instanceof JPopupMenu && c.isShowing()) l.add((JMenuItem)c);
      if (c instanceof Container) for (Component k : ((Container)c).getComponents()) popupItems(k, l);
      return l;
   }

   /** Right-clicks the row of the table; answers the texts of the popup menu items shown. */
   private List<JMenuItem> rightClick(int row) throws Exception
   {
      Rectangle r = vp.table.getCellRect(row, 0, true);
      // A button-3 press, with popupTrigger set to true, is dispatched 5 pixels inside the
      // column-0 cell. invokeAndWait returns only after the table's listeners have handled it on
      // the event dispatch thread.
      SwingUtilities.invokeAndWait(() -> vp.table.dispatchEvent(new MouseEvent(vp.table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
         InputEvent.BUTTON3_DOWN_MASK, r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3)));
      List<JMenuItem> l = new ArrayList<JMenuItem>();
      for (Window w : Window.getWindows()) popupItems(w, l);
      return l;
   }

   @Test public void popupStartsAnOperationOfTheRowAndSearchesAgainAfterIt() throws Exception
   {
      destination("AL003");
      search();
      // the D_T1 operations shown in find that have events, but for the one the user may not start
      StubServer.setSetting("access.denied", "252");
      List<JMenuItem> items = rightClick(1);
      List<String> texts = new ArrayList<String>();
      for (JMenuItem i : items) texts.add(i.getText());
      assertEquals(Arrays.asList("Validate", "Terminate", "View", "Cancel", "Arrival"), texts);
      // The right-click also selects the clicked row, which the popup's operations then work on.
      assertEquals(1, vp.table.getSelectedRow());
      // Item 2 is "View" in the list asserted above.
      SwingUtilities.invokeAndWait(items.get(2)::doClick);
      // opened by a thread of the popup, which then adds the rule of event 82
      for (int i = 0; i < 200 && (VisualBinder.openBinders().size() < 2 || !VisualBinder.openBinders().get(1).getBinder().hasRules(82)); i++) Thread.sleep(50);
      VisualBinder t1 = VisualBinder.openBinders().get(1);
      assertEquals("un.nattrs.t1.D_T1", t1.getBinder().getClass().getName());
      assertEquals("View", t1.getBinder().getOperationClassName());
      assertEquals("AL002", t1.getBinder().get("IDE.CUO.DPA.COD").getString());

      // the T1 leaves the Conform status meanwhile: the search after the window closes drops it
      for (DataSet e : StubServer.stored("T1")) if (e.ds("keys").de("instanceId").getInt() == 4) e.de("status").tryToSetContent("Arrived");
      assertEquals(2, vp.table.getRowCount());
      t1.close();
      // Closing the T1 window starts a new search, and T1 4 is dropped because it is no longer
      // Conform.
      assertEquals(1, vp.table.getRowCount());
      assertEquals(3, cell(0, 10));
   }
}
