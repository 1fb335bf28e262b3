// Stand-in of the host program: an operation with its button events and final actions, or a final action itself.
package so.kernel.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Operation extends AbstractOperation
{
   private final boolean inFind;
   private final String serverAction, resultStatus;
   final Map<Integer, String> events = new LinkedHashMap<Integer, String>();
   final List<Operation> finalActions = new ArrayList<Operation>();

   Operation(int id, String name, String humanName, boolean inFind, String serverAction, String resultStatus)
   {
      super(id, name, humanName);
      this.inFind = inFind;
      this.serverAction = serverAction;
      this.resultStatus = resultStatus;
   }

   public boolean inFind() { return inFind; }
   public int eventsNumber() { return events.size() + finalActions.size(); }

   public int[] getEvents()
   {
      int[] ids = new int[events.size()];
      int i = 0;
      for (Integer id : events.keySet()) ids[i++] = id;
      return ids;
   }

   public String getEventLabel(int id) { return events.get(id); }
   public Operation[] getFinalActions() { return finalActions.toArray(new Operation[0]); }
   /** Status the stored document gets from this final action; null leaves it unchanged. */
   public String getResultStatus() { return resultStatus; }
   /** What the server does for this final action: store, register, validate or manifest. */
   public String getServerAction() { return serverAction; }
}
