/*
 * Builds the layout of a document: the plain paths of FIELDS, two date-typed period bounds and
 * SADS, a numbered sub-data-set whose entries are typed by DS_TransitDecl.
 */
package un.nattrs.t1gen;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;

/**
 * The T1 generation document: the SAD filter and the transit declarations found (SADS).
 */
public class D_T1Gen extends Document implements C_T1Gen
{
   private static final String[] FIELDS = {
      "CUO.COD", "CUO.NAM", "TYP", "DEC.COD", "DEC.NAM", "EXP.COD", "EXP.NAM",
      "CON.COD", "CON.NAM", "STA", "LNG"};

   public D_T1Gen()
   {
      DataSet n = getNormal();
      for (String p : FIELDS) n.addPath(p);
      // Both bounds share the parent REG.DAT, which is the layout R_ChkDate expects when it reads
      // BEG and END next to the field it checks.
      n.addPath("REG.DAT.BEG").setDateType();
      n.addPath("REG.DAT.END").setDateType();
      n.add("SADS", new KNumberedSubDataSet(DS_TransitDecl.class));
   }
}
