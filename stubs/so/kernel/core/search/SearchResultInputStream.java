// Stand-in of the host program: the reading side of the find result protocol (Java serialization).
package so.kernel.core.search;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class SearchResultInputStream extends ObjectInputStream
{
   public SearchResultInputStream(InputStream in) throws IOException { super(in); }

   public ResultItem readResult() throws IOException, ClassNotFoundException { return (ResultItem)readObject(); }
}
