package un.nattrs.serial.t1.ast;

import so.kernel.core.DataSet;
import so.kernel.core.Document;

/**
 * T1 validation series of an office for a year: serial character, initial and current number.
 */
public class D_Ast extends Document implements C_Ast {

	public D_Ast() {
		DataSet n = getNormal();
		n.add("YER");
		n.addPath("SIT.COD");
		n.addPath("SIT.NAM");
		n.add("CHR");
		n.addPath("SER.INI");
		n.addPath("SER.CUR");
	}
}
