/*
 * Lays out and binds a page for one en route control on a T1 document. The page shows a barcode
 * and read-only document data: the registration reference, the transport identity and nationality
 * at departure and at border, and the package and seal details. Next to these are conform
 * checkboxes and the control's date, time, place and comments. The constructor applies styling
 * with initVisualPage before initVisualControlsI18n. initFacets stores the count of existing CTL
 * entries in TMP/NBR. It also chooses which numbered CTL entry the checkboxes and control fields
 * edit, depending on the current operation class name.
 */
package un.nattrs.enroutecontrol.client;

import java.awt.Color;

import javax.swing.JLabel;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.client.elf.ElfVisualPage;
import so.kernel.core.KNumberedSubDataSet;
import so.swing.IconResourcer;
import so.swing.KBarCode;
import so.swing.KLabel;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.nattrs.enroutecontrol.CL_T1;
import un.nattrs.enroutecontrol.DL_T1;
import un.nattrs.enroutecontrol.DSL_Control;

public class VPL_Control extends ElfVisualPage implements CL_T1
{
  // инициализация визуальных объектов

  transient KBarCode Lbl_BarCode = new KBarCode();
  transient ElfField Txt_RegSer = elfFieldPool.getElfField(); // Serial letter for registration
  transient ElfField Txt_RegNbr = elfFieldPool.getElfField(); // Number for registration
  transient ElfField Txt_RegDat = elfFieldPool.getElfField(); // Date for registration
  
  transient ElfField Txt_CtlNbr = elfFieldPool.getElfField(); // Number of en route control already done

  /**
   * Document values shown for checking. initRules disables all of them, together with the
   * registration fields and the control count.
   */
  transient ElfField Txt_DpaMotNam = elfFieldPool.getElfField();
  transient ElfField Txt_DpaMotCty = elfFieldPool.getElfField();
  transient ElfField Txt_BrdMotNam = elfFieldPool.getElfField();
  transient ElfField Txt_BrdMotCty = elfFieldPool.getElfField();
  transient ElfField Txt_PckNbr = elfFieldPool.getElfField();
  transient ElfField Txt_SlsNbr = elfFieldPool.getElfField();
  transient ElfField Txt_SlsIde = elfFieldPool.getElfField();

  /**
   * One conform checkbox for each Txt field above, placed on the same row in initVisualControls
   * and bound to the matching path under the chosen CTL entry.
   */
  transient ElfField Chk_DpaMotNam = elfFieldPool.getElfField();
  transient ElfField Chk_DpaMotCty = elfFieldPool.getElfField();
  transient ElfField Chk_BrdMotNam = elfFieldPool.getElfField();
  transient ElfField Chk_BrdMotCty = elfFieldPool.getElfField();
  transient ElfField Chk_PckNbr = elfFieldPool.getElfField();
  transient ElfField Chk_SlsNbr = elfFieldPool.getElfField();
  transient ElfField Chk_SlsIde = elfFieldPool.getElfField();
  /**
   * Control details, bound to the chosen CTL entry's LOC, DAT, TIM and FRE elements. They are left
   * enabled.
   */
  transient ElfField Fld_CtlDat = elfFieldPool.getElfField();
  transient ElfField Fld_CtlFre = elfFieldPool.getElfField();
  transient ElfField Fld_CtlTim = elfFieldPool.getElfField();
  transient ElfField Fld_CtlLoc = elfFieldPool.getElfField();

  // конструктор страницы, инициализация страницы

  public VPL_Control()
  {
    // Styling defaults are set before initVisualControlsI18n runs.
    initVisualPage();
    initVisualControlsI18n();
  }

  // инициализация страницы

