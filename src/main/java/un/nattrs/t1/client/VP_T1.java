/*
 * Lays out and binds the T1 header page. initVisualControls places a label row and a field row in
 * each of four bordered groups. initFacets binds each field to its D_T1 element with a format
 * name, and initRules adds nothing. The same field objects are used by both steps, so a field
 * added to the layout also needs a facet before it shows any data. The office fields use
 * historized facets over UN_CUO_TAB; the rest use text, numeric, date or memo facets.
 */
package un.nattrs.t1.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataSet;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.nattrs.t1.C_T1;
import un.nattrs.t1.D_T1;

/**
 * Header page of the T1: offices, traders, transport, and the transit data and guarantee that the
 * office of departure completes. Each field is bound to an element of D_T1 and follows its enabled
 * state, so what a generated T1 keeps locked shows read-only.
 */
public class VP_T1 extends AWVisualTemplate implements C_T1 {

	private static final long serialVersionUID = 1L;

	/**
	 * Thirty pooled fields. Each one is placed exactly once in initVisualControls and bound
	 * exactly once in initFacets.
	 */
	transient ElfField
		Fcx_DpaCod = elfFieldPool.getElfField(),
		Fcx_DpaNam = elfFieldPool.getElfField(),
		Fcx_DesCod = elfFieldPool.getElfField(),
		Fcx_DesNam = elfFieldPool.getElfField(),
		Fld_DesCty = elfFieldPool.getElfField(),
		Fld_ExpCod = elfFieldPool.getElfField(),
		Ftx_ExpNam = elfFieldPool.getElfField(),
		Fld_ConCod = elfFieldPool.getElfField(),
		Ftx_ConNam = elfFieldPool.getElfField(),
		Fld_DecCod = elfFieldPool.getElfField(),
		Ftx_DecNam = elfFieldPool.getElfField(),
		Fld_DecRep = elfFieldPool.getElfField(),
		Fld_DpaMotNam = elfFieldPool.getElfField(),
		Fld_DpaMotCty = elfFieldPool.getElfField(),
		Fld_BrdMotNam = elfFieldPool.getElfField(),
		Fld_BrdMotCty = elfFieldPool.getElfField(),
		Fld_BrdMotCod = elfFieldPool.getElfField(),
		Fld_LopCod = elfFieldPool.getElfField(),
		Fld_LopCty = elfFieldPool.getElfField(),
		Fld_EptCty = elfFieldPool.getElfField(),
		Fld_DesCtyCod = elfFieldPool.getElfField(),
		Fld_Ldl = elfFieldPool.getElfField(),
		Fld_Ctl = elfFieldPool.getElfField(),
		Fld_SlsNbr = elfFieldPool.getElfField(),
		Fld_SlsIde = elfFieldPool.getElfField(),
		Fdt_Lim = elfFieldPool.getElfField(),
		Fld_Cof = elfFieldPool.getElfField(),
		Fld_GarCod = elfFieldPool.getElfField(),
		Fld_GarAmt = elfFieldPool.getElfField(),
		Ftx_Inc = elfFieldPool.getElfField();

	public VP_T1() {
		// 900 wide to match the title stripe; the last group ends at 320 + 150 = 470, inside the
		// 480 height.
		super("nattrs.T1", 900, 480);
		initVisualControlsI18n();
	}

