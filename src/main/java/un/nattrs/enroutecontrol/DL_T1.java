package un.nattrs.enroutecontrol;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;

/**
 * T1 document as read by the en route control: the values checked on the way and the numbered
 * controls (CTL).
 */
public class DL_T1 extends Document implements CL_T1 {

	public DL_T1() {
		DataSet n = getNormal();
		n.addPath("IDE.BAR");
		n.addPath("IDE.REG.SER");
		n.addPath("IDE.REG.NBR");
		n.addPath("IDE.REG.DAT").setDateType();
		n.addPath("TPT.MOT.DPA.NAM");
		n.addPath("TPT.MOT.DPA.CTY");
		n.addPath("TPT.MOT.BRD.NAM");
		n.addPath("TPT.MOT.BRD.CTY");
		n.addPath("PTY.NBR.PCK");
		n.addPath("TRS.SLS.NBR");
		n.addPath("TRS.SLS.IDE");
		n.addPath("IMG.DR1");
		n.addPath("IMG.DR2");
		n.addPath("IMG.SIL");
		// number of controls already done, computed by VPL_Control
		n.addPath("TMP.NBR");
		n.add("CTL", new KNumberedSubDataSet(DSL_Control.class));
	}
}
