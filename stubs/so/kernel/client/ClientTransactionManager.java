// Stand-in of the host program: the client's access to server transactions (here the in-process server).
package so.kernel.client;

import so.kernel.core.search.SearchCriteria;
import so.kernel.server.StubServer;

public class ClientTransactionManager
{
   /** Starts a find on the server; answers the wildcard to connect to (the loopback port). */
   public static Object find(String binderName, int shortcutId, SearchCriteria sc, Object x)
   {
      return StubServer.find(binderName, shortcutId, sc);
   }
}