	public void initVisualControls() {
		addTitleStripeAndFlag(0, 0, 900, 25, lng("T1 - Header"));

		// Four bordered groups. In each, a label row sits 18 above its fields.
		addTitledBorder(10, 30, 880, 70, lng("Offices"));
		// Labels at y 45, fields at 63 = 45 + 18.
		add(20, 45, 300, 18, lng("C Office of departure"));
		add(460, 45, 300, 18, lng("53 Office of destination"));
		add(20, 63, 70, 20, Fcx_DpaCod, lng("Office of departure - code"));
		add(100, 63, 300, 20, Fcx_DpaNam, lng("Office of departure - name"));
		add(460, 63, 70, 20, Fcx_DesCod, lng("Office of destination - code"));
		add(540, 63, 280, 20, Fcx_DesNam, lng("Office of destination - name"));
		// The destination country field ends at 830 + 50 = 880, the right edge used by every
		// group's widest row.
		add(830, 63, 50, 20, Fld_DesCty, lng("Office of destination - country"));

		// Two label rows, at 115 and 158, with fields 18 below each, at 133 and 176.
		addTitledBorder(10, 100, 880, 110, lng("Traders"));
		add(20, 115, 300, 18, lng("2 Exporter"));
		add(460, 115, 300, 18, lng("8 Consignee"));
		add(20, 158, 300, 18, lng("14 Declarant"));
		add(460, 158, 300, 18, lng("Representative"));
		add(20, 133, 110, 20, Fld_ExpCod, lng("Exporter - code"));
		add(140, 133, 300, 20, Ftx_ExpNam, lng("Exporter - name"));
		add(460, 133, 110, 20, Fld_ConCod, lng("Consignee - code"));
		add(580, 133, 300, 20, Ftx_ConNam, lng("Consignee - name"));
		add(20, 176, 110, 20, Fld_DecCod, lng("Declarant - code"));
		add(140, 176, 300, 20, Ftx_DecNam, lng("Declarant - name"));
		// 420 wide, so it ends at 880 like the other right-hand fields.
		add(460, 176, 420, 20, Fld_DecRep, lng("Declarant's representative"));

		// Label rows at 225 and 268; field rows at 243 and 286.
		addTitledBorder(10, 210, 880, 110, lng("Transport"));
		add(20, 225, 400, 18, lng("18 Means of transport at departure"));
		add(460, 225, 360, 18, lng("21 Means of transport crossing the border"));
		add(830, 225, 60, 18, lng("25 Mode"));
		add(20, 268, 200, 18, lng("27 Place of loading"));
		add(230, 268, 200, 18, lng("15 Country of export"));
		add(460, 268, 200, 18, lng("17 Country of destination"));
		add(690, 268, 150, 18, lng("4 Loading lists"));
		add(20, 243, 300, 20, Fld_DpaMotNam, lng("Means of transport at departure - identity"));
		add(330, 243, 40, 20, Fld_DpaMotCty, lng("Means of transport at departure - nationality"));
		add(460, 243, 300, 20, Fld_BrdMotNam, lng("Means of transport crossing the border - identity"));
		add(770, 243, 40, 20, Fld_BrdMotCty, lng("Means of transport crossing the border - nationality"));
		// Placed at x 830, under the short Mode label.
		add(830, 243, 50, 20, Fld_BrdMotCod, lng("Mode of transport at the border"));
		add(20, 286, 110, 20, Fld_LopCod, lng("Place of loading - code"));
		add(140, 286, 40, 20, Fld_LopCty, lng("Place of loading - country"));
		add(230, 286, 40, 20, Fld_EptCty, lng("Country of export - code"));
		add(460, 286, 40, 20, Fld_DesCtyCod, lng("Country of destination - code"));
		add(690, 286, 60, 20, Fld_Ldl, lng("Number of loading lists"));

		// Taller than the other groups because the incidents memo is 60 high: 396 + 60 = 456,
		// inside 320 + 150.
		addTitledBorder(10, 320, 880, 150, lng("D Control by office of departure - Guarantee"));
		add(20, 335, 150, 18, lng("Result"));
		add(190, 335, 250, 18, lng("Seals affixed: number, identity"));
		add(460, 335, 110, 18, lng("Time limit"));
		add(580, 335, 150, 18, lng("Control office"));
		add(20, 378, 150, 18, lng("52 Guarantee - code"));
		add(190, 378, 150, 18, lng("Guarantee - amount"));
		add(460, 378, 400, 18, lng("56 Other incidents during carriage"));
		add(20, 353, 150, 20, Fld_Ctl, lng("Control result"));
		add(190, 353, 60, 20, Fld_SlsNbr, lng("Seals - number"));
		add(270, 353, 170, 20, Fld_SlsIde, lng("Seals - identity"));
		add(460, 353, 100, 20, Fdt_Lim, lng("Time limit - date"));
		add(580, 353, 70, 20, Fld_Cof, lng("Control office - code"));
		add(20, 396, 150, 20, Fld_GarCod, lng("Guarantee - code"));
		add(190, 396, 120, 20, Fld_GarAmt, lng("Guarantee - amount"));
		// The only multi-line field on the page.
		add(460, 396, 420, 60, Ftx_Inc, lng("Other incidents during carriage"));
	}

