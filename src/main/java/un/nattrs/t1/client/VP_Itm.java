/*
 * Builds an item page of the T1 form. Label texts and ElfFields are placed at fixed pixel
 * positions, and each field is then bound to a data element of the attached item data set, with a
 * format name, or with a lookup table from the document. The fields are taken from elfFieldPool
 * when the panel is created. initVisualControls places them, initFacets binds them, and initRules
 * disables the item number. The field names follow the box numbers shown in the labels, e.g.
 * Fld_35 sits under "35 Gross mass (kg)".
 */
package un.nattrs.t1.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataSet;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.nattrs.t1.C_T1;
import un.nattrs.t1.D_T1;

public class VP_Itm extends AWVisualTemplate implements C_T1 {
  /**
   * Every field comes from the shared pool at construction, before any layout or binding runs.
   */
  transient ElfField Fld_32 = elfFieldPool.getElfField();
  transient ElfField Ftx_31b = elfFieldPool.getElfField();
  transient ElfField Fld_31e = elfFieldPool.getElfField();
  transient ElfField Fcx_31f = elfFieldPool.getElfField();
  transient ElfField Fcx_31g = elfFieldPool.getElfField();
  transient ElfField Fld_33a = elfFieldPool.getElfField();
  transient ElfField Fld_35 = elfFieldPool.getElfField();
  transient ElfField Fld_31i = elfFieldPool.getElfField();
  transient ElfField Fld_32i = elfFieldPool.getElfField();
  transient ElfField Fld_38 = elfFieldPool.getElfField();
  transient ElfField Ftx_31j = elfFieldPool.getElfField();
  transient ElfField Fld_40 = elfFieldPool.getElfField();
  transient ElfField Fld_44a = elfFieldPool.getElfField();
  transient ElfField Fld_44b = elfFieldPool.getElfField();
  transient ElfField Fld_44c = elfFieldPool.getElfField();
  transient ElfField Fld_44d = elfFieldPool.getElfField();
  transient ElfField Fld_44e = elfFieldPool.getElfField();
  transient ElfField Fld_44f = elfFieldPool.getElfField();
  transient ElfField Fld_44g = elfFieldPool.getElfField();
  transient ElfField Fld_44h = elfFieldPool.getElfField();
  transient ElfField Fld_44i = elfFieldPool.getElfField();
  transient ElfField Fld_44j = elfFieldPool.getElfField();
  transient ElfField Fld_44k = elfFieldPool.getElfField();
  transient ElfField Fld_44l = elfFieldPool.getElfField();

  public VP_Itm() {
    super("nattrs.T1.ITM", 900, 480); //$NON-NLS-1$
    initVisualControlsI18n();
  }

  /**
   * Repeats the same initVisualControlsI18n call that the constructor makes.
   */
  public void intermediateReinit() {
    initVisualControlsI18n();
  }

  /**
   * Returns false, whereas VP_Img returns true.
   */
  protected boolean isBackgroundPaneUsed() {
    return false;
  }

