/*
 * Creates a T1 transit document from the SAD the user selected in the visual page's table. apply
 * takes the first selected row and reads its office code, registration serial, number and date. It
 * loads that SAD from the server with getSelectedSad (middle event 2430). It then opens a new D_T1
 * through the "Generated T1 from SAD" operation of the last D_T1 shortcut. The binder is hidden
 * while fillNewDoc fills it. fillNewDoc copies header and item data from the SAD and picks export
 * or destination country defaults by trade flow. It then locks the whole document and re-enables
 * only the fields the user still has to complete, adding mandatory-data rules to some of them. If
 * no row is selected, a prompt is shown and the event is consumed.
 */
package un.nattrs.t1gen.client.rules;

import java.util.Calendar;
import java.util.Enumeration;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualBinder;
import so.kernel.client.VisualBinderManager;
import so.kernel.core.AbstractOperation;
import so.kernel.core.BinderShortcut;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.KR_DataMandatory;
import so.swing.KOptionPane;
import so.util.DebugOutput;
import so.util.calendar.DateValue;

import un.adtcommons.client.swing.KTable;
import un.globalConfig.util.GlobalConfigUtilities;
import un.nattrs.t1.C_T1;
import un.nattrs.t1.D_T1;
import un.nattrs.t1gen.client.VP_T1Gen;

/**
 * Generates a new T1 from the SAD selected in the table.
 */
public class R_GenerateT1 extends Rule implements C_T1{

    /**
     * Supplies the table whose selected row drives apply. It is fixed at construction.
     */
    private VP_T1Gen vp;

    public R_GenerateT1(VP_T1Gen visualPage){
        this.vp = visualPage;
    }

    /** This method is executed when the rule is applied   */
    protected void apply(KernelEvent ke){

        KTable table = vp.getTable();
        int nbTotal = table.getRowCount();

        Document doc = (Document) ke.getSource();

        // Only the first selected row is used. The return after its handling means any further
        // selected rows are ignored.
        for (int i = 0; i < nbTotal; i++) {
            if (table.isRowSelected(i)) {
                // Columns 0, 3, 4 and 5 must hold the office code, serial, number (as Strings) and
                // registration date (as a DateValue), or the casts fail.
                String cuoCod = (String) table.getValueAt(i, 0);
                String regSer = (String) table.getValueAt(i, 3);
                String regNbr = (String) table.getValueAt(i, 4);
                DateValue regDate = (DateValue) table.getValueAt(i, 5);
                //get the selected sad
                DataSet selectedSADInfo = getSelectedSad(doc, cuoCod, regSer, regNbr, regDate);
                if(selectedSADInfo!=null){
                    // get the D_T1 shortcut
                    int shortcutId = 0;
                    // The loop drains the enumeration and keeps only the last id. If there are no
                    // ids, shortcutId stays 0.
                    Enumeration enume = ClientBinderInfo.getAllShortcutIdsForClass( D_T1.class.getName() );
                    while (enume.hasMoreElements()) {
                        shortcutId = ((Integer) enume.nextElement()).intValue();
                        // the last one wins
                    }
                    // get the Generate T1 from SAD operation
                    AbstractOperation operation =  (AbstractOperation)ClientBinderInfo.getValidOperations(shortcutId).get(
                            "Generated T1 from SAD");
                    // execute the operation
                    BinderShortcut shortcut = ClientBinderInfo.createBinderShortcut(shortcutId);
                    // A null binder is treated as a lack of access rights, and no document is
                    // filled.
                    VisualBinder vb=
                            VisualBinderManager.startUserTransactionVisualBinder(shortcut, operation);
                    if( vb != null ) {
                        // set the visible to false, adjust the doc. and then set visible to true
                        vb.setVisible( false );
                        // The document is filled while invisible, so the user first sees it with
                        // all values and enabling already applied.
                        fillNewDoc((D_T1) vb.getBinder(), selectedSADInfo);
                        vb.setVisible( true );
                    }else{
                        KOptionPane.showMessageDialog(
                                DesktopMain.sharedInstance(),
                                lng("You do not have the access rights"));
                    }
                }else{
                    KOptionPane.showMessageDialog(
                            DesktopMain.sharedInstance(),
                            lng("System error: Can't load selected sad"),lng("ERROR"),
                            JOptionPane.ERROR_MESSAGE);
                }
                // Returning here skips the no-selection prompt and the event consumption below,
                // even when loading the SAD failed.
                return;
            }
        }
        KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Please select a declaration!"));
        ke.consume();
    }

