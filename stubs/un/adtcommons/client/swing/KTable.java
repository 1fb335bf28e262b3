// Stand-in of the host program: a table with the page's font and row height.
package un.adtcommons.client.swing;

import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class KTable extends JTable
{
   public KTable(Font font, int rowHeight, boolean sortable)
   {
      setFont(font);
      setRowHeight(rowHeight);
      setAutoResizeMode(AUTO_RESIZE_OFF);
      setAutoCreateRowSorter(sortable);
   }

   /** Column widths in column order; a width of 0 hides the column. */
   public void customizeTable(int[] widths, Object renderer)
   {
      for (int i = 0; i < widths.length && i < getColumnCount(); i++)
      {
         TableColumn c = getColumnModel().getColumn(i);
         if (widths[i] == 0) c.setMinWidth(0);
         c.setPreferredWidth(widths[i]);
         if (widths[i] == 0) c.setMaxWidth(0);
      }
   }
}
