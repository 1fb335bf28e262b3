package un.nattrs.sharedUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.util.calendar.DateValue;

/**
 * Date and time of the server at an operation, so that the dates stored in a document do not
 * depend on the clock of the client.
 */
public class ServerDateTime extends DateValue
{
   private static final long serialVersionUID = 1L;

   /**
    * Takes SERVER_DATE_TIME from the server reply of an operation done event; without it, now.
    */
   public void initServerDateTime(Document doc, KernelEvent e)
   {
      Date d = null;
      if (e instanceof OperationDoneEvent)
      {
         DataSet reply = ((OperationDoneEvent) e).getServerEvent().getDataSet();
         Data f = reply == null ? null : reply.de("SERVER_DATE_TIME");
         if (f != null && f.getContent() instanceof Date)
            d = (Date) f.getContent();
      }
      setTime(d == null ? System.currentTimeMillis() : d.getTime());
   }

   public String toString()
   {
      return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(this);
   }
}
