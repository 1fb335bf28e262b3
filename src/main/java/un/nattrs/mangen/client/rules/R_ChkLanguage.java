/*
 * Rule that writes the language of the visual document's locale into D_MANGEN's LNG element. It
 * then makes that value the element's original content, so the stored language is the element's
 * starting value rather than an edit.
 */
package un.nattrs.mangen.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.nattrs.mangen.C_MANGEN;
import un.nattrs.mangen.D_MANGEN;
import un.nattrs.mangen.client.VD_MANGEN;

public class R_ChkLanguage extends Rule implements C_MANGEN {
    private VD_MANGEN vd;
    private D_MANGEN doc;

    public R_ChkLanguage(VD_MANGEN vd, D_MANGEN doc) {
    	this.vd = vd;
    	this.doc = doc;
    }

    public void apply(KernelEvent e) {
        // The UI locale's language, kept as the original content of LNG.
        doc.de("LNG").tryToSetContent(vd.getLocale().getLanguage());
        doc.de("LNG").changeOriginalContent();
    }
}
