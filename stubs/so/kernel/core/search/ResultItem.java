// Stand-in of the host program: one found document (normal and keys) with its status.
package so.kernel.core.search;

import java.io.Serializable;

import so.kernel.core.DataSet;

public class ResultItem implements Serializable
{
   private final DataSet document;
   private final String status;

   public ResultItem(DataSet document, String status)
   {
      this.document = document;
      this.status = status;
   }

   /** A set holding the document's normal and keys. */
   public DataSet getDocument() { return document; }
   public DataSet getKeys() { return document.ds("keys"); }
   public String getStatus() { return status; }
}
