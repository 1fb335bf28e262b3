/*
 * Builds the search page of the manifest generation and shows its results. initVisualControls lays
 * out the criteria fields and a read-only table, and initFacets binds each field to its element of
 * D_MANGEN. initFacets also hooks the LT1 element so that every change of its content rebuilds the
 * table. The private items list is kept parallel to the table rows, so the DocumentHelper methods
 * can answer by row index for OperationPopupMenu. refresh hands the search back to the document by
 * firing a kernel event.
 */
package un.nattrs.mangen.client;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Operation;
import so.kernel.core.search.ResultItem;

import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.nattrs.client.DocumentHelper;
import un.nattrs.client.OperationPopupMenu;
import un.nattrs.mangen.C_MANGEN;
import un.nattrs.mangen.D_MANGEN;

/**
 * Page of the manifest generation: search criteria and the Conform T1s found (LT1), one row each.
 */
public class VP_MANGEN extends AWVisualTemplate implements C_MANGEN, DocumentHelper
{
   private static final long serialVersionUID = 1L;

   /**
    * Pooled fields for the criteria; each one is placed in initVisualControls and bound in
    * initFacets.
    */
   private transient ElfField fcx_DpaCod = elfFieldPool.getElfField();    //departure office code
   private transient ElfField fld_DpaNam = elfFieldPool.getElfField();    //departure office name
   private transient ElfField fcx_DesCod = elfFieldPool.getElfField();    //destination office code
   private transient ElfField fld_DesNam = elfFieldPool.getElfField();    //destination office name
   private transient ElfField fld_ExpCod = elfFieldPool.getElfField();    //exporter code
   private transient ElfField fld_ConCod = elfFieldPool.getElfField();    //consignee code
   private transient ElfField fld_DecCod = elfFieldPool.getElfField();    //declarant code
   private transient ElfField fdt_from = elfFieldPool.getElfField();      //validation date from
   private transient ElfField fdt_to = elfFieldPool.getElfField();        //validation date to

   /**
    * Columns 0, 2 and 3 are the validation reference (office, serial, number) and column 10 the
    * Integer instance id, both read by R_LoadSelectedT1.
    */
   private final static transient String[] colHeader =
   {
      lng("Office"), lng("Val. date"), lng("Val. ser."), lng("Val. no."), lng("Destination"),
      lng("Exporter"), lng("Consignee"), lng("Declarant"), lng("Dec. ref."), lng("Status"), "ID"
   };

   /**
    * Paths read from each found T1's normal data set for table columns 0 to 8, in order. These are
    * D_T1 paths, not D_MANGEN ones. There are nine entries, so columns 9 (status) and 10 (ID) are
    * filled separately in fillTable.
    */
   private final static transient String[] colDOMMapper =
   {
      "IDE.CUO.DPA.COD", "IDE.AST.DAT", "IDE.AST.SER", "IDE.AST.NBR", "IDE.CUO.DES.COD",
      "CMP.EXP.COD", "CMP.CON.COD", "DEC.COD", "DEC.REF.NBR"
   };

   // The ID column gets width 0.
   private int[] table_columns = { 70, 80, 60, 70, 80, 110, 110, 110, 90, 70, 0 };

   /**
    * No cell can be edited, so rows change only when fillTable rebuilds the model.
    */
   private transient DefaultTableModel model = new DefaultTableModel(colHeader, 0)
   {
      public boolean isCellEditable(int row, int column) { return false; }
   };

   // result items in row order
   private transient List<ResultItem> items = new ArrayList<ResultItem>();

   public transient KTable table = new KTable(getDefaultJLabelFont(), 20, false);

   public VP_MANGEN()
   {
      // The 820 by 560 size matches the 820-wide title stripe, and the table ends at 220 + 330 =
      // 550.
      super("nattrs", 820, 560);
      initVisualControlsI18n();
   }

   public void initVisualControls()
   {
      addTitleStripeAndFlag(0, 0, 820, 25, lng("Manifest Generation from T1"));

      // Two 400-wide bordered groups sit side by side: offices at x 10 and parameters at x 420.
      // Each label sits 20 above its field.
      addTitledBorder(10, 60, 400, 140, lng("Customs Offices"));
      add(20, 90, 150, 20, lng("Office of Departure"));
      add(20, 110, 100, 20, fcx_DpaCod, lng("Office of Departure - Code"));
      add(130, 110, 270, 20, fld_DpaNam, lng("Office of Departure - Name"));
      add(20, 140, 150, 20, lng("Office of Destination"));
      add(20, 160, 100, 20, fcx_DesCod, lng("Office of Destination - Code"));
      add(130, 160, 270, 20, fld_DesNam, lng("Office of Destination - Name"));

      addTitledBorder(420, 60, 400, 140, lng("Parameters"));
      add(430, 90, 180, 20, lng("Exporter"));
      add(430, 110, 180, 20, fld_ExpCod, lng("Exporter - Code"));
      add(620, 90, 180, 20, lng("Consignee"));
      add(620, 110, 180, 20, fld_ConCod, lng("Consignee - Code"));
      add(430, 140, 180, 20, lng("Declarant"));
      add(430, 160, 180, 20, fld_DecCod, lng("Declarant - Code"));
      add(620, 140, 190, 20, lng("Validation Date - From / To"));
      add(620, 160, 90, 20, fdt_from, lng("Validation Date - From"));
      add(720, 160, 90, 20, fdt_to, lng("Validation Date - To"));

      // The model is set before customizeTable, so the 11 widths in table_columns apply to the 11
      // columns of colHeader.
      table.setModel(model);
      table.customizeTable(table_columns, null);
      // Right-click on a row lists the operations valid for that T1.
      table.addMouseListener(new OperationPopupMenu(this));
      // The table goes below both groups, which end at 60 + 140 = 200.
      add(20, 220, 790, 330, new JScrollPane(table));
   }

