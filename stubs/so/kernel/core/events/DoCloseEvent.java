// Stand-in of the host program: asks the window of a document to close.
package so.kernel.core.events;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

public class DoCloseEvent extends KernelEvent
{
   public DoCloseEvent(Document doc) { super(doc, KernelEventConstants.DO_CLOSE); }

   public Document getDocument() { return (Document)getSource(); }
}
