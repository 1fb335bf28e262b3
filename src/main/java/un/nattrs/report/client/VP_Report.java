/*
 * Page where the user enters report criteria: a registration date range and the departure and
 * arrival offices. initVisualControls places the labels and the four fields. initFacets then binds
 * the fields to the CRITERIA data set and sets the title stripe from the operation that opened the
 * document, so it needs a document with a started operation.
 */
package un.nattrs.report.client;

import javax.swing.JLabel;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataSet;
import so.swing.KTitleStripe;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.nattrs.report.C_Report;
import un.nattrs.report.D_Report;

/**
 * Visual Page for T1 report.
 * 
 */
public class VP_Report extends AWVisualTemplate implements C_Report {

private static final long serialVersionUID = 1L;

/**
 * Fields are taken from the shared pool and marked transient, so they are left out of the page's
 * serialized form.
 */
private transient ElfField
fld_start_date = elfFieldPool.getElfField(), 
fld_end_date = elfFieldPool.getElfField(),
fcx_departure_office = elfFieldPool.getElfField(),
fcx_arrival_office = elfFieldPool.getElfField();

/**
 * The stripe starts with a blank label, and initFacets supplies its text.
 */
private transient KTitleStripe stripe = new KTitleStripe(new JLabel());

	D_Report doc = null;
	
    /**Class constructor*/
    public VP_Report() {
        super("nattrs", 490, 190);
        initVisualControlsI18n();    	
    }

    /**
     * This method initializes all controls that go on this page
     */
    public void initVisualControls() {
        
        addTitleStripeAndFlag(0, 0, 490, 24, stripe);
		
        addTitledBorder(10, 60, 480, 130, lng("Report Parameters"));
        
        add(20, 90, 185, 20, lng("Date of Registration Between")); 
        add(20, 110, 100, 20, fld_start_date, lng("Date of Registration"));

        add(250, 90, 50, 20, lng("and")); 
        add(250, 110, 100, 20, fld_end_date, lng("Date of Registration"));   

        add(20, 140, 150, 20, lng("Office of Departure"));  
        add(20, 160, 100, 20, fcx_departure_office, lng("Office of Departure")); 

        add(250, 140, 150, 20, lng("Office of Arrival"));  
        add(250, 160, 100, 20, fcx_arrival_office, lng("Office of Arrival")); 
    } 
    
    
    /* (non-Javadoc)
     * @see so.kernel.client.VisualTemplate#initFacets()
     */
    public void initFacets() {
    	
    	doc = (D_Report) getDocument();

        DataSet criteria = ds("CRITERIA");
        
        // Only Report_open, Report_arrived and Report_late set a title; any other operation name
        // leaves the stripe blank.
        String operation = getDocument().getStartedOperation().getName();
        if (operation.equals("Report_open")) {
        	stripe.getLabel().setText(lng("List of Due T1"));
        }
        
        if (operation.equals("Report_arrived")) {
        	stripe.getLabel().setText(lng("List of Arrived T1"));
        }
        
        if (operation.equals("Report_late")) {
        	stripe.getLabel().setText(lng("List of Late T1"));
        }
                                 
        /**Registration dates */
        DataSet reg = criteria.ds("REG");
        DataSet cuo = criteria.ds("CUO");
        // Both date fields bind to elements of CRITERIA.REG and use the Date format.
        addFacetDate(fld_start_date, reg.de("STA"), "Date");
        addFacetDate(fld_end_date, reg.de("END"), "Date");
        
        /**Customs Offices */
        addFacetHistorize(fcx_departure_office, cuo.ds("DEP").de("COD"), doc.htI18n("UN_CUO_TAB", 0), "CUO_CODNAM");
        addFacetHistorize(fcx_arrival_office, cuo.ds("ARR").de("COD"), doc.htI18n("UN_CUO_TAB", 0), "CUO_CODNAM");
    }

    
    public void initRules() {
    }
                       
/*** ___________________________-LANGUAGE */    
    private static String lng(String property){return IntlObj.createMessage("un.nattrs", property);}  
}
