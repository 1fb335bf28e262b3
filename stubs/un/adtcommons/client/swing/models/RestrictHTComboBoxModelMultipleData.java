// Stand-in of the host program: the values of a reference table column for the rows whose key is one of the codes of a Data.
package un.adtcommons.client.swing.models;

import java.text.Format;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

import so.kernel.core.Data;
import so.kernel.core.HTColumn;

public class RestrictHTComboBoxModelMultipleData extends DefaultComboBoxModel<Object>
{
   /** data holds a String[] of codes (none: every row); keyColumn names the column they are looked for in. */
   public RestrictHTComboBoxModelMultipleData(Data data, HTColumn column, Format format, String keyColumn)
   {
      List<?> codes = data.getContent() instanceof Object[] ? Arrays.asList((Object[])data.getContent()) : null;
      int key = column.getTable().columnIndex(keyColumn);
      for (String[] r : column.getTable().rows()) if (codes == null || codes.contains(r[key])) addElement(r[column.getColumn()]);
   }
}
