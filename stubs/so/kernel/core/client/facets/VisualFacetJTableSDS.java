// Stand-in of the host program: a table showing one row per entry of a numbered sub-data set.
package so.kernel.core.client.facets;

import java.beans.PropertyChangeEvent;

import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.VisualFacet;
import un.adtcommons.client.swing.KTable;

public class VisualFacetJTableSDS extends VisualFacet
{
   private final String[] paths;
   private final DefaultTableModel model;
   private DataSet set;

   /** d holds the set; cell (row, c) is the raw content at paths[c] of entry row + 1, shown by columnFacets[c]. */
   public VisualFacetJTableSDS(DataField d, KTable table, String[] headers, String[] paths, VisualFacet[] columnFacets,
                               boolean editable, boolean selectable)
   {
      super(d, table);
      this.paths = paths;
      model = new DefaultTableModel(headers, 0)
      {
         public boolean isCellEditable(int row, int column) { return false; }
      };
      table.setModel(model);
      for (int i = 0; i < columnFacets.length; i++)
      {
         final VisualFacet f = columnFacets[i];
         table.getColumnModel().getColumn(i).setCellRenderer(new DefaultTableCellRenderer()
         {
            protected void setValue(Object v) { setText(f.format(v)); }
         });
      }
   }

   protected void show(Object content)
   {
      if (set != content)
      {
         if (set != null) set.removePropertyChangeListener(this);
         set = content instanceof DataSet ? (DataSet)content : null;
         if (set != null) set.addPropertyChangeListener(this);
      }
      model.setRowCount(0);
      if (!(set instanceof KNumberedSubDataSet)) return;
      KNumberedSubDataSet s = (KNumberedSubDataSet)set;
      for (int i = 1; i <= s.countDocuments(); i++)
      {
         Object[] row = new Object[paths.length];
         for (int c = 0; c < paths.length; c++)
         {
            Data x = s.getDocument(i).get(paths[c]);
            row[c] = x == null ? null : x.getContent();
         }
         model.addRow(row);
      }
   }

   protected Object read() { return data.getContent(); }

   protected void enable(boolean b) {}

   public void unbind()
   {
      super.unbind();
      if (set != null) set.removePropertyChangeListener(this);
   }

   public void propertyChange(PropertyChangeEvent e)
   {
      if ("Child".equals(e.getPropertyName())) refresh(); else super.propertyChange(e);
   }
}
