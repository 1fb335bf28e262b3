// Stand-in of the host program: one numbered sub-document; other names than normal and keys read its normal.
package so.kernel.core;

public class KNumberedSubDocument extends DataSet
{
   protected final DataSet normal = new DataSet("normal"), keys = new DataSet("keys");

   public KNumberedSubDocument()
   {
      super.add("normal", normal);
      super.add("keys", keys);
   }

   public DataSet getNormal() { return normal; }

   public DataSet ds(String n) { return isOwn(n) ? super.ds(n) : normal.ds(n); }
   public DataField de(String n) { return isOwn(n) ? super.de(n) : normal.de(n); }
   public DataSet seg(String n) { return isOwn(n) ? super.seg(n) : normal.seg(n); }
   public DataField add(String n) { return isOwn(n) ? super.add(n) : normal.add(n); }
   public Data get(String path) { return normal.get(path); }

   static boolean isOwn(String n) { return "normal".equals(n) || "keys".equals(n); }

   void setRank(int n)
   {
      if (normal.de("RNK") != null) normal.de("RNK").tryToSetContent(Integer.valueOf(n));
   }
}
