package un.nattrs.t1.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEventConstants;

import un.nattrs.t1.C_T1;
import un.nattrs.t1.D_T1;
import un.nattrs.t1.client.rules.VR_Done;

/**
 * Wires the end-of-operation rule of the T1 document.
 */
public class DC_T1 extends ClientDocument implements C_T1
{
   void initRules(D_T1 doc, VD_T1 vd)
   {
      // Stores the numbers returned by the server, then offers print, mail, close and new.
      doc.addRule(new VR_Done(doc, vd), KernelEventConstants.OPERATION_DONE);
   }
}
