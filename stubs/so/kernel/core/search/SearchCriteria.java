// Stand-in of the host program: the conditions of a find operation, all of which a document must meet.
package so.kernel.core.search;

import java.util.ArrayList;
import java.util.List;

import so.kernel.core.DataSet;
import so.kernel.core.FindOperation;

public class SearchCriteria
{
   private final List<SearchCriterion> criteria = new ArrayList<SearchCriterion>();

   public SearchCriteria(FindOperation operation) { }

   public void addCriterion(SearchCriterion c) { criteria.add(c); }

   public boolean matches(DataSet normal)
   {
      for (SearchCriterion c : criteria) if (!c.matches(normal)) return false;
      return true;
   }
}
