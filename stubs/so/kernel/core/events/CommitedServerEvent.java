// Stand-in of the host program: the server's reply to a final action that was committed.
package so.kernel.core.events;

import so.kernel.core.DataSet;

public class CommitedServerEvent extends ServerEvent
{
   public CommitedServerEvent(DataSet reply) { super(reply); }
}
