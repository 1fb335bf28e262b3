package un.nattrs.enroutecontrol;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDocument;

/**
 * One en route control: a conform flag for each checked value, and when, where and remarks.
 */
public class DSL_Control extends KNumberedSubDocument implements CL_T1 {

	private static final String[] FLAGS = { "TPT.DPA.NAM", "TPT.DPA.CTY", "TPT.BRD.NAM", "TPT.BRD.CTY", "NBR.PCK", "SLS.NBR", "SLS.IDE" };

	public DSL_Control() {
		DataSet n = getNormal();
		// A flag left unticked is stored as not conform.
		for (int i = 0; i < FLAGS.length; i++) {
			DataField flag = n.addPath(FLAGS[i]);
			flag.tryToSetContent(Boolean.FALSE);
			flag.changeOriginalContent();
		}
		n.add("LOC");
		n.add("DAT").setDateType();
		n.add("TIM").setDateType();
		n.add("FRE");
	}
}
