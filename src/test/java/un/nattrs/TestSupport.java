package un.nattrs;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import so.kernel.client.VisualBinder;
import so.kernel.client.VisualBinderManager;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.DataSet;
import so.kernel.core.Operation;
import so.kernel.server.StubServer;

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

   public static int shortcut(String docClass)
   {
      int id = -1;
      for (Enumeration<?> en = ClientBinderInfo.getAllShortcutIdsForClass(docClass); en.hasMoreElements();) id = (Integer)en.nextElement();
      return id;
   }

   public static Operation operation(String docClass, String name)
   {
      return ClientBinderInfo.getValidOperations(shortcut(docClass)).get(name);
   }

   /** Opens the document with the operation, on the stored document instanceId when not null. */
   public static VisualBinder open(String docClass, String opName, Integer instanceId)
   {
      int id = shortcut(docClass);
      DataSet keys = null;
      if (instanceId != null) (keys = new DataSet("keys")).add("instanceId").tryToSetContent(instanceId);
      return VisualBinderManager.startUserTransactionVisualBinder(
         keys == null ? ClientBinderInfo.createBinderShortcut(id) : ClientBinderInfo.createBinderShortcut(id, keys), operation(docClass, opName));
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
