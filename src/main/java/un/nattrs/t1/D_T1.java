/*
 * Builds the normal data of a T1 in its constructor, so each new D_T1 has the full structure.
 * Every path in FIELDS becomes a plain element and every path in DATES a date element. It also
 * adds an empty PTY.FRM segment and the numbered set ITM, whose entries are DS_Item.
 */
package un.nattrs.t1;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;

/**
 * The T1 transit document: header, transit data, images and the numbered items (ITM).
 */
public class D_T1 extends Document implements C_T1
{
   /**
    * Dotted paths resolve to nested data sets, as VP_T1 reads IDE.CUO.DPA.COD through ds IDE, CUO,
    * DPA and de COD. A path used by a page must appear here or in DATES.
    */
   private static final String[] FIELDS = {
      "IDE.TYP.TRS", "IDE.EXT", "IDE.NCF", "IDE.BAR", "IDE.REG.SER", "IDE.REG.NBR",
      "IDE.AST.SER", "IDE.AST.NBR", "IDE.CUO.DPA.COD", "IDE.CUO.DPA.NAM",
      "IDE.CUO.DES.COD", "IDE.CUO.DES.NAM", "IDE.CUO.DES.CTY", "IDE.RGD.SRD", "IDE.RGD.NRD",
      "GEN.CTY.EPT.COD", "GEN.CTY.EPT.NAM", "GEN.CTY.DES.COD", "GEN.CTY.DES.NAM",
      "DEC.COD", "DEC.NAM", "DEC.REP", "DEC.REF.NBR", "DEC.REF.YER",
      "CMP.EXP.COD", "CMP.EXP.NAM", "CMP.CON.COD", "CMP.CON.NAM",
      "PTY.NBR.ITM", "PTY.NBR.PCK", "PTY.NBR.LDL",
      "TPT.CTF", "TPT.MOT.DPA.NAM", "TPT.MOT.DPA.CTY", "TPT.MOT.BRD.NAM", "TPT.MOT.BRD.CTY",
      "TPT.MOT.BRD.COD", "TPT.LOP.COD", "TPT.LOP.CTY", "IN1.CTF.FLG", "IN2.CTF.FLG",
      "FIN.GAR.AMT", "FIN.GAR.COD", "TRS.COF", "TRS.INC", "TRS.CTL", "TRS.SLS.NBR", "TRS.SLS.IDE",
      "IMG.NI1", "IMG.NI2", "IMG.DR1", "IMG.DR2", "IMG.SIL"};
   private static final String[] DATES = {"IDE.REG.DAT", "IDE.AST.DAT", "IDE.TER.DAT", "IDE.RGD.DTR", "TRS.LIM.DAT"};

   public D_T1()
   {
      DataSet n = getNormal();
      for (String p : FIELDS) n.addPath(p);
      // Kept apart from FIELDS so that only these elements get the date type, which the date
      // facets on the pages rely on.
      for (String p : DATES) n.addPath(p).setDateType();
      // the forms: a set filled by copy from the SAD
      n.seg("PTY").seg("FRM");
      // Each entry of ITM is a new DS_Item; VF_T1 shows them one at a time on the page bound to
      // ITM.
      n.add("ITM", new KNumberedSubDataSet(DS_Item.class));
   }
}
