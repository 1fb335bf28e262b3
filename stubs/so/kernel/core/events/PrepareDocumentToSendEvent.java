// Stand-in of the host program: fired on a document when a final action is requested, with the data to send.
package so.kernel.core.events;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Operation;

public class PrepareDocumentToSendEvent extends KernelEvent
{
   private final Operation operation;
   private final DataSet toSend;

   public PrepareDocumentToSendEvent(Document doc, Operation operation, DataSet toSend)
   {
      super(doc, KernelEventConstants.FINAL_ACTION_REQUESTED);
      this.operation = operation;
      this.toSend = toSend;
   }

   public Operation getOperation() { return operation; }
   public DataSet getCurrentDataSet() { return toSend; }
}
