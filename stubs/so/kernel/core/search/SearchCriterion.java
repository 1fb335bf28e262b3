// Stand-in of the host program: a find condition on a dotted path of the document's normal data.
package so.kernel.core.search;

import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.FindItemStructure;

public class SearchCriterion
{
   private final String name;
   private final FindItemStructure item;

   public SearchCriterion(String name, FindItemStructure item)
   {
      this.name = name;
      this.item = item;
   }

   public boolean matches(DataSet normal)
   {
      Data d = normal.get(name);
      return item.matches(d == null ? null : d.getContent());
   }
}
