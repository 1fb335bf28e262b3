// Stand-in of the host program: a text component showing a date (or time) Data through a date format.
package so.kernel.core.client.facets;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.text.JTextComponent;

import so.kernel.core.Data;
import so.util.calendar.DateValue;

public class VisualFacetJDate extends VisualFacetJTextField
{
   public VisualFacetJDate(Data data, JTextComponent field, DateFormat format)
   {
      super(data, field, format);
      format.setLenient(false);
   }

   protected Object convert(Object parsed) { return new DateValue((Date)parsed); }
}
