package un.nattrs.t1gen.client;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JScrollPane;
import javax.swing.JTextField;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.SubDataSet;
import so.kernel.core.TransactionEvent;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetBigDecimal;
import so.kernel.core.client.facets.VisualFacetJDate;
import so.kernel.core.client.facets.VisualFacetJTableSDS;
import so.kernel.core.client.facets.VisualFacetJTextField;

import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.models.RestrictHTComboBoxModelMultipleData;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.kernel.client.FormatDictionary;
import un.kernel.core.client.format.BigDecimalFormat;
import un.nattrs.t1gen.C_T1Gen;
import un.nattrs.t1gen.D_T1Gen;

public class VP_T1Gen extends AWVisualTemplate implements C_T1Gen
{
   private static final long serialVersionUID = 1L;

   // == DECLARATIONS ====
   private transient ElfField  fht_CuoCod      = elfFieldPool.getElfField();          //history custom office code (multiple )
   private transient ElfField  fhv_CuoNam      = elfFieldPool.getKLabel();            //history custom office name (by Id_Lookup)
   private transient ElfField  fcx_Type        = elfFieldPool.getKComboBox();         //Combo-Box Declaration Type
   private transient ElfField  fdt_from        = elfFieldPool.getKPopupBox();         //Pop-Up Box date From
   private transient ElfField  fdt_to          = elfFieldPool.getKPopupBox();         //Pop-Up Box date To

   private transient ElfField fft_DecCod       = elfFieldPool.getElfField();          //history declarant code
   private transient ElfField ftx_Declarant    = elfFieldPool.getKTextField();        //memo declarant's code/name/address

   private transient ElfField fft_ConCod       = elfFieldPool.getElfField();          //history consignee code
   private transient ElfField ftx_Consignee    = elfFieldPool.getKTextField();        //memo consignee code/name/address

   private transient ElfField fft_ExpCod       = elfFieldPool.getElfField();          //history exporter code
   private transient ElfField ftx_Exporter     = elfFieldPool.getKTextField();        //memo exporter code/name/address

   private transient KTable   table;                                                  //core table

   public KTable getTable() { return table; }
   
   /**
    * colHeader, table_columns, colDOMMapper and the visualFacets list in initTableFacet are
    * parallel: all hold 20 entries and entry i of each describes the same column.
    */
   private final static transient String[] colHeader =
   {
      lng("Office"), lng("SAD type"), lng("SAD proc."), 
      lng("Reg. ser."), lng("Reg. no."), lng("Reg. date"),
      lng("Ass. ser."), lng("Ass. no."), lng("Ass. date"),
      lng("Rcp. ser."), lng("Rcp. no."), lng("Total taxes"), lng("Guar. amt"), lng("Nbr. itm"),
      lng("Dec. code"), lng("Dec. ref."), lng("Dec. ref. yr"),
      lng("Exporter"), lng("Consignee"),
      "DID"
   };

   /**
    * Column widths in header order; the DID column gets width 0.
    */
   private int[] table_columns =
   {
      70, 70, 70, 70, 70, 100, 70, 70, 100, 70, 70, 100, 180, 70, 150, 250, 100, 150, 150, 0
   };

   /**
    * Dotted paths into each SADS row, e.g. "IDE.REG.NBR" is data set IDE, subset REG, field NBR.
    */
   private final static transient String[] colDOMMapper =
   {
      "IDE.CUO.COD", 
      "IDE.TYP.SAD", "IDE.TYP.PRC",
      "IDE.REG.SER", "IDE.REG.NBR", "IDE.REG.DAT",
      "IDE.AST.SER", "IDE.AST.NBR", "IDE.AST.DAT",
      "IDE.RCP.SER", "IDE.RCP.NBR", "TAX.AMT", "GTY.AMT", "ITM.NBR", 
      "DEC.COD", "DEC.REF.NBR", "DEC.REF.YER",
      "EXP.COD", "CON.COD",
      "DID"
   };

   private final static transient Class[] colClass =
   {
      String.class, String.class, String.class,
      String.class, String.class, Date.class, 
      String.class, String.class, Date.class, 
      String.class, String.class, Double.class, Double.class, Integer.class, String.class, String.class, String.class,
      String.class, String.class, Long.class
   };

   // == CONSTRUCTOR ====
   public VP_T1Gen()
   {
      // 820 x 630 matches the 820-wide title stripe and a table that ends at y 630 (390 + 240).
      super("nattrs", 820, 630);
      initVisualControlsI18n();
   }
   
