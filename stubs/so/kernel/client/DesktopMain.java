// Stand-in of the host program: the desktop: starts a binder from the command line, owns the dialogs.
package so.kernel.client;

import java.net.InetAddress;
import java.net.Socket;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import so.kernel.core.DataSet;
import so.kernel.core.KTLHandler;
import so.kernel.core.Operation;
import so.kernel.server.StubServer;

public class DesktopMain extends JFrame
{
   private static DesktopMain shared;
   private static boolean exitWhenDone;

   private DesktopMain() { super("Desktop"); }

   /** The desktop frame, parent of the dialogs. */
   public static synchronized DesktopMain sharedInstance()
   {
      if (shared == null) shared = new DesktopMain();
      return shared;
   }

   /** Connects to the server's loopback port (the wild card) and runs the handler on it in a thread. */
   public static void registerWildCard(final Object wildCard, final KTLHandler handler)
   {
      Thread t = new Thread(() -> {
         Socket s;
         try { s = new Socket(InetAddress.getByName("127.0.0.1"), ((Number)wildCard).intValue()); }
         catch (Exception e) { handler.reject(); return; }
         handler.run(s);
      }, "wildcard " + wildCard);
      t.setDaemon(true);
      t.start();
   }

   /** Arguments: document class, operation name [, instance id of the stored document]. */
   public static void main(final String[] args) throws Exception
   {
      if (args.length < 2)
      {
         System.err.println("Usage: DesktopMain <document class> \"<operation name>\" [instance id]");
         System.exit(2);
      }
      exitWhenDone = true;
      StubServer.keepStoreInFile();
      SwingUtilities.invokeAndWait(() -> {
         Operation op = VisualBinderManager.operation(args[0], args[1]);
         if (op == null)
         {
            System.err.println("No operation \"" + args[1] + "\" of " + args[0]);
            System.exit(1);
         }
         DataSet keys = null;
         if (args.length > 2) (keys = new DataSet("keys")).add("instanceId").tryToSetContent(Integer.valueOf(args[2]));
         if (VisualBinderManager.startUserTransactionVisualBinder(args[0], op, keys) == null)
         {
            System.err.println("Access denied to \"" + args[1] + "\"");
            System.exit(1);
         }
      });
   }

   /** Started from the command line, the program ends when its last window is closed. */
   static void binderClosed()
   {
      if (exitWhenDone) SwingUtilities.invokeLater(() -> { if (VisualBinder.openBinders().isEmpty()) System.exit(0); });
   }
}