  public void initVisualControls() {

    // Static captions come first; each add takes x, y, width, height and a localized text.
    add(0, 52, 70, 10, lng("31 Packages"));
    add(81, 50, 400, 18, lng("Marks and numbers - Containers No(s) - Number and kind"));
    add(10, 67, 70, 10, lng("and"));
    add(10, 82, 70, 10, lng("description"));
    add(10, 97, 70, 10, lng("of goods"));
    add(81, 68, 80, 17, lng("Marks & no"));
    add(81, 86, 80, 17, lng("of packages"));
    add(81, 104, 90, 18, lng("Nbr & Kind"));
    add(81, 143, 100, 18, lng("Containers No(s)"));
    add(0, 232, 70, 10, lng("44 Add. info"));
    add(4, 247, 70, 10, lng("Documents"));
    add(4, 262, 70, 10, lng("Produced"));
    add(4, 277, 70, 10, lng("Certificates"));
    add(4, 292, 70, 10, lng("and autho-"));
    add(4, 307, 70, 10, lng("risation"));

    add(554, 50, 61, 18, lng("32 Item"));
    add(616, 50, 208, 18, lng("33 Commodity code"));
    add(590, 68, 20, 18, lng("No."));

    add(721, 89, 135, 18, lng("35 Gross mass (kg)"));

    add(721, 128, 130, 18, lng("38 Net mass (kg)"));

    add(616, 169, 311, 18, lng("40 Summary declaration / Previous document"));
    add(737, 249, 63, 18, lng("A.I. Code"));

    // Field adds also carry a localized description of the field after the field itself.
    add(183, 66, 357, 36, Ftx_31b, lng("Marks and numbers of packages"));
    add(183, 105, 48, 18, Fld_31e, lng("Number of packages - item"));
    add(246, 105, 40, 18, Fcx_31f, lng("Kind of packages - code"));
    add(180, 144, 200, 18, Fld_31i, lng("Container Number(1)"));
    add(81, 186, 522, 42, Ftx_31j, lng("Description of goods"));
    // The four attached-document rows are 23 pixels apart (239, 262, 285, 308); each row has its
    // code at x 81, its reference at x 152 and its date at x 476.
    add(81, 239, 50, 18, Fld_44a, lng("Attached documents - code(1)"));
    add(152, 239, 304, 18, Fld_44b, lng("Attached documents - Reference(1)"));
    add(81, 262, 50, 18, Fld_44d, lng("Attached documents - code (2)"));
    add(152, 262, 304, 18, Fld_44e, lng("Attached documents - Reference (2)"));
    add(81, 285, 50, 18, Fld_44g, lng("Attached documents - code (3)"));
    add(152, 285, 304, 18, Fld_44h, lng("Attached documents - Reference (3)"));
    add(81, 308, 50, 18, Fld_44j, lng("Attached documents - code  (4)"));
    add(152, 308, 304, 18, Fld_44k, lng("Attached documents - Reference (4)"));
    add(306, 105, 234, 18, Fcx_31g, lng("Kind of packages - name"));
    add(400, 144, 200, 18, Fld_32i, lng("Container Number(2)"));

    add(476, 239, 130, 18, Fld_44c, lng("Attached documents - Date(1)"));
    add(476, 262, 130, 18, Fld_44f, lng("Attached documents - Date (2)"));
    add(476, 285, 130, 18, Fld_44i, lng("Attached documents - Date (3)"));
    add(476, 308, 130, 18, Fld_44l, lng("Attached documents - Date (4)"));

    add(552, 66, 30, 18, Fld_32, lng("Item number"));
    add(618, 66, 90, 18, Fld_33a, lng("Harmonized system commodity code"));

    add(723, 107, 129, 18, Fld_35, lng("Gross mass"));

    add(723, 147, 129, 18, Fld_38, lng("Net mass"));

    add(618, 186, 309, 18, Fld_40, lng("Summary declaration/Previous document reference"));

  }

