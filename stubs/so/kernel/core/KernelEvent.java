// Stand-in of the host program: an event fired on a document or a data, handled by its rules.
package so.kernel.core;

import java.util.EventObject;

public class KernelEvent extends EventObject
{
   private final int id;
   private final Object data;
   private boolean consumed;

   public KernelEvent(Object source, int id) { this(source, id, source); }
   public KernelEvent(Object source, int id, Object data)
   {
      super(source);
      this.id = id;
      this.data = data;
   }

   public int getID() { return id; }
   public Object getData() { return data; }
   public void consume() { consumed = true; }
   public boolean isConsumed() { return consumed; }
}