    /**
     * selectedSADInfo is expected to hold the SAD under "SAD"/"normal", the trade flow in "FLW"
     * and a value for "COF".
     */
    private void fillNewDoc(D_T1 newdoc, DataSet selectedSADInfo) {
        // These defaults are written before the flow check. The invalid-flow return below leaves
        // them set but skips everything else.
        newdoc.ds("IDE").ds("TYP").de("TRS").tryToSetContent("T1");
        newdoc.ds("IDE").de("EXT").tryToSetContent(false);
        newdoc.ds("IDE").de("NCF").tryToSetContent(false);
        newdoc.ds("TPT").de("CTF").tryToSetContent(false);
        newdoc.ds("IN1").ds("CTF").de("FLG").tryToSetContent(false);
        newdoc.ds("IN2").ds("CTF").de("FLG").tryToSetContent(false);

        DataSet sad = selectedSADInfo.ds("SAD").ds("normal");
        int flow = selectedSADInfo.de("FLW").getInt();

        String expCod = sad.ds("GEN").ds("CTY").ds("EPT").de("COD").getString("");
        String expNam = sad.ds("GEN").ds("CTY").ds("EPT").de("NAM").getString("");

        String desCod = sad.ds("GEN").ds("CTY").ds("DES").de("COD").getString("");
        String desNam = sad.ds("GEN").ds("CTY").ds("DES").de("NAM").getString("");

        // Flow 0 falls back to the client's own country for the export country when the SAD has
        // none. Flow 1 does the same for the destination country. For example, flow 0 with a blank
        // export code takes the "AW.CountryCode" and "AW.CtyFulNam" client properties, and the
        // destination stays as copied from the SAD.
        switch (flow) {
            case 0:
                if(expCod==null || "".equals(expCod.trim())){
                    expCod = Document.getClientProperty( "AW.CountryCode" );
                    expNam = Document.getClientProperty( "AW.CtyFulNam" );
                }
                break;
            case 1:
                if(desCod==null || "".equals(desCod.trim())){
                    desCod = Document.getClientProperty( "AW.CountryCode" );
                    desNam = Document.getClientProperty( "AW.CtyFulNam" );
                }
                break;
            default:
                KOptionPane.showMessageDialog(
                        DesktopMain.sharedInstance(),
                        lng("Server problem in SR_LaunchGenerateT1: Invalid sad flow during create T1"),lng("ERROR"),
                        JOptionPane.ERROR_MESSAGE);
                System.out.println("--<-- SR_LaunchGenerateT1.apply");
                return;
        }
        newdoc.ds("GEN").ds("CTY").ds("EPT").de("COD").tryToSetContent(expCod);
        newdoc.ds("GEN").ds("CTY").ds("EPT").de("NAM").tryToSetContent(expNam);

        newdoc.ds("GEN").ds("CTY").ds("DES").de("COD").tryToSetContent(desCod);
        newdoc.ds("GEN").ds("CTY").ds("DES").de("NAM").tryToSetContent(desNam);

        // The SAD's customs office becomes the T1 departure office, and declarant, companies,
        // packages, transport and location are copied from the matching SAD sections.
        newdoc.ds("DEC").ds("REF").copyFrom( sad.ds("DEC").ds("REF") );
        newdoc.ds("IDE").ds("CUO").ds("DPA").copyFrom( sad.ds("IDE").ds("CUO") );
        newdoc.ds("DEC").de("COD").copyFrom( sad.ds("DEC").de("COD") );
        newdoc.ds("DEC").de("NAM").copyFrom( sad.ds("DEC").de("NAM") );
        newdoc.ds("CMP").ds("EXP").copyFrom( sad.ds("CMP").ds("EXP") );
        newdoc.ds("CMP").ds("CON").copyFrom( sad.ds("CMP").ds("CON") );
        newdoc.ds("PTY").ds("NBR").de("ITM").tryToSetContent( sad.ds("PTY").ds("NBR").de("ITM").getInt() );
        newdoc.ds("PTY").ds("NBR").de("PCK").tryToSetContent( sad.ds("PTY").ds("NBR").de("PCK").getInt() );
        newdoc.ds("PTY").ds("FRM").copyFrom( sad.ds("PTY").ds("FRM") );
        newdoc.ds("TPT").ds("MOT").ds("DPA").copyFrom( sad.ds("TPT").ds("MOT").ds("DPA") );
        newdoc.ds("TPT").de("CTF").copyFrom( sad.ds("TPT").de("CTF") );
        newdoc.ds("TPT").ds("MOT").ds("BRD").copyFrom( sad.ds("TPT").ds("MOT").ds("BRD") );
        newdoc.ds("TPT").ds("LOP").copyFrom( sad.ds("TPT").ds("LOP") );
        // The destination office is cleared, so the check further down always finds it empty and
        // unlocks the whole destination office set for entry.
        newdoc.ds("IDE").ds("CUO").ds("DES").de("COD").tryToSetContent( "" );
        newdoc.ds("IDE").ds("CUO").ds("DES").de("NAM").tryToSetContent( "" );
        // The T1 guarantee amount comes from the SAD's financial guarantee amount, and is later
        // locked against editing.
        newdoc.ds("FIN").ds("GAR").de("AMT").copyFrom( sad.ds("FIN").ds("GTY").de("AMT") );
        newdoc.ds("IDE").ds("RGD").de("SRD").copyFrom( sad.ds("IDE").ds("REG").de("SER") );
        // The SAD registration number is stored as an int. A non-numeric or empty number makes
        // Integer.parseInt throw NumberFormatException here.
        newdoc.ds("IDE").ds("RGD").de("NRD").tryToSetContent(
                Integer.parseInt( sad.ds("IDE").ds("REG").de("NBR").getString() ) );
        newdoc.ds("IDE").ds("RGD").de("DTR").copyFrom( sad.ds("IDE").ds("REG").de("DAT") );
        newdoc.ds("TRS").de("COF").tryToSetContent( selectedSADInfo.de("COF").getContent() );
        // Everything is locked first, and each setEnabled(true) that follows reopens only the
        // parts that need user input.
        newdoc.setEnabled(false);

        // The form of packages becomes mandatory at DATA_VERIFY time, and the loading list number
        // stays editable.
        newdoc.ds("PTY").ds("FRM").addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY );
        newdoc.ds("PTY").ds("NBR").de("LDL").setEnabled(true);

