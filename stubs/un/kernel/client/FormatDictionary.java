// Stand-in of the host program: the named field formats and the lookup formats of the reference tables.
package un.kernel.client;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import so.kernel.core.RefTable;

public class FormatDictionary
{
   private static final FormatDictionary instance = new FormatDictionary();
   private static final Pattern LENGTH = Pattern.compile("\\d+");

   public static FormatDictionary getInstance() { return instance; }

   /** Text format of a field format name: a leading U upper-cases, its first number is the longest length (X180*5*35: 180). */
   public Format getFormat(String name)
   {
      Matcher m = LENGTH.matcher(name);
      return new TextFormat(name.startsWith("U"), m.find() ? Integer.parseInt(m.group()) : 0, null);
   }

   /** Format of a lookup name, e.g. CUO_CODNAM: a code followed by its name in the table (UN_CUO_TAB); CUO_NAM: the value. */
   public Format getLookupFormat(String name)
   {
      String[] p = name.split("_");
      String table = "PCK".equals(p[0]) ? "UN_PKG_TAB" : "UN_" + p[0] + "_TAB";
      return new TextFormat(false, 0, p.length > 1 && "CODNAM".equals(p[1]) ? RefTable.get(table) : null);
   }

   static class TextFormat extends Format
   {
      private final boolean upper;
      private final int max;
      private final RefTable names;

      TextFormat(boolean upper, int max, RefTable names)
      {
         this.upper = upper;
         this.max = max;
         this.names = names;
      }

      public StringBuffer format(Object o, StringBuffer b, FieldPosition p)
      {
         String s = String.valueOf(o);
         if (names != null) for (String[] r : names.rows()) if (r[0].equals(s)) return b.append(s).append(" - ").append(r[3]);
         return b.append(s);
      }

      public Object parseObject(String s, ParsePosition p)
      {
         p.setIndex(s.length());
         if (upper) s = s.toUpperCase();
         return max > 0 && s.length() > max ? s.substring(0, max) : s;
      }
   }
}