  public void initVisualPage()
  {
    setDefaultPageBorder(underlineFieldBorder);

    // The image path goes through lng, so each language can have its own background file.
    setBackgroundImage(IconResourcer.getLngIcon(lng("img/backgrounds/nattrs_Rte_ctl_Bg.png")), false);
    JLabel label = new KLabel(IconResourcer.getIcon("img/UN_flag.gif"));
    label.setBounds(10,2,53,38);
    add(label);

    setDefaultPageBorder(underlineFieldBorder);
    // Text fields get a foreground and background colour and a border for each of the normal,
    // focused, error and warning states. The borders are taken by index from
    // AWVisualTemplate.borders, and the focused variants all use index 4.
    setDefaultFocusedJTextFieldColor(new java.awt.Color(0, 0, 51, 255), new java.awt.Color(222, 222, 253, 255), true);
    setDefaultJTextFieldBorder((javax.swing.border.Border)(AWVisualTemplate.borders.get(1)));
    setDefaultJTextFieldColor(new java.awt.Color(0, 0, 51, 255), new java.awt.Color(235, 233, 237, 255), false);
    setDefaultErrorJTextFieldBorder((javax.swing.border.Border)(AWVisualTemplate.borders.get(2)));
    setDefaultErrorJTextFieldColor(new java.awt.Color(0, 0, 51, 255), new java.awt.Color(255, 159, 159, 255), false);
    setDefaultWarningJTextFieldBorder((javax.swing.border.Border)(AWVisualTemplate.borders.get(3)));
    setDefaultWarningJTextFieldColor(new java.awt.Color(0, 0, 51, 255), new java.awt.Color(255, 255, 153, 255), false);
    setDefaultFocusedJTextFieldBorder((javax.swing.border.Border)(AWVisualTemplate.borders.get(4)));
    setDefaultFocusedErrorJTextFieldBorder((javax.swing.border.Border)(AWVisualTemplate.borders.get(4)));
    setDefaultFocusedErrorJTextFieldColor(new java.awt.Color(0, 0, 51, 255), new java.awt.Color(247, 210, 247, 255), true);
    setDefaultFocusedWarningJTextFieldBorder((javax.swing.border.Border)(AWVisualTemplate.borders.get(4)));
    setDefaultFocusedWarningJTextFieldColor(new java.awt.Color(0, 0, 51, 255), new java.awt.Color(247, 210, 247, 255), true);
    setDefaultKTitleStripeFont(new java.awt.Font("Arial", 0, 15));
    setDefaultJLabelFont(new java.awt.Font("Arial", 1, 11));
    setDefaultJTextFieldFont(new java.awt.Font("Arial", 1, 12));
    setDefaultJLabelColor(new java.awt.Color(0, 91, 57), java.awt.Color.black, false);
    setDefaultJLabelBorder((javax.swing.border.Border)(AWVisualTemplate.borders.get(0)));
  }

// локализация строк

  private static String lng(String property) {return IntlObj.createMessage("un.nattrs", property);}

// задает свойства бар-кода

  public void setBarcodeProperties(KBarCode barCode)
  {
    barCode.setBarCodeType(13); // Тип бар-кода
    barCode.setTitle(""); // Метка, отображаемая над кодом
    barCode.setCheckCharacter(true); // Флаг для генерации контрольного символа
    barCode.setCode128Set('C'); // Системный набор символов кода 128
    barCode.setUPCESytem('1'); // Системный набор символов кода UPC-E
    barCode.setBarHeightCM(1.1); // Высота бар-кода
    barCode.setLeftMarginCM(0.1); // Левая граница пробелов для бар-кода
    barCode.setTopMarginCM(0.1); // Верхняя граница пробелов для бар-кода
    barCode.setBarCodeForeground(Color.black); // Цвет бар-кода
    barCode.setBarCodeBackground(Color.white); // Цвет фона для бар-кода
  }

  // компоновка визуальных объектов

