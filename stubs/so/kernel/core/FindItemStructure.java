// Stand-in of the host program: one condition of a find (property, type, operation 1 up to / 3 from, value).
package so.kernel.core;

import java.util.Date;

import so.kernel.server.StubServer;

public class FindItemStructure
{
   private final String type;
   private final int operation;
   private Object value;

   public FindItemStructure(String name, String hint, String type, int operation)
   {
      this.type = type;
      this.operation = operation;
   }

   public void setFirstValue(Object value) { this.value = value; }

   /** Whether a stored content meets the condition; text "from" means begins with, dates compare by day. */
   public boolean matches(Object content)
   {
      if (value == null || "".equals(value)) return true;
      if (content == null) return false;
      int cmp;
      if (type.endsWith(".String"))
      {
         if (operation == 3) return content.toString().startsWith(value.toString());
         cmp = content.toString().compareTo(value.toString());
      }
      else if (content instanceof Date && value instanceof Date)
         cmp = Integer.compare(StubServer.day((Date)content), StubServer.day((Date)value));
      else if (content instanceof Number && value instanceof Number)
         cmp = Double.compare(((Number)content).doubleValue(), ((Number)value).doubleValue());
      else
         cmp = content.toString().compareTo(value.toString());
      return operation == 1 ? cmp <= 0 : operation == 3 ? cmp >= 0 : cmp == 0;
   }
}
