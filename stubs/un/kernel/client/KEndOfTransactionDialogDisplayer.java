// Stand-in of the host program: shows an end-of-transaction dialog and returns once it is closed.
package un.kernel.client;

import so.kernel.client.KEndOfTransactionDialog;

public class KEndOfTransactionDialogDisplayer
{
   public static void showKEndOfTransaction(KEndOfTransactionDialog dlg) { dlg.show(); }
}
