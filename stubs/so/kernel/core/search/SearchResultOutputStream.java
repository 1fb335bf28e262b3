// Stand-in of the host program: the writing side of the find result protocol (Java serialization).
package so.kernel.core.search;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class SearchResultOutputStream extends ObjectOutputStream
{
   public SearchResultOutputStream(OutputStream out) throws IOException { super(out); }

   public void writeResult(ResultItem item) throws IOException
   {
      writeObject(item);
      reset();
   }
}
