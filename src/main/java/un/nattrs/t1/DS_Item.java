package un.nattrs.t1;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDocument;

/**
 * One item of a T1: packages, commodity code, goods and containers, masses, previous document
 * and up to four attached documents.
 */
public class DS_Item extends KNumberedSubDocument implements C_T1
{
   private static final String[] FIELDS = {
      "RNK", "PCK.NBR", "PCK.MRK", "PCK.TYP.COD", "PCK.TYP.NAM", "TAR.HSC.NB1", "TAR.HSC.TMP",
      "GDS.DSC", "GDS.CTN.CT1", "GDS.CTN.CT2", "VIT.WGT.GRS", "VIT.WGT.NET", "LNK.TPT"};

   public DS_Item()
   {
      DataSet n = getNormal();
      for (String p : FIELDS) n.addPath(p);
      for (int i = 1; i <= 4; i++)
      {
         n.addPath("ATT.AT" + i + ".COD");
         n.addPath("ATT.AT" + i + ".REF");
         n.addPath("ATT.AT" + i + ".DAT").setDateType();
      }
   }
}
