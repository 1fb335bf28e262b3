/*
 * Builds the field layout of one numbered sub-document: each path in FIELDS, then two date-typed
 * paths, is added to its normal data set when an instance is constructed.
 */
package un.nattrs.t1gen;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDocument;

/**
 * One transit SAD found by the filter; DID is the SAD's instance id.
 */
public class DS_TransitDecl extends KNumberedSubDocument implements C_T1Gen
{
   private static final String[] FIELDS = {
      "DID", "IDE.CUO.COD", "IDE.TYP.SAD", "IDE.TYP.PRC", "IDE.REG.SER", "IDE.REG.NBR",
      "IDE.AST.SER", "IDE.AST.NBR", "IDE.RCP.SER", "IDE.RCP.NBR", "TAX.AMT", "GTY.AMT",
      "ITM.NBR", "DEC.COD", "DEC.REF.NBR", "DEC.REF.YER", "EXP.COD", "CON.COD"};

   public DS_TransitDecl()
   {
      DataSet n = getNormal();
      for (String p : FIELDS) n.addPath(p);
      // The two registration and validation dates are added apart from FIELDS because only they
      // get the date type.
      n.addPath("IDE.REG.DAT").setDateType();
      n.addPath("IDE.AST.DAT").setDateType();
   }
}
