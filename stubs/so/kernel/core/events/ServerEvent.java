// Stand-in of the host program: the server's reply to a final action.
package so.kernel.core.events;

import so.kernel.core.DataSet;

public class ServerEvent
{
   private final DataSet reply;

   public ServerEvent(DataSet reply) { this.reply = reply; }

   public DataSet getDataSet() { return reply; }
   public DataSet getCurrentDataSet() { return reply; }
}
