// Stand-in of the host program: a date value of a document.
package so.util.calendar;

import java.util.Date;

public class DateValue extends Date
{
   public DateValue() {}
   public DateValue(long time) { super(time); }
   public DateValue(Date d) { super(d.getTime()); }
}
