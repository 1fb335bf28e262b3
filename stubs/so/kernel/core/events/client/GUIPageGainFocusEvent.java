// Stand-in of the host program: fired on a document when one of its pages gains the focus.
package so.kernel.core.events.client;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

public class GUIPageGainFocusEvent extends KernelEvent
{
   private final Object page;

   public GUIPageGainFocusEvent(Document doc, Object page)
   {
      super(doc, KernelEventConstants.GUI_PAGE_GAIN_FOCUS);
      this.page = page;
   }

   public Object getPage() { return page; }
}