  public void initFacets() {
    D_T1 doc = (D_T1) getDocument();
    // Bindings navigate from the attached item data set; the document is used only for its htI18n
    // lookup tables.
    DataSet itm = getAttachedDataSet();

    // Bound to the item's RNK element; initRules disables this field.
    addFacetNumeric(Fld_32, itm.de("RNK"), "Itm_Nbr"); //$NON-NLS-1$ //$NON-NLS-2$

    DataSet pck = itm.ds("PCK"); //$NON-NLS-1$


    addFacetMemo(Ftx_31b, pck.de("MRK"), "X72*2*35"); //$NON-NLS-1$ //$NON-NLS-2$

    addFacetNumeric(Fld_31e, pck.de("NBR"), "Pack_Nbr"); //$NON-NLS-1$ //$NON-NLS-2$

    // Code and name of the package kind are both bound under PCK/TYP, which is the same path as
    // pck.ds("TYP"). Both use the UN_PKG_TAB table, with second arguments 0 and 3.
    addFacetHistorize(Fcx_31f, itm.ds("PCK").ds("TYP").de("COD"), doc.htI18n("UN_PKG_TAB", 0),  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            "PCK_CODNAM");  //$NON-NLS-1$
    addFacetHistorize(Fcx_31g, itm.ds("PCK").ds("TYP").de("NAM"), doc.htI18n("UN_PKG_TAB", 3), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            "PCK_NAM");  //$NON-NLS-1$
    DataSet gds = itm.ds("GDS"); //$NON-NLS-1$

    // Two container numbers, CT1 and CT2 under GDS/CTN, share the "UN17" format.
    addFacetText(Fld_31i, gds.ds("CTN").de("CT1"),  //$NON-NLS-1$ //$NON-NLS-2$
            "UN17");                  //$NON-NLS-1$
    addFacetText(Fld_32i, gds.ds("CTN").de("CT2"),  //$NON-NLS-1$ //$NON-NLS-2$
            "UN17");                  //$NON-NLS-1$
    addFacetMemo(Ftx_31j, gds.de("DSC"), "X135*3*44");       //$NON-NLS-1$ //$NON-NLS-2$

    // The commodity code is text from TAR/HSC/NB1, not a table lookup.
    addFacetText(Fld_33a, itm.ds("TAR").ds("HSC").de("NB1"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            "HS_Code");                  //$NON-NLS-1$

    // Gross and net mass both come from VIT/WGT and share the "WGT" numeric format.
    DataSet wgt = itm.ds("VIT").ds("WGT"); //$NON-NLS-1$ //$NON-NLS-2$

    addFacetNumeric(Fld_35, wgt.de("GRS"), "WGT"); //$NON-NLS-1$ //$NON-NLS-2$

    addFacetNumeric(Fld_38, wgt.de("NET"), "WGT"); //$NON-NLS-1$ //$NON-NLS-2$
    addFacetText(Fld_40, itm.ds("LNK").de("TPT"), "X26"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    // AT1 to AT4 follow one pattern: COD looked up in UN_ATD_TAB, REF as "AN35" text, DAT as a
    // date. Changing a row means changing three bindings here and three placements in
    // initVisualControls.
    DataSet att = itm.ds("ATT"); //$NON-NLS-1$

    addFacetHistorize(Fld_44a, att.ds("AT1").de("COD"), doc.htI18n("UN_ATD_TAB", 0), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            "ATD_CODNAM");  //$NON-NLS-1$

    addFacetText(Fld_44b, att.ds("AT1").de("REF"), "AN35"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    addFacetDate(Fld_44c, att.ds("AT1").de("DAT"), "Date"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    addFacetHistorize(Fld_44d, att.ds("AT2").de("COD"), doc.htI18n("UN_ATD_TAB", 0), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            "ATD_CODNAM");  //$NON-NLS-1$

    addFacetText(Fld_44e, att.ds("AT2").de("REF"), "AN35"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    addFacetDate(Fld_44f, att.ds("AT2").de("DAT"), "Date"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    addFacetHistorize(Fld_44g, att.ds("AT3").de("COD"), doc.htI18n("UN_ATD_TAB", 0), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            "ATD_CODNAM");  //$NON-NLS-1$

    addFacetText(Fld_44h, att.ds("AT3").de("REF"), "AN35"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    addFacetDate(Fld_44i, att.ds("AT3").de("DAT"), "Date"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    addFacetHistorize(Fld_44j, att.ds("AT4").de("COD"), doc.htI18n("UN_ATD_TAB", 0), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            "ATD_CODNAM");  //$NON-NLS-1$

    addFacetText(Fld_44k, att.ds("AT4").de("REF"), "AN35"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    addFacetDate(Fld_44l, att.ds("AT4").de("DAT"), "Date"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

  }

  public void initRules() {
    // The item number is shown but cannot be edited, because its field is disabled after binding.
    Fld_32.setEnabled(false);
  }

  private static String lng(String property) {
    return IntlObj.createMessage("un.nattrs", property); //$NON-NLS-1$
  }
}
