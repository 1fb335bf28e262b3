/*
 * Page for editing one T1 validation serial: year, customs office code and name, a serial
 * character, and the initial and current numbers. initVisualControls lays out the labels and
 * fields in one column. initFacets binds each field to an element of the D_Ast document and draws
 * office choices from the localized office table.
 */
package un.nattrs.serial.t1.ast.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.nattrs.serial.t1.ast.C_Ast;
import un.nattrs.serial.t1.ast.D_Ast;

/**
 * <h4><b>Page: T1 validation serials</b></h4>
 * 
 */
public class VP_Ast  extends AWVisualTemplate implements C_Ast {
	
	private static final long serialVersionUID = 1L;
	
	transient ElfField 
        Fld_Year = elfFieldPool.getElfField(), 
        Fcx_SiteCode = elfFieldPool.getElfField(), 
        Fcx_SiteName = elfFieldPool.getElfField(),
        Fld_Serial = elfFieldPool.getElfField(),
        Fld_InitialNbr = elfFieldPool.getElfField(),
        Fld_CurrentNbr = elfFieldPool.getElfField();
    
    /* Constructor */
    public VP_Ast()
    {
		super("nattrs", 450, 300);
		initVisualControlsI18n();
    }
	
	public void initVisualControls()
	{
		addTitleStripeAndFlag(0, 0, 450, 25, lng("T1 validation - serial data"));
				
		// Rows step by 20 below the border top plus PADDING: labels sit at offsets 0, 40, 80, 120
		// and 160, and each field sits 20 below its label, at 20 through 180.
		int titledBorderY = 55;
		// A height of PADDING + 200 + BOTTOM_PADDING covers the last field, which starts at offset
		// 180 and is 20 high.
		addTitledBorder( 10, titledBorderY, 440, PADDING + 200 + BOTTOM_PADDING, lng("Serial Configuration") );
		
		add(20, titledBorderY + PADDING, 150, 18, lng("Year"));
		add(20, titledBorderY + PADDING + 40, 150, 18, lng("Customs office"));
		add(20, titledBorderY + PADDING + 80, 220, 16, lng("Serial character, letter or digit"));
		add(20, titledBorderY + PADDING + 120, 148, 20, lng("Serial - Initial number"));
		add(20, titledBorderY + PADDING + 160, 148, 20, lng("Current number"));
		
		add(20, titledBorderY + PADDING + 20, 40, 20, Fld_Year, lng("Year"));
		add(20, titledBorderY + PADDING + 60, 70, 20, Fcx_SiteCode, lng("Customs office - code"));
		add(100, titledBorderY + PADDING + 60, 340, 20, Fcx_SiteName, lng("Customs office - name"));  
		add(20, titledBorderY + PADDING + 100, 24, 20, Fld_Serial, lng("Serial letter or digit"));                 
		add(20, titledBorderY + PADDING + 140, 100, 20, Fld_InitialNbr, lng("Serial - Initial number"));
		add(20, titledBorderY + PADDING + 180, 100, 20, Fld_CurrentNbr, lng("Serial - Current number"));
	}
	
	public void initFacets()
	{
		D_Ast ast = (D_Ast) getDocument();
		addFacetText(Fld_Year, de("YER"), "N4");
        // Code and name both bind under SIT and use the same office table, read at column 0 and
        // column 3 respectively.
        addFacetHistorize(Fcx_SiteCode, ds("SIT").de("COD"), ast.htI18n("UN_CUO_TAB", 0), "CUO_CODNAM");
        addFacetHistorize(Fcx_SiteName, ds("SIT").de("NAM"), ast.htI18n("UN_CUO_TAB", 3), "CUO_NAM");

		addFacetText(Fld_Serial, de("CHR"), "UN1");
		// The initial and current numbers share the SER data set and the N11 format.
		addFacetText(Fld_InitialNbr, ds("SER").de("INI"), "N11");
		addFacetText(Fld_CurrentNbr, ds("SER").de("CUR"), "N11");
	}
	
	public void initRules() {}
	
	private static String lng(String property){return IntlObj.createMessage("un.nattrs", property);}    
}
