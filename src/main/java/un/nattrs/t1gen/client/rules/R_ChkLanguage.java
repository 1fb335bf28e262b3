/*
 * A rule that keeps the visual document and the data document it was built with, so that on any
 * event it can write the visual side's language into the data side's LNG field.
 */
package un.nattrs.t1gen.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.nattrs.t1gen.C_T1Gen;
import un.nattrs.t1gen.D_T1Gen;
import un.nattrs.t1gen.client.VD_T1Gen;

public class R_ChkLanguage extends Rule implements C_T1Gen{
    private VD_T1Gen vd;
    private D_T1Gen doc;

    /**
     * Both references are held for the rule's lifetime and are only used when apply runs.
     */
    public R_ChkLanguage(VD_T1Gen vd, D_T1Gen doc) {
    	this.vd = vd;
    	this.doc = doc;
    }

    public void apply(KernelEvent e) {
        // Copies the UI locale's language into LNG, as its original content.
        doc.de("LNG").tryToSetContent(vd.getLocale().getLanguage());
        doc.de("LNG").changeOriginalContent();
    }
}
