// Stand-in of the host program: verify rule looking a code up in a reference table and filling the target field.
package so.kernel.core.rules;

import so.i18n.IntlObj;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.RefTable;
import so.kernel.core.Rule;

public class KR_HTConnector extends Rule
{
   private final String table, keyColumn, targetColumn;
   private final DataField target;

   public KR_HTConnector(Document doc, String table, int column, String keyColumn, DataField target, String targetColumn)
   {
      this.table = table;
      this.keyColumn = keyColumn;
      this.target = target;
      this.targetColumn = targetColumn;
   }

   protected void apply(KernelEvent e)
   {
      Data field = (Data)e.getSource();
      String code = field.getString();
      String value = code == null ? null : RefTable.get(table).lookup(keyColumn, code, targetColumn);
      target.tryToSetContent(value);
      if (code != null && value == null) field.addError(IntlObj.createMessage("so.kernel", "Unknown code") + " " + code);
   }
}
