// Stand-in of the host program: a text component showing a number Data; whole numbers are stored as Integer.
package so.kernel.core.client.facets;

import java.math.BigDecimal;
import java.text.NumberFormat;

import javax.swing.text.JTextComponent;

import so.kernel.core.Data;

public class VisualFacetBigDecimal extends VisualFacetJTextField
{
   public VisualFacetBigDecimal(Data data, JTextComponent field, NumberFormat format) { super(data, field, format); }

   protected Object convert(Object parsed)
   {
      BigDecimal b = new BigDecimal(parsed.toString());
      try { return Integer.valueOf(b.intValueExact()); }
      catch (ArithmeticException e) { return b; }
   }
}
