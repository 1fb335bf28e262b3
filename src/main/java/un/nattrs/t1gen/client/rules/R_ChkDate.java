package un.nattrs.t1gen.client.rules;

import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

import un.nattrs.t1gen.C_T1Gen;

/**
 * Checks the SAD registration period of the filter: the from-date (BEG) may not be after the
 * to-date (END). Registered on both bounds, it marks the field being verified.
 */
public class R_ChkDate extends Rule implements C_T1Gen {

    protected void apply(KernelEvent e) {
        Data fld = (Data) e.getSource();
        DataSet dat = fld.getParent();
        Date beg = (Date) dat.de("BEG").getContent();
        Date end = (Date) dat.de("END").getContent();
        // An empty bound is left to the mandatory rule.
        if (beg != null && end != null && beg.after(end)) {
            setError(fld, lng("The from-date is after the to-date"), KernelEventConstants.DATA_VERIFY);
        }
    }

    private static String lng(String key) {
        return IntlObj.createMessage("un.nattrs", key);
    }
}
