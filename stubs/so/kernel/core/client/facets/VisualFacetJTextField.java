// Stand-in of the host program: a text component bound to a Data, through an optional format.
package so.kernel.core.client.facets;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.Format;
import java.text.ParseException;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import so.kernel.core.Data;
import so.kernel.core.VisualFacet;

public class VisualFacetJTextField extends VisualFacet
{
   protected final Format format;
   private String shown;

   public VisualFacetJTextField(Data data, JTextComponent field) { this(data, field, null); }

   public VisualFacetJTextField(Data data, JTextComponent field, Format format)
   {
      super(data, field);
      this.format = format;
      field.addFocusListener(new FocusAdapter()
      {
         public void focusLost(FocusEvent e) { commit(); }
      });
      if (field instanceof JTextField) ((JTextField)field).addActionListener(e -> commit());
   }

   public String format(Object v)
   {
      if (v == null) return "";
      try { return format == null ? v.toString() : format.format(v); }
      catch (IllegalArgumentException e) { return v.toString(); }
   }

   /** The content stored for what the format parsed. */
   protected Object convert(Object parsed) { return parsed; }

   protected void show(Object content) { ((JTextComponent)component).setText(shown = format(content)); }

   protected Object read()
   {
      String t = ((JTextComponent)component).getText();
      if (t.equals(shown)) return data.getContent();
      if (t.trim().isEmpty()) return null;
      try { return convert(format == null ? t : format.parseObject(t.trim())); }
      catch (ParseException e)
      {
         ((JTextComponent)component).setText(shown);
         return data.getContent();
      }
   }
}
