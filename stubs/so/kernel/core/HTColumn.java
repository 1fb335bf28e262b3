// Stand-in of the host program: one column of a reference table, as offered by a lookup combo.
package so.kernel.core;

import java.util.ArrayList;
import java.util.List;

public class HTColumn
{
   private final RefTable table;
   private final int column;

   public HTColumn(RefTable table, int column)
   {
      this.table = table;
      this.column = column;
   }

   public RefTable getTable() { return table; }
   public int getColumn() { return column; }

   public List<String> values()
   {
      List<String> v = new ArrayList<String>();
      for (String[] r : table.rows()) v.add(r[column]);
      return v;
   }
}
