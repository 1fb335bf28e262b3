// Stand-in of the host program: asks the host to open a binder with an operation.
package so.kernel.core.events;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

public class StartOperationEvent extends KernelEvent
{
   private final String documentClass, operationName;
   private final DataSet keys;

   public StartOperationEvent(Document src, String documentClass, String operationName) { this(src, documentClass, operationName, null); }

   public StartOperationEvent(Document src, String documentClass, String operationName, DataSet keys)
   {
      super(src, KernelEventConstants.START_OPERATION);
      this.documentClass = documentClass;
      this.operationName = operationName;
      this.keys = keys;
   }

   public String getDocumentClass() { return documentClass; }
   public String getOperationName() { return operationName; }
   public DataSet getKeys() { return keys; }
}
