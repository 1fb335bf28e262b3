// Stand-in of the host program: a handler of a loopback connection to the server (e.g. find results).
package so.kernel.core;

import java.io.IOException;
import java.net.Socket;

public abstract class KTLHandler
{
   private volatile boolean finished;

   protected abstract void implRun(Socket socket);
   protected abstract void implReject();

   public boolean isFinished() { return finished; }

   /** Runs the handler on the connected socket, then closes it and marks the handler finished. */
   public void run(Socket socket)
   {
      try { implRun(socket); }
      finally
      {
         try { socket.close(); } catch (IOException e) { }
         finished = true;
      }
   }

   /** The connection could not be made. */
   public void reject()
   {
      try { implReject(); }
      finally { finished = true; }
   }
}