	public void initFacets() {
		// Cast to reach htI18n, which supplies the office lookup tables.
		D_T1 doc = (D_T1) getDocument();
		// Office codes and names both draw from UN_CUO_TAB: column 0 for the code, 3 for the name.
		DataSet cuo = ds("IDE").ds("CUO");
		// The two code fields share the history key CUO_CODNAM and the two name fields share
		// CUO_NAM.
		addFacetHistorize(Fcx_DpaCod, cuo.ds("DPA").de("COD"), doc.htI18n("UN_CUO_TAB", 0), "CUO_CODNAM");
		addFacetHistorize(Fcx_DpaNam, cuo.ds("DPA").de("NAM"), doc.htI18n("UN_CUO_TAB", 3), "CUO_NAM");
		addFacetHistorize(Fcx_DesCod, cuo.ds("DES").de("COD"), doc.htI18n("UN_CUO_TAB", 0), "CUO_CODNAM");
		addFacetHistorize(Fcx_DesNam, cuo.ds("DES").de("NAM"), doc.htI18n("UN_CUO_TAB", 3), "CUO_NAM");
		// Every country field on this page uses the format UN3.
		addFacetText(Fld_DesCty, cuo.ds("DES").de("CTY"), "UN3");

		// Exporter and consignee codes use UN17 and the declarant code UX17; all names use AN35.
		addFacetText(Fld_ExpCod, ds("CMP").ds("EXP").de("COD"), "UN17");
		addFacetText(Ftx_ExpNam, ds("CMP").ds("EXP").de("NAM"), "AN35");
		addFacetText(Fld_ConCod, ds("CMP").ds("CON").de("COD"), "UN17");
		addFacetText(Ftx_ConNam, ds("CMP").ds("CON").de("NAM"), "AN35");
		addFacetText(Fld_DecCod, ds("DEC").de("COD"), "UX17");
		addFacetText(Ftx_DecNam, ds("DEC").de("NAM"), "AN35");
		addFacetText(Fld_DecRep, ds("DEC").de("REP"), "AN35");

		// A shortcut to TPT.MOT; for example, mot.ds BRD de COD is D_T1's TPT.MOT.BRD.COD.
		DataSet mot = ds("TPT").ds("MOT");
		addFacetText(Fld_DpaMotNam, mot.ds("DPA").de("NAM"), "AN27");
		addFacetText(Fld_DpaMotCty, mot.ds("DPA").de("CTY"), "UN3");
		addFacetText(Fld_BrdMotNam, mot.ds("BRD").de("NAM"), "AN27");
		addFacetText(Fld_BrdMotCty, mot.ds("BRD").de("CTY"), "UN3");
		addFacetText(Fld_BrdMotCod, mot.ds("BRD").de("COD"), "UN1");
		addFacetText(Fld_LopCod, ds("TPT").ds("LOP").de("COD"), "UN17");
		addFacetText(Fld_LopCty, ds("TPT").ds("LOP").de("CTY"), "UN3");
		addFacetText(Fld_EptCty, ds("GEN").ds("CTY").ds("EPT").de("COD"), "UN3");
		addFacetText(Fld_DesCtyCod, ds("GEN").ds("CTY").ds("DES").de("COD"), "UN3");
		// Numeric facet for PTY.NBR.LDL.
		addFacetNumeric(Fld_Ldl, ds("PTY").ds("NBR").de("LDL"), "Pack_Nbr");

		// Every path below is under TRS in D_T1: CTL, SLS.NBR, SLS.IDE, LIM.DAT, COF and INC.
		DataSet trs = ds("TRS");
		addFacetText(Fld_Ctl, trs.de("CTL"), "AN35");
		addFacetNumeric(Fld_SlsNbr, trs.ds("SLS").de("NBR"), "ASY_SlsNbr");
		addFacetText(Fld_SlsIde, trs.ds("SLS").de("IDE"), "AN17");
		// TRS.LIM.DAT is listed in D_T1's DATES, so this date facet is bound to a date-typed
		// element.
		addFacetDate(Fdt_Lim, trs.ds("LIM").de("DAT"), "Date");
		addFacetText(Fld_Cof, trs.de("COF"), "UN5");
		addFacetMemo(Ftx_Inc, trs.de("INC"), "X180*5*35");

		// Bound last, although the guarantee fields sit in the fourth group with the transit data.
		addFacetText(Fld_GarCod, ds("FIN").ds("GAR").de("COD"), "AN35");
		addFacetNumeric(Fld_GarAmt, ds("FIN").ds("GAR").de("AMT"), "Amount");
	}

	/**
	 * No page rules: nothing on this page enables or disables a field.
	 */
	public void initRules() {}

	/**
	 * Looks the label up in the un.nattrs message bundle.
	 */
	private static String lng(String property) {return IntlObj.createMessage("un.nattrs", property);}
}