  public void initVisualControls()
  {
    // The left column spaces labels 60 px apart, from y=75 to y=435. Each field sits 35 px below
    // its label; for example, the label at 75 has its field at 110.
    add(20, 45, 100, 20, lng("Control en route"));
    add(20,  75, 229, 20, lng("Identity of transport at departure"));
    add(20, 135, 230, 20, lng("Nationality of transport at departure"));
    add(20, 195, 230, 20, lng("Identity of transport at border"));
    add(20, 255, 230, 20, lng("Nationality of transport at border"));
    add(20, 315, 230, 20, lng("Number of packages"));
    add(20, 375, 230, 20, lng("Number of seals"));
    add(20, 435, 230, 20, lng("Marks of seals"));

    add(410,  45, 100, 20, lng("Conform"));
    add(480,  70, 150, 20, lng("Date and time of control"));
    add(480, 135, 100, 20, lng("Place of control"));
    add(480, 200, 100, 20, lng("Comments"));

    add(480, 385, 200, 20, lng("T1 Registration Reference"));
    add(480, 405, 200, 20, lng("En route controls already done:"));

    // The barcode is added before setBarcodeProperties configures it.
    add(470, 9, 430, 24, Lbl_BarCode, lng("T1 identification, Barcode"));

    setBarcodeProperties(Lbl_BarCode);

    add(20, 110, 200, 18, Txt_DpaMotNam, lng("Identity of transport at departure"));
    add(20, 170, 200, 18, Txt_DpaMotCty, lng("Nationality of transport at departure"));
    add(20, 230, 200, 18, Txt_BrdMotNam, lng("Identity of transport at border"));
    add(20, 290, 200, 18, Txt_BrdMotCty, lng("Nationality of transport at border"));
    add(20, 350, 50, 18, Txt_PckNbr, lng("Quantity of packages"));
    add(20, 410, 200, 18, Txt_SlsNbr, lng("Number of seals"));
    add(20, 470, 200, 18, Txt_SlsIde, lng("Mark of seals"));

    add(480, 110, 100, 18, Fld_CtlDat, lng("Date of control"));
    add(610, 110, 100, 18, Fld_CtlTim, lng("Time of control"));
    add(480, 170, 200, 18, Fld_CtlLoc, lng("Location of control"));
    add(480, 230, 430, 130, Fld_CtlFre, lng("Comments"));

    // The checkboxes at x=430 share the y of the field they confirm, for example 110 with
    // Txt_DpaMotNam.
    add(430, 110,  15, 18, Chk_DpaMotNam, lng("Identity of transport at departure conform flag"));
    add(430, 170,  15, 18, Chk_DpaMotCty, lng("Nationality of transport at departure conform flag"));
    add(430, 230,  15, 18, Chk_BrdMotNam, lng("Identity of transport at border conform flag"));
    add(430, 290,  15, 18, Chk_BrdMotCty, lng("Nationality of transport at border conform flag"));
    add(430, 350,  15, 18, Chk_PckNbr, lng("Quantity of packages conform flag"));
    add(430, 410,  15, 18, Chk_SlsNbr, lng("Number of seals conform flag"));
    add(430, 470,  15, 18, Chk_SlsIde, lng("Mark of seals conform flag"));

    // The registration serial, number and date sit in one row at y=385, right of the label at
    // x=480. The count of controls already done sits in the row below.
    add(685, 385,  15, 18, Txt_RegSer, lng("Registration Serial Letter"));
    add(710, 385,  90, 18, Txt_RegNbr, lng("Registration Number"));
    add(810, 385,  80, 18, Txt_RegDat, lng("Registration Date"));
    add(685, 405,  50, 18, Txt_CtlNbr, lng("Number of en route controls already done"));

  }

  /**
   * Only document data is disabled here. The Chk conform flags and Fld control details stay
   * enabled.
   */
  public void initRules()
  { // поля с данными документа недоступны для редактирования
    Txt_RegSer.setEnabled(false);
    Txt_RegNbr.setEnabled(false);
    Txt_RegDat.setEnabled(false);
    
    Txt_CtlNbr.setEnabled(false);

    Txt_DpaMotNam.setEnabled(false);
    Txt_DpaMotCty.setEnabled(false);
    Txt_BrdMotNam.setEnabled(false);
    Txt_BrdMotCty.setEnabled(false);
    Txt_PckNbr.setEnabled(false);
    Txt_SlsNbr.setEnabled(false);
    Txt_SlsIde.setEnabled(false);
  }

  // прикрепление визуальных объектов к документу через функции прикрепления фасетов

