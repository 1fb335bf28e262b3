package un.nattrs.client;

import so.kernel.core.DataSet;
import so.kernel.core.Operation;
import so.kernel.core.search.ResultItem;

/**
 * The documents behind the rows of a result table, for OperationPopupMenu.
 */
public interface DocumentHelper
{
    DataSet getKeys(int row);

    String getDocumentClass(int row);

    ResultItem getResultItem(int row);

    boolean hasAccess(int row, Operation op);

    /** Reloads the rows, e.g. after an operation started from the table is closed. */
    void refresh();
}
