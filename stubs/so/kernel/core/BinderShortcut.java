// Stand-in of the host program: a binder's definition, with the keys of the stored document it opens (or none).
package so.kernel.core;

public class BinderShortcut
{
   private final int shortcutId;
   private final String documentClass, binderName, store, visualClass, clientClass;
   final Operations operations;
   private final DataSet keys;

   BinderShortcut(String documentClass, int shortcutId, String binderName, String store, String visualClass,
                  String clientClass, Operations operations, DataSet keys)
   {
      this.documentClass = documentClass;
      this.shortcutId = shortcutId;
      this.binderName = binderName;
      this.store = store;
      this.visualClass = visualClass;
      this.clientClass = clientClass;
      this.operations = operations;
      this.keys = keys;
   }

   BinderShortcut withKeys(DataSet k)
   {
      return new BinderShortcut(documentClass, shortcutId, binderName, store, visualClass, clientClass, operations, k);
   }

   public int getShortcutId() { return shortcutId; }
   public String getBinderName() { return binderName; }
   public String getDocumentClass() { return documentClass; }
   public String getStore() { return store; }
   public String getClientDocumentClass() { return clientClass; }
   public DataSet getKeys() { return keys; }

   public Class getVisualBinderClass()
   {
      try { return Class.forName(visualClass); }
      catch (ClassNotFoundException e) { throw new IllegalStateException("No visual document " + visualClass, e); }
   }
}
