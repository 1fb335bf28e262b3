/*
 * Rule that copies the language of the visual document's locale into the LNG element, for example
 * "en" under an English locale.
 */
package un.nattrs.report.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.nattrs.report.C_Report;
import un.nattrs.report.D_Report;
import un.nattrs.report.client.VD_Report;

public class R_ChkLanguage extends Rule implements C_Report{    	
    private VD_Report vd;
    private D_Report doc;
    
    public R_ChkLanguage(VD_Report vd, D_Report doc) {
    	this.vd = vd;
    	this.doc = doc;
    }
    
    public void apply(KernelEvent e) {
        doc.de("LNG").tryToSetContent(vd.getLocale().getLanguage());
        // Records the value just set as the element's original content.
        doc.de("LNG").changeOriginalContent();
    }
}
