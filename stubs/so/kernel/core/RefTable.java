// Stand-in of the host program: a reference table read from a tab separated file of the stand-in's data.
package so.kernel.core;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefTable
{
   private static final Map<String, RefTable> tables = new HashMap<String, RefTable>();
   private final List<String> columns;
   private final List<String[]> rows = new ArrayList<String[]>();

   private RefTable(String name)
   {
      try (BufferedReader in = new BufferedReader(new InputStreamReader(
         RefTable.class.getResourceAsStream("/hostdata/" + name + ".tsv"), StandardCharsets.UTF_8)))
      {
         String l = in.readLine();
         while (l.startsWith("#")) l = in.readLine();
         columns = Arrays.asList(l.split("\t"));
         while ((l = in.readLine()) != null) if (!l.trim().isEmpty()) rows.add(l.split("\t", -1));
      }
      catch (Exception e) { throw new IllegalArgumentException("No reference table " + name, e); }
   }

   public static synchronized RefTable get(String name)
   {
      RefTable t = tables.get(name);
      if (t == null) tables.put(name, t = new RefTable(name));
      return t;
   }

   public List<String> columns() { return columns; }
   public List<String[]> rows() { return rows; }
   public int columnIndex(String column) { return columns.indexOf(column); }

   /** The value of column in the row whose keyColumn holds key, or null. */
   public String lookup(String keyColumn, String key, String column)
   {
      int k = columnIndex(keyColumn), c = columnIndex(column);
      for (String[] r : rows) if (r[k].equals(key)) return r[c];
      return null;
   }
}
