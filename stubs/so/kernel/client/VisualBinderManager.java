// Stand-in of the host program: opens a binder: document, stored data, visual document, rules, window.
package so.kernel.client;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import so.kernel.core.AbstractOperation;
import so.kernel.core.BinderShortcut;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Operation;
import so.kernel.core.search.ResultItem;
import so.kernel.server.StubServer;

public class VisualBinderManager
{
   /** The operation of that name of the document class's binder, or null when the host has none. */
   public static Operation operation(String docClass, String name)
   {
      BinderShortcut bs = ClientBinderInfo.findShortcut(docClass);
      return bs == null ? null : ClientBinderInfo.getValidOperations(bs.getShortcutId()).get(name);
   }

   /** Opens the document class with the operation, on the stored document of these keys when given. */
   public static VisualBinder startUserTransactionVisualBinder(String docClass, Operation op, DataSet keys)
   {
      int id = ClientBinderInfo.findShortcut(docClass).getShortcutId();
      return startUserTransactionVisualBinder(keys == null ? ClientBinderInfo.createBinderShortcut(id)
                                              : ClientBinderInfo.createBinderShortcut(id, keys), op);
   }

   public static VisualBinder startUserTransactionVisualBinder(BinderShortcut bs, AbstractOperation op)
   {
      return startUserTransactionVisualBinder(bs, op, null);
   }

   /** The window of the binder started with the operation, or null when the user may not run it. */
   public static VisualBinder startUserTransactionVisualBinder(BinderShortcut bs, AbstractOperation aop, ResultItem item)
   {
      if (!ClientBinderInfo.checkAccessRight(bs.getShortcutId(), aop.getID())) return null;
      try
      {
         Operation op = aop instanceof Operation ? (Operation)aop : null;
         for (Operation o : ClientBinderInfo.getValidOperations(bs.getShortcutId()).getOperations()) if (op == null && o.getID() == aop.getID()) op = o;
         Document doc = (Document)Class.forName(bs.getDocumentClass()).getDeclaredConstructor().newInstance();
         doc.setStartedOperation(op);
         doc.setTransaction(bs);
         DataSet keys = bs.getKeys() != null ? bs.getKeys() : item == null ? null : item.getKeys();
         if (keys != null && keys.de("instanceId") != null && keys.de("instanceId").getContent() != null)
         {
            DataSet stored = StubServer.load(bs.getStore(), keys);
            if (stored != null) doc.copyFrom(stored);
         }
         VisualDocument vd = (VisualDocument)bs.getVisualBinderClass().getDeclaredConstructor().newInstance();
         vd.setDocument(doc);
         if (bs.getClientDocumentClass() != null)
         {
            Object cd = Class.forName(bs.getClientDocumentClass()).getDeclaredConstructor().newInstance();
            initRules(cd, doc);
            initRules(cd, doc, vd);
         }
         VisualBinder vb = new VisualBinder(bs.getBinderName(), doc, vd, op);
         vd.initRules();
         doc.fire(new KernelEvent(doc, KernelEventConstants.GUI_DOCUMENT_INIT));
         vb.setVisible(true);
         return vb;
      }
      catch (InvocationTargetException e)
      {
         throw e.getCause() instanceof RuntimeException ? (RuntimeException)e.getCause() : new IllegalStateException(e.getCause());
      }
      catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
   }

   /** Calls the client document's (package-private) initRules taking these arguments, when it has one. */
   private static void initRules(Object cd, Object... args) throws ReflectiveOperationException
   {
      for (Method m : cd.getClass().getDeclaredMethods())
      {
         Class<?>[] p = m.getParameterTypes();
         if (!m.getName().equals("initRules") || p.length != args.length) continue;
         boolean fits = true;
         for (int i = 0; i < p.length; i++) fits &= p[i].isInstance(args[i]);
         if (!fits) continue;
         m.setAccessible(true);
         m.invoke(cd, args);
      }
   }
}