   public void initFacets()
   {
      D_MANGEN doc = (D_MANGEN) getDocument();
      DataSet cuo = ds("IDE").ds("CUO");
      // The code fields draw their choices from column 0 of UN_CUO_TAB and share one history key.
      // The name fields are plain text.
      addFacetHistorize(fcx_DpaCod, cuo.ds("DPA").de("COD"), doc.htI18n("UN_CUO_TAB", 0), "CUO_CODNAM");
      addFacetText(fld_DpaNam, cuo.ds("DPA").de("NAM"), "AN35");
      addFacetHistorize(fcx_DesCod, cuo.ds("DES").de("COD"), doc.htI18n("UN_CUO_TAB", 0), "CUO_CODNAM");
      addFacetText(fld_DesNam, cuo.ds("DES").de("NAM"), "AN35");
      addFacetText(fld_ExpCod, ds("CMP").ds("EXP").de("COD"), "UN17");
      addFacetText(fld_ConCod, ds("CMP").ds("CON").de("COD"), "UN17");
      addFacetText(fld_DecCod, ds("DEC").de("COD"), "UX17");
      addFacetDate(fdt_from, ds("AST").de("STA"), "Date");
      addFacetDate(fdt_to, ds("AST").de("END"), "Date");

      // The rows follow every search and every clearing of LT1, rebuilt on the event thread.
      de("LT1").addPropertyChangeListener(e -> { if ("Content".equals(e.getPropertyName())) onEventThread(); });
      // Filled once at start, so an LT1 already set before the listener was attached is shown too.
      fillTable();
   }

   public void initRules()
   {
      // The office names come from the connectors in DC_MANGEN.
      fld_DpaNam.setEnabled(false);
      fld_DesNam.setEnabled(false);
   }

   /**
    * Clears the model and items together, then appends to both for each LT1 value, so table row i
    * always matches items.get(i). A null LT1 leaves the table empty. LT1 must hold a Map; rows
    * follow the map's own iteration order.
    */
   private void fillTable()
   {
      model.setRowCount(0);
      items.clear();
      Map lt1 = (Map) de("LT1").getContent();
      if (lt1 == null) return;
      for (Iterator i = lt1.values().iterator(); i.hasNext();)
      {
         // Each map value is an Object array, and only its slot 0, the ResultItem, is used.
         ResultItem item = (ResultItem) ((Object[]) i.next())[0];
         DataSet normal = item.getDocument().ds("normal");
         Object[] row = new Object[colHeader.length];
         // A path missing from the T1 gives an empty cell through text(). IDE.AST.DAT, for
         // example, is formatted as a date.
         for (int c = 0; c < colDOMMapper.length; c++) row[c] = text(normal.get(colDOMMapper[c]));
         row[9] = item.getStatus();
         // The instance id is stored as an Integer in the hidden column of width 0.
         row[10] = Integer.valueOf(item.getKeys().de("instanceId").getInt());
         items.add(item);
         model.addRow(row);
      }
   }

   /**
    * Called on the event thread, it rebuilds directly; that path is required because invokeAndWait
    * throws when called from that thread. From any other thread it blocks until the rebuild is
    * done. On a failure it only prints the trace, so the table may stay stale.
    */
   private void onEventThread()
   {
      if (SwingUtilities.isEventDispatchThread()) fillTable();
      else try { SwingUtilities.invokeAndWait(this::fillTable); } catch (Exception ex) { ex.printStackTrace(); }
   }

   /**
    * A null element or null content gives "". A Date is formatted as day/month/year, so 5 March
    * 2021 gives "05/03/2021". Any other content uses its toString.
    */
   private static String text(Data d)
   {
      Object o = d == null ? null : d.getContent();
      if (o == null) return "";
      return o instanceof Date ? new SimpleDateFormat("dd/MM/yyyy").format((Date) o) : o.toString();
   }

   // == DocumentHelper: each row is a T1 ====
   public DataSet getKeys(int row) { return items.get(row).getKeys(); }

   /**
    * Every row is a T1, so the class name is the same whatever the row.
    */
   public String getDocumentClass(int row) { return "un.nattrs.t1.D_T1"; }

   /**
    * Like getKeys, it reads items by row; a row outside the table throws
    * IndexOutOfBoundsException.
    */
   public ResultItem getResultItem(int row) { return items.get(row); }

   /**
    * Returns true for every row and operation, so this page withholds no operation.
    */
   public boolean hasAccess(int row, Operation op) { return true; }

   /** Searches again, as the Search button does. */
   public void refresh() { getDocument().fire(new KernelEvent(getDocument(), 2330)); }

   /**
    * Looks the label up in the un.nattrs message bundle.
    */
   private static String lng(String property)
   {
      return IntlObj.createMessage("un.nattrs", property);
   }
}