  public void initFacets()
  {
    DL_T1 doc = (DL_T1) getDocument();

    // The barcode shows the document's IDE/BAR element.
    addFacet(Lbl_BarCode, doc.ds("IDE").de("BAR"));

//RULE
    KNumberedSubDataSet ctl_sds =  (KNumberedSubDataSet) doc.ds("CTL");
    // The count is written into TMP/NBR, which Txt_CtlNbr displays. For example, two stored
    // controls show 2.
    int iCurrentDocNumber = ctl_sds.countDocuments(); // count of existing docs
    ds("TMP").de("NBR").tryToSetContent(iCurrentDocNumber);
    ds("TMP").de("NBR").changeOriginalContent();
    // The third argument passed to each addFacet call is a format name chosen per element.
    addFacetText(Txt_RegSer, ds("IDE").ds("REG").de("SER"), "UN1");
    addFacetNumeric(Txt_RegNbr, ds("IDE").ds("REG").de("NBR"), "INT");
    addFacetDate(Txt_RegDat, ds("IDE").ds("REG").de("DAT"), "Date");
    
    addFacetNumeric(Txt_CtlNbr, ds("TMP").de("NBR"), "Itm_Nbr");

    addFacetText(Txt_DpaMotNam, ds("TPT").ds("MOT").ds("DPA").de("NAM"), "AN27");
    addFacetText(Txt_DpaMotCty, ds("TPT").ds("MOT").ds("DPA").de("CTY"), "UN3");
    addFacetText(Txt_BrdMotNam, ds("TPT").ds("MOT").ds("BRD").de("NAM"), "AN27");
    addFacetText(Txt_BrdMotCty, ds("TPT").ds("MOT").ds("BRD").de("CTY"), "UN3");
    addFacetNumeric(Txt_PckNbr, ds("PTY").ds("NBR").de("PCK"), "Pack_Nbr");
    addFacetNumeric(Txt_SlsNbr, ds("TRS").ds("SLS").de("NBR"), "ASY_SlsNbr");
    addFacetText(Txt_SlsIde, ds("TRS").ds("SLS").de("IDE"), "AN17");

    // Example: with 2 stored controls, the "En route Control" operation binds entry 3, while any
    // other operation binds entry 2. With 0 stored controls and another operation, the result 0 is
    // raised to 1, so entry 1 is the lowest ever requested.
    int iSubDocNumber = getSubDocumentNumber(ctl_sds);
    if(iSubDocNumber == 0) iSubDocNumber = 1;
    // The cast requires the CTL entry to be a DSL_Control.
    DSL_Control ctl = (DSL_Control)ctl_sds.at(iSubDocNumber);

    // The checkbox paths mirror the Txt paths but sit under the control entry; for example
    // TPT/MOT/DPA/NAM becomes TPT/DPA/NAM.
    addFacetCheckBox(Chk_DpaMotNam, ctl.ds("TPT").ds("DPA").de("NAM"));
    addFacetCheckBox(Chk_DpaMotCty, ctl.ds("TPT").ds("DPA").de("CTY"));
    addFacetCheckBox(Chk_BrdMotNam, ctl.ds("TPT").ds("BRD").de("NAM"));
    addFacetCheckBox(Chk_BrdMotCty, ctl.ds("TPT").ds("BRD").de("CTY"));
    addFacetCheckBox(Chk_PckNbr, ctl.ds("NBR").de("PCK"));
    addFacetCheckBox(Chk_SlsNbr, ctl.ds("SLS").de("NBR"));
    addFacetCheckBox(Chk_SlsIde, ctl.ds("SLS").de("IDE"));

    addFacetText(Fld_CtlLoc, ctl.de("LOC"), "AN35");
    addFacetDate(Fld_CtlDat, ctl.de("DAT"), "Date");
    addFacetDate(Fld_CtlTim, ctl.de("TIM"), "Time");
    addFacetMemo(Fld_CtlFre, ctl.de("FRE"), "X180*5*35");
  }
  
  /**
   * Returns the number of stored CTL entries, plus one only when the document's operation class
   * name is exactly "En route Control".
   */
  private int getSubDocumentNumber(KNumberedSubDataSet subDoc)
  {
    int result = subDoc.countDocuments();
    String sOperation = getKDocument().getOperationClassName();
    // Calling equals on the literal gives false for a null operation name, so no exception is
    // raised.
    if("En route Control".equals(sOperation)) result++;
    return result;
  }
}
