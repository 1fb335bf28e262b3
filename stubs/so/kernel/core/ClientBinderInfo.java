// Stand-in of the host program: the binders the client knows, read from the project's binders.txt.
package so.kernel.core;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import so.kernel.server.StubServer;

public class ClientBinderInfo
{
   private static Map<Integer, BinderShortcut> binders;

   private static synchronized Map<Integer, BinderShortcut> binders()
   {
      if (binders != null) return binders;
      Map<Integer, BinderShortcut> map = new LinkedHashMap<Integer, BinderShortcut>();
      try (BufferedReader in = new BufferedReader(new InputStreamReader(
         ClientBinderInfo.class.getResourceAsStream("/binders.txt"), StandardCharsets.UTF_8)))
      {
         String[] b = null;
         List<Operation> ops = null;
         Operation op = null;
         for (String l; (l = in.readLine()) != null;)
         {
            l = l.trim();
            if (l.isEmpty() || l.startsWith("#")) continue;
            String kind = l.substring(0, l.indexOf(' '));
            String[] f = (l.substring(kind.length()) + " ").split("\\|");
            for (int i = 0; i < f.length; i++) f[i] = f[i].trim();
            if (kind.equals("binder"))
            {
               if (b != null) put(map, b, ops);
               b = f;
               ops = new ArrayList<Operation>();
            }
            else if (kind.equals("final"))
               op.finalActions.add(new Operation(Integer.parseInt(f[0]), f[1], f[2], false, f[3], f[4].equals("-") ? null : f[4]));
            else
            {
               boolean inFind = f[3].equals("y");
               int id = Integer.parseInt(f[0]);
               ops.add(op = kind.equals("find") ? new FindOperation(id, f[1], f[2], inFind) : new Operation(id, f[1], f[2], inFind, null, null));
               if (!f[4].isEmpty()) for (String e : f[4].split(","))
               {
                  String[] ev = e.split(":");
                  op.events.put(Integer.valueOf(ev[0].trim()), ev[1].trim());
               }
            }
         }
         put(map, b, ops);
      }
      catch (Exception e) { throw new IllegalStateException("Bad binder definitions", e); }
      return binders = map;
   }

   private static void put(Map<Integer, BinderShortcut> map, String[] b, List<Operation> ops)
   {
      int id = Integer.parseInt(b[1]);
      map.put(id, new BinderShortcut(b[0], id, b[2], b[3], b[4], b[5].equals("-") ? null : b[5], new Operations(ops), null));
   }

   public static Enumeration getAllShortcutIdsForClass(String docClass)
   {
      Vector<Integer> ids = new Vector<Integer>();
      for (BinderShortcut s : binders().values()) if (s.getDocumentClass().equals(docClass)) ids.add(s.getShortcutId());
      return ids.elements();
   }

   /** The shortcut of the first binder of that document class, or null when there is none. */
   public static BinderShortcut findShortcut(String docClass)
   {
      for (BinderShortcut s : binders().values()) if (s.getDocumentClass().equals(docClass)) return s;
      return null;
   }

   public static Operations getValidOperations(int shortcutId)
   {
      BinderShortcut s = binders().get(shortcutId);
      return s == null ? null : s.operations;
   }

   public static BinderShortcut createBinderShortcut(int shortcutId) { return binders().get(shortcutId); }

   public static BinderShortcut createBinderShortcut(int shortcutId, DataSet keys)
   {
      BinderShortcut s = binders().get(shortcutId);
      return s == null ? null : s.withKeys(keys);
   }

   /** False for the operation ids listed in the setting access.denied. */
   public static boolean checkAccessRight(int shortcutId, int opId)
   {
      return !Arrays.asList(StubServer.setting("access.denied").split("\\s*,\\s*")).contains(String.valueOf(opId));
   }
}
