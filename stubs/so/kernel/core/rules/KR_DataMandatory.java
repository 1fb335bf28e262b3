// Stand-in of the host program: verify rule marking an empty field, or the empty fields of a set.
package so.kernel.core.rules;

import so.i18n.IntlObj;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

public class KR_DataMandatory extends Rule
{
   private static final KR_DataMandatory instance = new KR_DataMandatory();

   public static KR_DataMandatory sharedInstance() { return instance; }

   protected void apply(KernelEvent e) { check((Data)e.getSource()); }

   private void check(Data d)
   {
      if (d instanceof DataSet) for (Data c : ((DataSet)d).children().values()) check(c);
      else if (d.getString() == null) d.addError(IntlObj.createMessage("so.kernel", "Mandatory field"));
   }
}
