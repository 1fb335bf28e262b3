package un.nattrs;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import so.kernel.client.VisualBinder;
import so.kernel.client.VisualBinderManager;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataSet;
import so.kernel.core.Operation;
import so.kernel.server.StubServer;

import static org.junit.Assert.assertFalse;

/** Opens binders as DesktopMain does and answers the modal dialogs by pressing their buttons. */
public final class TestSupport
{
   private TestSupport() {}

   /** Reseeds the server stand-in and closes the windows left open. */
   public static void reset()
   {
      for (VisualBinder vb : VisualBinder.openBinders()) vb.dispose();
      closeAll();
      StubServer.reset();
   }

   public static void closeAll()
   {
      for (VisualBinder vb : VisualBinder.openBinders()) vb.close();
   }

   /** Opens the document with the operation, on the stored document instanceId when not null. */
   public static VisualBinder open(String docClass, String opName, Integer instanceId)
   {
      DataSet keys = null;
      if (instanceId != null) (keys = new DataSet("keys")).add("instanceId").tryToSetContent(instanceId);
      return VisualBinderManager.startUserTransactionVisualBinder(docClass, VisualBinderManager.operation(docClass, opName), keys);
   }

   /** The server's stored T1 with that instance id: its normal, keys and status. */
   public static DataSet storedT1(int id)
   {
      for (DataSet e : StubServer.stored("T1")) if (e.ds("keys").de("instanceId").getInt() == id) return e;
      throw new AssertionError("No T1 " + id);
   }

   /** The final action with that id of the binder's started operation. */
   public static Operation finalAction(VisualBinder vb, int id)
   {
      for (Operation fa : vb.getBinder().getStartedOperation().getFinalActions()) if (fa.getID() == id) return fa;
      throw new IllegalArgumentException("No final action " + id);
   }

   /**
    * Presses, in order, the buttons (by component name or text) of the next modal dialog shown. Call it
    * before the action that shows the dialog.
    */
   public static Thread answer(final String... buttons)
   {
      Thread t = new Thread(() -> {
         long end = System.currentTimeMillis() + 20000;
         while (System.currentTimeMillis() < end)
         {
            for (Window w : Window.getWindows())
            {
               if (!(w instanceof Dialog) || !((Dialog)w).isModal() || !w.isShowing()) continue;
               for (String name : buttons)
               {
                  final AbstractButton b = find(w, name);
                  if (b == null) throw new AssertionError("No button " + name);
                  try { SwingUtilities.invokeAndWait(b::doClick); } catch (Exception e) { throw new AssertionError(e); }
               }
               return;
            }
            try { Thread.sleep(50); } catch (InterruptedException e) { return; }
         }
      });
      t.setDaemon(true);
      t.start();
      return t;
   }

   /** The editor of the page field (or the component) with that tool tip. */
   public static JComponent field(Container c, String tip)
   {
      for (Component k : c.getComponents())
      {
         if (k instanceof JComponent && tip.equals(((JComponent)k).getToolTipText()))
            return k instanceof ElfField ? (JComponent)((ElfField)k).getComponent(0) : (JComponent)k;
         JComponent f = k instanceof Container ? field((Container)k, tip) : null;
         if (f != null) return f;
      }
      return null;
   }

   /** The contents at these paths, space separated. */
   public static String vals(DataSet d, String... paths)
   {
      StringBuilder b = new StringBuilder();
      for (String p : paths) b.append(' ').append(d.get(p).getContent());
      return b.substring(1);
   }

   /** The buttons to press in one dialog, for press. */
   public static String[] a(String... buttons) { return buttons; }

   /** Presses the final action, answering the dialogs shown in turn (buttons of each); fails on a dialog left open. */
   public static void press(VisualBinder vb, int id, String[]... dialogs) throws Throwable
   {
      final Throwable[] err = {null};
      Thread t = new Thread(() -> { try { vb.pressFinalAction(finalAction(vb, id)); } catch (Throwable e) { err[0] = e; } });
      t.start();
      for (String[] d : dialogs) answer(d).join();
      t.join(5000);
      boolean left = t.isAlive();
      for (; t.isAlive(); t.join(500))
         for (Window w : Window.getWindows()) if (w instanceof Dialog && ((Dialog)w).isModal()) w.dispose();
      if (err[0] != null) throw err[0];
      assertFalse("a dialog was left open", left);
   }

   public static AbstractButton find(Component c, String name)
   {
      if (c instanceof AbstractButton && (name.equals(c.getName()) || name.equals(((AbstractButton)c).getText()))) return (AbstractButton)c;
      if (c instanceof Container)
         for (Component k : ((Container)c).getComponents())
         {
            AbstractButton b = find(k, name);
            if (b != null) return b;
         }
      return null;
   }
}