        // When the destination office has no code, the whole office set opens. When it has one,
        // only its CTY field opens.
        if( isEmpty(newdoc.ds("IDE").ds("CUO").ds("DES").de("COD"))){
            newdoc.ds("IDE").ds("CUO").ds("DES").setEnabled(true);
        }else{
            newdoc.ds("IDE").ds("CUO").ds("DES").de("CTY").setEnabled(true);
        }

        if( isEmpty( newdoc.ds("CMP").ds("EXP").de("NAM") )) {
            newdoc.ds("CMP").ds("EXP").setEnabled(true);
        }
        if( isEmpty( newdoc.ds("CMP").ds("CON").de("NAM") )) {
            newdoc.ds("CMP").ds("CON").setEnabled(true);
        }
        if( isEmpty( newdoc.ds("DEC").de("NAM") )) {
            newdoc.ds("DEC").de("COD").setEnabled(true);
            newdoc.ds("DEC").de("NAM").setEnabled(true);
        }
        newdoc.ds("DEC").de("REP").setEnabled(true);
        DataSet mot = newdoc.ds("TPT").ds("MOT");
        if( isEmpty( mot.ds("DPA").de("NAM") )){
            mot.ds("DPA").de("NAM").setEnabled(true);
        }
        if( isEmpty( mot.ds("DPA").de("CTY") )){
            mot.ds("DPA").de("CTY").setEnabled(true);
        }
        if( isEmpty( mot.ds("BRD").de("NAM") )){
            mot.ds("BRD").de("NAM").setEnabled(true);
        }
        if( isEmpty( mot.ds("BRD").de("CTY") )){
            mot.ds("BRD").de("CTY").setEnabled(true);
        }
        if( isEmpty( mot.ds("BRD").de("COD") )){
            mot.ds("BRD").de("COD").setEnabled(true);
        }
        if( isEmpty( newdoc.ds("TPT").ds("LOP").de("COD") )){
            newdoc.ds("TPT").ds("LOP").setEnabled(true);
        }else{
            newdoc.ds("TPT").ds("LOP").de("CTY").setEnabled(true);
        }
        if( isEmpty( newdoc.ds("GEN").ds("CTY").ds("EPT").de("COD") )){
            newdoc.ds("GEN").ds("CTY").ds("EPT").de("COD").setEnabled(true);
        }
        if( isEmpty( newdoc.ds("GEN").ds("CTY").ds("DES").de("COD") )){
            newdoc.ds("GEN").ds("CTY").ds("DES").de("COD").setEnabled(true);
        }
        // The transit section opens as a whole except INC and COF. SLS, CTL and LIM are made
        // mandatory.
        newdoc.ds("TRS").setEnabled(true);
        newdoc.ds("TRS").de("INC").setEnabled(false);
        newdoc.ds("TRS").de("COF").setEnabled(false);
        newdoc.ds("TRS").ds("SLS").addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY);
        newdoc.ds("TRS").de("CTL").addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY);
        newdoc.ds("TRS").ds("LIM").addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY);
        newdoc.ds("FIN").setEnabled(true);
        newdoc.ds("FIN").ds("GAR").de("AMT").setEnabled(false);
        // The guarantee code is mandatory unless the property is "N" in any case. An unset
        // property also makes it mandatory.
        if( ! "N".equalsIgnoreCase(GlobalConfigUtilities.getProperty("Client.AW.GtyStd.TransitGty") )){
            newdoc.ds("FIN").ds("GAR").de("COD").addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY);
        }
        newdoc.ds("IMG").setEnabled(true);

        //----items------------------
        KNumberedSubDataSet itms = (KNumberedSubDataSet)sad.ds("ITM");
        // SAD items and T1 items share the same 1-based number, so SAD item i fills T1 item i.
        int nbItm = itms.countDocuments();
        for( int i=1; i<= nbItm; i++){
            DebugOutput.print(" -->>-- item "+ i);
            DataSet curItem = itms.getDocument(i).ds("normal");
            DebugOutput.print(" -    - itm on sad retreived");
            KNumberedSubDocument newT1Item = ((KNumberedSubDataSet)newdoc.ds("ITM")).at(i);
            DebugOutput.print(" -    - new itm on T1 retreived");

            //--------fill all itms of T1----------------------
            newT1Item.ds("PCK").de("NBR").tryToSetContent( curItem.ds("PCK").de("NBR").getInt() );
            // Marks are joined with a space only when MK2 is non-empty. For example, MK1 "ABC"
            // with MK2 "" gives "ABC", and with MK2 "12" it gives "ABC 12".
            newT1Item.ds("PCK").de("MRK").tryToSetContent(
                    "".equals( curItem.ds("PCK").ds("MRK").de("MK2").getString("") )
                    ? curItem.ds("PCK").ds("MRK").de("MK1").getString("")
                    :curItem.ds("PCK").ds("MRK").de("MK1").getString("")+" "+curItem.ds("PCK").ds("MRK").de("MK2").getString(""));
            newT1Item.ds("TAR").ds("HSC").de("NB1").copyFrom( curItem.ds("TAR").ds("HSC").de("NB1") );
            newT1Item.ds("GDS").de("DSC").copyFrom( curItem.ds("GDS").de("DSC") );
            newT1Item.ds("PCK").ds("TYP").copyFrom( curItem.ds("PCK").ds("TYP") );
            newT1Item.ds("VIT").ds("WGT").copyFrom( curItem.ds("VIT").ds("WGT") );
            newT1Item.ds("GDS").ds("CTN").de("CT1").copyFrom( curItem.ds("GDS").ds("CTN").de("CT1") );
            newT1Item.ds("GDS").ds("CTN").de("CT2").copyFrom( curItem.ds("GDS").ds("CTN").de("CT2") );
            DebugOutput.print(" -    - Fields are filled for item "+i);
            // Only the first T1 item carries the link back to the SAD.
            if( i==1 ){
                // reference to the SAD: type, flow, registration year, serial and number
                DateValue regDat = (DateValue)sad.ds("IDE").ds("REG").de("DAT").getContent();
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis( regDat.getTime() );
                int regYear = cal.get(Calendar.YEAR);
                // The reference is SAD type, flow digit, "/", registration year, then serial and
                // number joined by "-". For example, type "X", flow 1, serial "S" and number "12"
                // give "X1/" followed by the year and "-S-12".
                String  sadRef = sad.ds("IDE").ds("TYP").de("SAD").getString("")+flow+"/"+regYear+"-"
                                 +sad.ds("IDE").ds("REG").de("SER").getString("")+"-"+sad.ds("IDE").ds("REG").de("NBR").getString("");
                newT1Item.ds("LNK").de("TPT").tryToSetContent(sadRef);
            }
            //------disable all------------------------------
            newT1Item.setEnabled(false);
            // Container numbers open only when the transport container flag reads "true" and the
            // ".AW.DecStd.BICCheck" client property is "N".
            if( newdoc.ds("TPT").de("CTF").getString("false").equals("true")
                    && "N".equals( Document.getClientProperty( ".AW.DecStd.BICCheck" ) )){
                newT1Item.ds("GDS").ds("CTN").setEnabled(true);
            }
            newT1Item.ds("TAR").ds("HSC").de("TMP").setEnabled(true);
            newT1Item.ds("ATT").setEnabled(true);
            DebugOutput.print(" --<<-- item "+i+" finised.");
        }
        DebugOutput.print(" ");
    }

    /**
     * A field counts as empty when it is null, has null content or reads as "". A value of only
     * spaces counts as filled.
     */
    private boolean isEmpty(DataField de){
        if (de==null) {
            return true;
        }
        if( de.getContent() == null ){
            return true;
        }
        if( "".equals( de.getString("") ) ) {
            return true;
        }
        return false;
    }
    /**
     * Loads from the server the SAD matching the given office and registration data.
     * @param doc the current document
     * @return the server result, or null if none could be obtained
     */
    private DataSet getSelectedSad(Document doc, String cuoCod, String regSer, String regNbr, DateValue regDate) {
        // Builds a "TDS" request holding the office code and the registration serial, number and
        // date, and returns the server's result from middle event 2430.
        DataSet result = null;
        DataSet source = new DataSet("TDS");
        source.seg("IDE").seg("CUO").add("COD").tryToSetContent(cuoCod);
        DataSet reg = source.ds("IDE").seg("REG");
        reg.add("SER").tryToSetContent(regSer);
        reg.add("NBR").tryToSetContent(regNbr);
        // The DAT field is given date type before the DateValue is stored in it.
        reg.add("DAT").setDateType();
        reg.de("DAT").tryToSetContent(regDate);
        TransactionEvent te = doc.applyMiddleEvent( 2430, source );
        if (te.getException() == null || te.getResult() != null) {
            result = te.getResult();
        }
        return result;
    }

    /**
     * Messages are looked up in the "un.nattrs" message bundle with the given text as key.
     */
    private static String lng(String key){
        return IntlObj.createMessage("un.nattrs",key);
    }

}