   // == INITs ====
   public void initVisualControls()
   {
      addTitleStripeAndFlag(0, 0, 820, 25, lng("T1 Generation from Transit SAD"));

      addTitledBorder(10, 60, 400, 140, lng("Parameters")); // Left top border (top-stripe level)
      add(20, 90, 150, 20, lng("Custom Office")); add(20, 110, 100, 20, fht_CuoCod, lng("Custom Office Code")); //Parameter1 = Custom Office Code and Name
      add(250, 90, 150, 20, lng("Declaration Type")); add(250, 110, 100, 20, fcx_Type, lng("Declaration Type")); //Parameter2 = SAD type (Import/Export)
      add(20, 140, 185, 20, lng("SAD Reg. Date - From")); add(20, 160, 100, 20, fdt_from, lng("SAD Reg. Date - From")); //Parameter3 = From-date
      add(250, 140, 50, 20, lng("To")); add(250, 160, 100, 20, fdt_to, lng("SAD Reg. Date - To")); //Parameter4 = To-date

      addTitledBorder(420, 60, 400, 140, lng("Declarant")); // Right top border (top-stripe level)
      add(430, 90, 200, 20, fft_DecCod, lng("Declarant - Code"));
      add(430, 110, 380, 80, ftx_Declarant, lng("Declarant - Name and Address"));
      // The name and address memos are display only; the user cannot edit them.
      ftx_Declarant.setEnabled(false);
      
      addTitledBorder(10, 220, 400, 140, lng("Exporter")); // Left bottom border (top-stripe level)
      add(20, 250, 200, 20, fft_ExpCod, lng("Exporter - Code"));
      add(20, 270, 380, 80, ftx_Exporter, lng("Exporter - Name and Address"));
      ftx_Exporter.setEnabled(false);
      
      addTitledBorder(420, 220, 400, 140, lng("Consignee")); // Right bottom border (top-stripe level)
      add(430, 250, 200, 20, fft_ConCod, lng("Consignee - Code"));      
      add(430, 270, 380, 80, ftx_Consignee, lng("Consignee - Name and Address"));
      ftx_Consignee.setEnabled(false);

      // The table starts at y 390, below the bottom borders that end at y 360 (220 + 140).
      initTable();
      
   }
   public void initFacets()
   {
      D_T1Gen doc = (D_T1Gen) getDocument();
      Data data = new Data();
      String[] value = null;

      // The server is asked for authorized offices only when the office code is editable and a
      // transaction exists.
      if(ds("CUO").de("COD").isEnabled() && (doc.getTransaction() != null))
      {
         TransactionEvent te = getDocument().applyMiddleEvent(2427, new DataSet());
         DataSet result = te.getResult();
         if (result != null)
         {
            // The list is comma separated: "A,B" gives {"A", "B"}. Only the whole string is
            // trimmed, not each entry.
            String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();
            // An empty list leaves value null, so the office fields fall back to the unrestricted
            // lookup below.
            if (!usrAuthorizedCuos.equals(""))
            {
               value = usrAuthorizedCuos.split(",");
            }

            if(value!=null && value.length > 0)
            {
               data.tryToSetContent(value); 
            }
         }
      }

      // Custom Offices
      if(ds("CUO").de("COD").isEnabled() && (value != null))
      {
         // Code and name combos share the same authorized list and are both keyed on CUO_COD; they
         // read columns 0 and 3 of UN_CUO_TAB.
         addFacetHistorizeRestrictedMultipleData(fht_CuoCod, ds("CUO").de("COD"),
                                                 new RestrictHTComboBoxModelMultipleData(data, doc.htI18n("UN_CUO_TAB", 0), FormatDictionary.getInstance().getLookupFormat("CUO_CODNAM"), "CUO_COD"),
                                                 "CUO_CODNAM", null);
         addFacetHistorizeRestrictedMultipleData(fhv_CuoNam, ds("CUO").de("NAM"),
                                                 new RestrictHTComboBoxModelMultipleData(data, doc.htI18n("UN_CUO_TAB", 3), FormatDictionary.getInstance().getLookupFormat("CUO_NAM"), "CUO_COD"),
                                                 "CUO_NAM", null);
      }
      else
      {
         // Without an authorized list, any office in UN_CUO_TAB can be chosen.
         addFacetHistorize(fht_CuoCod, ds("CUO").de("COD"), doc.htI18n("UN_CUO_TAB", 0), "CUO_CODNAM");
         addFacetHistorize(fhv_CuoNam, ds("CUO").de("NAM"), doc.htI18n("UN_CUO_TAB", 3), "CUO_NAM");
      }
      
      // Declaration type
      addFacetChoice(fcx_Type, de("TYP"), new String[]{"Import","Export"});
      
      // Dates REGISTERED
      addFacetDate(fdt_from, ds("REG").ds("DAT").de("BEG"), "Date");
      addFacetDate(fdt_to, ds("REG").ds("DAT").de("END"), "Date");

      addFacetTextHistory(fft_ExpCod, ds("EXP").de("COD"), "UN17", "history_exp1"); //DataField Exporter Text Facet - H.History (Edit)
      addFacetMemo(ftx_Exporter, ds("EXP").de("NAM"), "X180*5*35");

      addFacetTextHistory(fft_ConCod, ds("CON").de("COD"), "UN17", "history_con1"); //DataField Consignee Text Facet - H.History (Edit)
      addFacetMemo(ftx_Consignee, ds("CON").de("NAM"), "X180*5*35");

      addFacetTextHistory(fft_DecCod, ds("DEC").de("COD"), "UX17", "history_dec1"); //DataField Declarant Text Facet - H.History (Edit)
      addFacetMemo(ftx_Declarant, ds("DEC").de("NAM"), "X180*5*35");      

      initTableFacet();
   }
   public void initRules()
   {
   }
   private void initTable()
   {
      // The table and its scroll pane are created only once, so repeated initialisation does not
      // add a second table.
      if (table == null)
      {
         table=new KTable(getDefaultJLabelFont(), 20, false);
         
         JScrollPane sp = new JScrollPane(table);
         add(20, 390, 790, 240, sp);
      }
   }
   private void initTableFacet()
   {
      // DOM of the declarations set
      D_T1Gen doc = (D_T1Gen)getDocument();
      // The SADS element must be a SubDataSet, otherwise this cast fails.
      SubDataSet decl = (SubDataSet)doc.ds("SADS");
      DataField d = new DataField("SADS", ds("SADS"));

      // currency pattern of the client, with doubled separators collapsed and '@' removed
      String pattern = Document.getClientProperty("AW.CurrencyFormat");
      if (pattern == null)
         pattern = "@#,,##0..00";

      char[] inputArray = pattern.toCharArray();

      StringBuffer buffer = new StringBuffer();
      for (int i = 0; i < inputArray.length; i++)
      {
         if (i < inputArray.length - 1 && inputArray[i] == '.' && inputArray[i+1] == '.' || i < inputArray.length - 1 && inputArray[i] == ',' && inputArray[i+1] == ',')
            buffer.append(inputArray[++i]);
         else if (inputArray[i] != '@')
            buffer.append(inputArray[i]);
      }
      BigDecimalFormat nbrFormat = new BigDecimalFormat(buffer.toString());
      // Registration and validation dates are shown as day-month-four-digit-year.
      SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

      // one visual facet per table column
      VisualFacet[] visualFacets =
      {
         new VisualFacetJTextField(decl, new JTextField()),           	      //visual facet for Custom Office Code
         new VisualFacetJTextField(decl, new JTextField()),           	      //visual facet for SAD type
         new VisualFacetJTextField(decl, new JTextField()),           	      //visual facet for SAD Procedure
         new VisualFacetJTextField(decl, new JTextField()),           	      //visual facet for Reg. serial number
         new VisualFacetJTextField(decl, new JTextField()),           	      //visual facet for Reg. part number
         new VisualFacetJDate(new Data(new Date()), new JTextField(), dateFormat), //visual facet for Reg. date

         new VisualFacetJTextField(decl, new JTextField()),           	      //visual facet for Ass. serial number
         new VisualFacetJTextField(decl, new JTextField()),           	      //visual facet for Ass. part number
         new VisualFacetJDate(new Data(new Date()), new JTextField(), dateFormat), //visual facet for Ass. date

         new VisualFacetJTextField(decl, new JTextField()),           	      //visual facet for Receipt Serial Number
         new VisualFacetJTextField(decl, new JTextField()),           	      //visual facet for Receipt Part Number

         new VisualFacetBigDecimal(decl, new JTextField(), nbrFormat),         //visual facet for Tax Amount
         new VisualFacetBigDecimal(decl, new JTextField(), nbrFormat),         //visual facet for Guarantee Amount

         new VisualFacetJTextField(decl, new JTextField()),           	      //visual facet for ITM Number
         new VisualFacetJTextField(decl, new JTextField()),           	      //visual facet for Declarant Code

         new VisualFacetJTextField(decl, new JTextField()),           	      //visual facet for Declaration Reference Number
         new VisualFacetJTextField(decl, new JTextField()),           	      //visual facet for Declaration Reference Year
         new VisualFacetJTextField(decl, new JTextField()),           	      //visual facet for Exporter Code
         new VisualFacetJTextField(decl, new JTextField()),           	      //visual facet for Consignee Code
         new VisualFacetJTextField(decl, new JTextField())            	      //visual facet for DID
      };
      // Binds the table to the SADS rows, using the parallel header, path and facet arrays.
      addVisualFacet(new VisualFacetJTableSDS(d, table, colHeader, colDOMMapper, visualFacets, false, true));
      // Widths are applied only after the table facet exists.
      table.customizeTable(table_columns, null);
   }

   private static String lng(String property)
   {
      return IntlObj.createMessage("un.nattrs", property);
   }
}
