// Stand-in of the host program: sub-documents numbered 1..n, each of the structure its owner declared.
package so.kernel.core;

import java.util.ArrayList;
import java.util.List;

public class KNumberedSubDataSet extends SubDataSet
{
   private final Class<? extends KNumberedSubDocument> entryClass;

   public KNumberedSubDataSet(Class<? extends KNumberedSubDocument> entryClass) { this.entryClass = entryClass; }

   public Class<? extends KNumberedSubDocument> getEntryClass() { return entryClass; }

   public int countDocuments() { return children.size(); }

   public KNumberedSubDocument getDocument(int i) { return (KNumberedSubDocument)children.get(String.valueOf(i)); }

   /** Gets entry i, creating the missing entries up to it. */
   public KNumberedSubDocument at(int i)
   {
      while (countDocuments() < i)
      {
         KNumberedSubDocument d;
         try { d = entryClass.getDeclaredConstructor().newInstance(); }
         catch (Exception e) { throw new IllegalStateException(e); }
         int n = countDocuments() + 1;
         add(String.valueOf(n), d);
         if (!enabled) d.setEnabled(false);
         d.setRank(n);
      }
      return getDocument(i);
   }

   /** Deletes entry i; the entries after it move down by one. */
   public void deleteDocument(int i)
   {
      List<Data> rest = new ArrayList<Data>(children.values());
      rest.remove(i - 1);
      children.clear();
      for (int n = 1; n <= rest.size(); n++)
      {
         add(String.valueOf(n), rest.get(n - 1));
         ((KNumberedSubDocument)rest.get(n - 1)).setRank(n);
      }
      fireChild(this, this);
   }
}
