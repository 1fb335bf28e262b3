// Stand-in of the host program: the server, in process: a document store seeded from store.txt and its answers.
package so.kernel.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import so.kernel.core.ClientBinderInfo;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.Operation;
import so.kernel.core.TransactionEvent;
import so.kernel.core.events.CommitedServerEvent;
import so.kernel.core.events.ServerEvent;
import so.kernel.core.search.ResultItem;
import so.kernel.core.search.SearchCriteria;
import so.kernel.core.search.SearchResultInputStream;
import so.kernel.core.search.SearchResultOutputStream;
import so.util.calendar.DateValue;

public class StubServer
{
   /** Entry of a numbered set of the seeds (items). */
   public static class Item extends KNumberedSubDocument { }

   private static final Map<String, List<DataSet>> store = new HashMap<String, List<DataSet>>();
   private static final Properties settings = new Properties();
   private static final Map<Integer, DataSet> requests = new HashMap<Integer, DataSet>();
   private static String mailing;
   private static File storeFile;

   static { reset(); }

   /** Reloads the settings and reseeds the store. */
   public static synchronized void reset()
   {
      store.clear();
      requests.clear();
      mailing = null;
      settings.clear();
      try (InputStream p = StubServer.class.getResourceAsStream("/hostdata/host.properties");
           BufferedReader in = new BufferedReader(new InputStreamReader(
              StubServer.class.getResourceAsStream("/hostdata/store.txt"), StandardCharsets.UTF_8)))
      {
         settings.load(p);
         DataSet normal = null;
         for (String l; (l = in.readLine()) != null;)
         {
            l = l.trim();
            if (l.isEmpty() || l.startsWith("#")) continue;
            if (l.startsWith("["))
            {
               // [store instanceId status]
               String[] h = l.substring(1, l.length() - 1).split("\\s+");
               stored(h[0]).add(entry(Integer.valueOf(h[1]), h[2], normal = new DataSet("normal")));
               continue;
            }
            int colon = l.indexOf(':'), eq = l.indexOf('=');
            if (colon < 0 || colon > eq) put(normal, l);
            // PREFIX: A=v; B=v
            else for (String s : l.substring(colon + 1).split(";")) put(normal, l.substring(0, colon).trim() + "." + s.trim());
         }
      }
      catch (IOException e) { throw new IllegalStateException("Cannot read the server's seeds", e); }
   }

