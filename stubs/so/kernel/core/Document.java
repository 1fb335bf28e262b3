// Stand-in of the host program: a document with its normal data and keys, rules, errors and started operation.
package so.kernel.core;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

import so.kernel.server.StubServer;
import un.globalConfig.util.GlobalConfigUtilities;

public class Document extends DataSet
{
   protected final DataSet normal = new DataSet("normal"), keys = new DataSet("keys");
   private final List<String> errors = new ArrayList<String>();
   private final Set<Integer> hiddenEvents = new HashSet<Integer>();
   private transient Object transaction;
   private transient Operation startedOperation;
   private transient JDialog errorWindow;
   private boolean errorWindowVisible;

   public Document()
   {
      name = getClass().getSimpleName();
      super.add("normal", normal);
      super.add("keys", keys);
      keys.add("instanceId");
   }

   public DataSet getNormal() { return normal; }
   public DataSet getKeys() { return keys; }

   public DataSet ds(String n) { return KNumberedSubDocument.isOwn(n) ? super.ds(n) : normal.ds(n); }
   public DataField de(String n) { return KNumberedSubDocument.isOwn(n) ? super.de(n) : normal.de(n); }
   public DataSet seg(String n) { return KNumberedSubDocument.isOwn(n) ? super.seg(n) : normal.seg(n); }
   public DataField add(String n) { return KNumberedSubDocument.isOwn(n) ? super.add(n) : normal.add(n); }
   public Data get(String path) { return normal.get(path); }

   public static String getClientProperty(String key) { return GlobalConfigUtilities.getProperty(key); }

   public HTColumn htI18n(String table, int column) { return new HTColumn(RefTable.get(table), column); }

   public TransactionEvent applyMiddleEvent(int id, DataSet data) { return StubServer.middleEvent(this, id, data); }

   public Object getTransaction() { return transaction; }
   public void setTransaction(Object t) { transaction = t; }
   public Operation getStartedOperation() { return startedOperation; }
   public void setStartedOperation(Operation op) { startedOperation = op; }
   public String getOperationClassName() { return startedOperation == null ? null : startedOperation.getName(); }

   public void setVisibleOperationEvent(int id, boolean visible)
   {
      if (visible) hiddenEvents.remove(id); else hiddenEvents.add(id);
      firePropertyChange("OperationEvent", null, id);
   }
   public boolean isOperationEventVisible(int id) { return !hiddenEvents.contains(id); }

   public List<String> getErrors() { return errors; }

   /** Runs every verify rule of the document and answers whether no error is left. */
   public boolean documentVerify()
   {
      errors.clear();
      clearErrors();
      fireDeep(KernelEventConstants.DATA_VERIFY);
      return errors.isEmpty();
   }

   public boolean isErrorWindowVisible() { return errorWindowVisible; }

   public void setErrorWindowVisible(boolean visible)
   {
      errorWindowVisible = visible;
      if (GraphicsEnvironment.isHeadless()) return;
      if (errorWindow == null) errorWindow = new JDialog((java.awt.Frame)null, "Errors", false);
      errorWindow.setContentPane(new JScrollPane(new JList<Object>(errors.toArray())));
      errorWindow.setSize(450, 200);
      errorWindow.setVisible(visible);
   }
}
