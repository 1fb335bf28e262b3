package un.nattrs.mangen;

import so.kernel.core.DataSet;
import so.kernel.core.Document;

/**
 * Manifest generation from T1: the search criteria, the T1s found (LT1) and the user's language.
 */
public class D_MANGEN extends Document implements C_MANGEN {

	public D_MANGEN() {
		DataSet n = getNormal();
		n.addPath("IDE.CUO.DPA.COD");
		n.addPath("IDE.CUO.DPA.NAM");
		n.addPath("IDE.CUO.DES.COD");
		n.addPath("IDE.CUO.DES.NAM");
		n.addPath("CMP.EXP.COD");
		n.addPath("CMP.CON.COD");
		n.addPath("DEC.COD");
		// validation date from and to
		n.addPath("AST.STA").setDateType();
		n.addPath("AST.END").setDateType();
		// found T1s: reference -> {ResultItem, null}, in reference order
		n.add("LT1");
		n.add("LNG");
	}
}
