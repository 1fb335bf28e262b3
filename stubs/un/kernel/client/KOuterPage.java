// Stand-in of the host program: a panel outside the pages (e.g. in a dialog) with facets on its own data.
package un.kernel.client;

import java.text.Format;

import javax.swing.JComboBox;

import so.kernel.client.KVisualPage;
import so.kernel.client.VisualDocument;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;

public class KOuterPage extends KVisualPage
{
   private static final ComboBoxPool comboBoxPool = new ComboBoxPool();
   private final DataSet tmp = new DataSet("TMP");

   public KOuterPage(VisualDocument vd)
   {
      visualDocument = vd;
      setDocument(vd.getDocument());
   }

   public static ComboBoxPool getComboBoxPool() { return comboBoxPool; }

   /** A field of the panel's own data, made when first asked. */
   public DataField tmp(String name) { return tmp.add(name); }

   /** Binds an editable combo offering what was entered before under the history name. */
   public void addFacet(JComboBox c, DataField d, Format f, String history) { addVisualFacet(history(c, d, f, history)); }

   public static class ComboBoxPool
   {
      public JComboBox getKComboBox() { return new JComboBox(); }
   }
}
