package un.nattrs.report;

import so.kernel.core.DataSet;
import so.kernel.core.Document;

/**
 * T1 report request: registration period, offices of departure and arrival, kind of delivery.
 */
public class D_Report extends Document implements C_Report {

	public D_Report() {
		DataSet n = getNormal();
		n.addPath("CRITERIA.REG.STA").setDateType();
		n.addPath("CRITERIA.REG.END").setDateType();
		n.addPath("CRITERIA.CUO.DEP.COD");
		n.addPath("CRITERIA.CUO.DEP.NAM");
		n.addPath("CRITERIA.CUO.ARR.COD");
		n.addPath("CRITERIA.CUO.ARR.NAM");
		// 2: the report is mailed
		n.addPath("CRITERIA.TYP_REPORT");
		n.add("LNG");
	}
}