   /** Keeps the store in the file of the setting server.storeFile: read from it when it exists, written after each final action. */
   @SuppressWarnings("unchecked")
   public static synchronized void keepStoreInFile()
   {
      storeFile = new File(setting("server.storeFile"));
      if (!storeFile.isFile()) return;
      try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(storeFile)))
      {
         Map<String, List<DataSet>> kept = (Map<String, List<DataSet>>)in.readObject();
         store.clear();
         store.putAll(kept);
      }
      catch (IOException | ClassNotFoundException e) { throw new IllegalStateException("Cannot read the server's store " + storeFile, e); }
   }

   private static void saveStore()
   {
      if (storeFile == null) return;
      try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(storeFile))) { out.writeObject(store); }
      catch (IOException e) { throw new IllegalStateException("Cannot write the server's store " + storeFile, e); }
   }

   public static synchronized String setting(String key) { return settings.getProperty(key, "").trim(); }
   public static synchronized void setSetting(String key, String value) { settings.setProperty(key, value); }

   /** The stored documents of a store: sets with normal, keys (instanceId) and field status. */
   public static synchronized List<DataSet> stored(String st)
   {
      List<DataSet> l = store.get(st);
      if (l == null) store.put(st, l = new ArrayList<DataSet>());
      return l;
   }

   /** The stored document with these keys: copies of normal and keys, and its status; null if none. */
   public static synchronized DataSet load(String st, DataSet keys)
   {
      DataSet e = byId(st, id(keys));
      return e == null ? null : copy(e);
   }

   /** The text of the last mailing the report server would have sent. */
   public static synchronized String lastMailing() { return mailing; }
   /** The data received with the last middle event of that id. */
   public static synchronized DataSet lastRequest(int id) { return requests.get(id); }

   // == final actions ====

   public static synchronized ServerEvent commit(Document doc, Operation finalAction, DataSet data)
   {
      String st = ClientBinderInfo.findShortcut(doc.getClass().getName()).getStore(), action = finalAction.getServerAction();
      DataSet normal = new DataSet("normal"), reply = new DataSet("reply");
      normal.copyFrom(data.ds("normal"));
      Integer id = id(data.ds("keys"));
      int year = year(new Date());
      DateValue now = new DateValue();
      String office = str(normal, "IDE.CUO.DPA.COD");
      reply.add("SERVER_DATE_TIME").tryToSetContent(now);
      if (!setting("server.warning").isEmpty()) reply.add("WMG").tryToSetContent(setting("server.warning"));
      if ("register".equals(action))
      {
         int nbr = 1;
         for (DataSet t : stored(st))
         {
            DataSet n = t.ds("normal");
            if (!id(t.ds("keys")).equals(id) && office.equals(str(n, "IDE.CUO.DPA.COD"))
                && val(n, "IDE.REG.DAT") instanceof Date && year((Date)val(n, "IDE.REG.DAT")) == year)
               nbr = Math.max(nbr, num(val(n, "IDE.REG.NBR")) + 1);
         }
         String chr = setting("server.registerChar"), bar = office + year + chr + nbr;
         set(normal, "IDE.REG.NBR", reply, "T1 result registered serial number", nbr);
         set(normal, "IDE.REG.SER", reply, "T1 result registered serial character", chr);
         set(normal, "IDE.BAR", reply, "BAR", bar);
         normal.addPath("IDE.REG.DAT").tryToSetContent(now);
      }
      else if ("validate".equals(action) || "terminate".equals(action))
      {
         DataSet series = null;
         for (DataSet a : stored("AST"))
            if (office.equals(str(a.ds("normal"), "SIT.COD")) && String.valueOf(year).equals(str(a.ds("normal"), "YER")))
               series = a.ds("normal");
         if (series == null)
            throw new RuntimeException("No T1 validation series for office " + office + " and year " + year);
         Object ini = val(series, "SER.INI");
         int nbr = str(series, "SER.CUR").isEmpty() ? num(ini) : num(val(series, "SER.CUR")) + 1;
         series.addPath("SER.CUR").tryToSetContent(ini instanceof Number ? (Object)nbr : String.valueOf(nbr));
         set(normal, "IDE.AST.NBR", reply, "T1 result validated serial number", nbr);
         set(normal, "IDE.AST.SER", reply, "T1 result validated serial character", str(series, "CHR"));
         normal.addPath("IDE.AST.DAT").tryToSetContent(now);
         normal.addPath("IDE.NCF").tryToSetContent(false);
         // a terminating validation also stamps the termination date
         if ("terminate".equals(action)) normal.addPath("IDE.TER.DAT").tryToSetContent(now);
      }
      else if ("manifest".equals(action))
      {
         Data t1s = data.de("T1S") != null ? data.de("T1S") : normal.de("T1S");
         if (t1s == null || !(t1s.getContent() instanceof List) || ((List)t1s.getContent()).isEmpty())
         {
            reply.seg("ERR").add("MSG").tryToSetContent("No T1 selected for the manifest");
            reply.seg("keys").add("instanceId").tryToSetContent(id);
            return new CommitedServerEvent(reply);
         }
         String prefix = str(normal, "IDE.CUO.DES.COD") + "/" + year + "/M";
         int n = 1;
         for (DataSet m : stored(st)) if (str(m.ds("normal"), "MID").startsWith(prefix)) n++;
         set(normal, "MID", reply, "MID", prefix + n);
         normal.add("T1S").tryToSetContent(new ArrayList<Object>((List)t1s.getContent()));
         if (data.de("T1S_AST_NBR") != null) normal.add("T1S_AST_NBR").tryToSetContent(data.de("T1S_AST_NBR").getContent());
      }
      // store the document with the status its final action leaves
      DataSet old = id == null ? null : byId(st, id);
      if (id == null)
      {
         id = 0;
         for (DataSet e : stored(st)) id = Math.max(id, id(e.ds("keys")));
         id++;
      }
      String status = finalAction.getResultStatus() != null ? finalAction.getResultStatus() : old != null ? status(old) : "Stored";
      DataSet e = entry(id, status, normal);
      if (old != null) stored(st).set(stored(st).indexOf(old), e); else stored(st).add(e);
      saveStore();
      reply.seg("keys").add("instanceId").tryToSetContent(id);
      return new CommitedServerEvent(reply);
   }

   // == middle events ====

   public static synchronized TransactionEvent middleEvent(Document doc, int id, DataSet data)
   {
      requests.put(id, data);
      DataSet r = new DataSet("result");
      try
      {
         switch (id)
         {
            case 2427: r.add("User authorized customs offices").tryToSetContent(setting("server.authorizedOffices")); break;
            case 2429: sads(data, r); break;
            case 2430: return new TransactionEvent(sad(data), null);
            case 3124: case 3125: case 3126: report(id, data, r); break;
            default: throw new IllegalArgumentException("Unknown middle event " + id);
         }
         return new TransactionEvent(r, null);
      }
      catch (RuntimeException ex) { return new TransactionEvent(null, ex); }
   }

   /** 2429: the stored SADs matching the filter of a D_T1Gen. */
   private static void sads(DataSet f, DataSet r)
   {
      String cuo = str(f, "CUO.COD"), typ = str(f, "TYP"), auth = setting("server.authorizedOffices");
      List<DataSet> found = new ArrayList<DataSet>();
      for (DataSet e : stored("SAD"))
      {
         DataSet n = e.ds("normal");
         if (eq(cuo, n, "IDE.CUO.COD") && eq(typ.isEmpty() ? "" : typ.equals("Import") ? "IM" : "EX", n, "IDE.TYP.SAD")
             && eq(str(f, "DEC.COD"), n, "DEC.COD") && eq(str(f, "EXP.COD"), n, "CMP.EXP.COD")
             && eq(str(f, "CON.COD"), n, "CMP.CON.COD") && (str(f, "STA").isEmpty() || str(f, "STA").equals(status(e)))
             && inRange(val(n, "IDE.REG.DAT"), val(f, "REG.DAT.BEG"), val(f, "REG.DAT.END")))
            found.add(copy(e));
      }
      r.add("SADS").tryToSetContent(found);
      if (!cuo.isEmpty() && !auth.isEmpty() && !Arrays.asList(auth.split("\\s*,\\s*")).contains(cuo))
         r.add("Err_flg").tryToSetContent("You are not authorized for the customs office " + cuo);
   }

   /** 2430: the SAD of that office and registration, its flow (0 export, 1 import) and office. */
   private static DataSet sad(DataSet f)
   {
      Object dat = val(f, "IDE.REG.DAT");
      for (DataSet e : stored("SAD"))
      {
         DataSet n = e.ds("normal");
         if (eq(str(f, "IDE.CUO.COD"), n, "IDE.CUO.COD") && str(f, "IDE.REG.SER").equals(str(n, "IDE.REG.SER"))
             && str(f, "IDE.REG.NBR").equals(str(n, "IDE.REG.NBR")) && inRange(val(n, "IDE.REG.DAT"), dat, dat))
         {
            DataSet r = new DataSet("result");
            r.seg("SAD").seg("normal").copyFrom(n);
            r.add("FLW").tryToSetContent("IM".equals(str(n, "IDE.TYP.SAD")) ? 1 : 0);
            r.add("COF").tryToSetContent(str(n, "IDE.CUO.COD"));
            return r;
         }
      }
      return null;
   }

   /** 3124-3126: prints and keeps the mailing of the T1 report (open, arrived, late) for the criteria. */
   private static void report(int id, DataSet data, DataSet r)
   {
      DataSet n = data.ds("normal") != null ? data.ds("normal") : data, c = n.ds("CRITERIA");
      String kind = id == 3124 ? "open" : id == 3125 ? "arrived" : "late";
      String dep = str(c, "CUO.DEP.COD"), arr = str(c, "CUO.ARR.COD");
      Object sta = val(c, "REG.STA"), end = val(c, "REG.END");
      StringBuilder b = new StringBuilder("Mailing of the report server: T1 report " + kind + ", language " + str(n, "LNG")
         + ", report type " + str(c, "TYP_REPORT") + "\nCriteria: registered from " + fmt(sta) + " to " + fmt(end)
         + ", office of departure " + dep + ", office of arrival " + arr + "\n");
      int count = 0;
      for (DataSet e : stored("T1"))
      {
         DataSet t = e.ds("normal");
         String s = status(e);
         Object lim = val(t, "TRS.LIM.DAT");
         boolean ok = kind.equals("open") ? !s.equals("Arrived") && !s.equals("Cancelled")
            : kind.equals("arrived") ? s.equals("Arrived")
            : !s.equals("Arrived") && lim instanceof Date && day((Date)lim) < day(new Date());
         if (ok && eq(dep, t, "IDE.CUO.DPA.COD") && eq(arr, t, "IDE.CUO.DES.COD") && inRange(val(t, "IDE.REG.DAT"), sta, end))
         {
            count++;
            b.append("  T1 ").append(str(t, "IDE.CUO.DPA.COD")).append(' ').append(str(t, "IDE.REG.SER")).append(' ')
             .append(str(t, "IDE.REG.NBR")).append(" of ").append(fmt(val(t, "IDE.REG.DAT"))).append(" to ")
             .append(str(t, "IDE.CUO.DES.COD")).append(", ").append(s).append(", time limit ").append(fmt(lim)).append('\n');
         }
      }
      mailing = b.append(count).append(" T1 listed\n").toString();
      System.out.print(mailing);
      r.add("MAIL").tryToSetContent(mailing);
   }

   // == find ====

   /** Streams the stored documents of the binder's store meeting the criteria; answers the loopback port. */
   public static Object find(String binderName, int shortcutId, SearchCriteria sc)
   {
      final List<ResultItem> items = new ArrayList<ResultItem>();
      synchronized (StubServer.class)
      {
         for (DataSet e : stored(ClientBinderInfo.createBinderShortcut(shortcutId).getStore()))
            if (sc.matches(e.ds("normal"))) items.add(new ResultItem(copy(e), status(e)));
      }
      try
      {
         final ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
         ss.setSoTimeout(60000);
         Thread t = new Thread(() -> serve(ss, items), "find " + binderName);
         t.setDaemon(true);
         t.start();
         return ss.getLocalPort();
      }
      catch (IOException ex) { throw new IllegalStateException(ex); }
   }

   private static void serve(ServerSocket ss, List<ResultItem> items)
   {
      try (ServerSocket server = ss; Socket s = server.accept())
      {
         // header first on both sides, so that neither constructor blocks the other
         SearchResultOutputStream out = new SearchResultOutputStream(s.getOutputStream());
         out.flush();
         SearchResultInputStream in = new SearchResultInputStream(s.getInputStream());
         if (in.readInt() != 273) return;
         out.writeInt(4369);
         out.flush();
         Iterator<ResultItem> it = items.iterator();
         // 1 asks for the next result: 17 and the result, or 18 at the end; the client ends with 4369
         while (in.readInt() == 1)
         {
            if (it.hasNext()) { out.writeInt(17); out.writeResult(it.next()); }
            else out.writeInt(18);
            out.flush();
         }
      }
      catch (IOException ex) { ex.printStackTrace(); }
   }

   // == helpers ====

   private static DataSet entry(Integer id, String status, DataSet normal)
   {
      DataSet e = new DataSet();
      e.add("normal", normal);
      e.seg("keys").add("instanceId").tryToSetContent(id);
      e.add("status").tryToSetContent(status);
      return e;
   }

   private static DataSet copy(DataSet e)
   {
      DataSet c = new DataSet();
      c.seg("normal").copyFrom(e.ds("normal"));
      c.seg("keys").copyFrom(e.ds("keys"));
      c.add("status").tryToSetContent(status(e));
      return c;
   }

   private static DataSet byId(String st, Integer id)
   {
      for (DataSet e : stored(st)) if (id(e.ds("keys")).equals(id)) return e;
      return null;
   }

   private static Integer id(DataSet keys)
   {
      Object o = keys == null || keys.de("instanceId") == null ? null : keys.de("instanceId").getContent();
      return o == null || "".equals(o) ? null : Integer.valueOf(o.toString());
   }

   private static String status(DataSet e) { return e.de("status").getString(""); }

   private static Object val(DataSet n, String path)
   {
      Data d = n == null ? null : n.get(path);
      return d == null ? null : d.getContent();
   }

   private static String str(DataSet n, String path)
   {
      Object o = val(n, path);
      return o == null ? "" : o.toString().trim();
   }

   private static int num(Object o) { return o == null || "".equals(o.toString().trim()) ? 0 : Integer.parseInt(o.toString().trim()); }

   private static boolean eq(String v, DataSet n, String path) { return v.isEmpty() || v.equals(str(n, path)); }

   private static boolean inRange(Object d, Object from, Object to)
   {
      return (from == null || d instanceof Date && day((Date)d) >= day((Date)from))
         && (to == null || d instanceof Date && day((Date)d) <= day((Date)to));
   }

   private static void set(DataSet normal, String path, DataSet reply, String field, Object value)
   {
      normal.addPath(path).tryToSetContent(value);
      reply.add(field).tryToSetContent(value);
   }

   private static String fmt(Object d) { return d instanceof Date ? new SimpleDateFormat("dd/MM/yyyy").format((Date)d) : "-"; }

   private static int year(Date d)
   {
      Calendar c = Calendar.getInstance();
      c.setTime(d);
      return c.get(Calendar.YEAR);
   }

   /** The day of a date as yyyyMMdd, to compare dates without their time. */
   public static int day(Date d) { return Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(d)); }

   // == seeds ====

   private static void put(DataSet normal, String line)
   {
      int eq = line.indexOf('=');
      String[] p = line.substring(0, eq).trim().split("\\.");
      DataSet set = normal;
      for (int i = 0; i < p.length - 1; i++)
         if (p[i + 1].matches("\\d+"))
         {
            // a numbered set: ITM.1.PCK.NBR
            KNumberedSubDataSet k = set.ds(p[i]) instanceof KNumberedSubDataSet ? (KNumberedSubDataSet)set.ds(p[i])
               : (KNumberedSubDataSet)set.add(p[i], new KNumberedSubDataSet(Item.class));
            set = k.at(Integer.parseInt(p[++i])).getNormal();
         }
         else set = set.seg(p[i]);
      set.add(p[p.length - 1]).tryToSetContent(value(line.substring(eq + 1).trim()));
   }

   /** A typed seed value: int:, dbl:, bool:, img: (base64), date:+-days (kept within this year), day:+-days, else text. */
   private static Object value(String v)
   {
      String year = String.valueOf(year(new Date())), t = v.contains(":") ? v.substring(0, v.indexOf(':')) : "";
      String x = v.substring(v.indexOf(':') + 1).replace("YEAR", year);
      switch (t)
      {
         case "int": return Integer.valueOf(x);
         case "dbl": return Double.valueOf(x);
         case "bool": return Boolean.valueOf(x);
         case "img": return Base64.getDecoder().decode(v.substring(4));
         case "date": case "day":
            Calendar c = Calendar.getInstance();
            int y = c.get(Calendar.YEAR);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            c.add(Calendar.DATE, Integer.parseInt(x));
            if (t.equals("date") && c.get(Calendar.YEAR) != y)
               c.set(y, c.get(Calendar.YEAR) < y ? 0 : 11, c.get(Calendar.YEAR) < y ? 1 : 31);
            return new DateValue(c.getTime());
         default: return v.isEmpty() ? null : v.replace("YEAR", year);
      }
   }
}
