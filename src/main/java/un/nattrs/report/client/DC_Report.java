/*
 * Registers the client-side rules of the report document. initRules(D_Report) adds three report
 * rules, each built with one event number and attached under another. initRules(D_Report,
 * VD_Report) adds the language check on GUI start and two office connectors.
 */
package un.nattrs.report.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.rules.KR_HTConnector;

import un.nattrs.report.C_Report;
import un.nattrs.report.D_Report;
import un.nattrs.report.client.rules.R_ChkLanguage;
import un.nattrs.report.client.rules.R_Report;

public class DC_Report extends ClientDocument implements C_Report {
    public void initRules(D_Report doc) {
        doc.addRule(new R_Report(3124), 3224);
        doc.addRule(new R_Report(3125), 3225);
        doc.addRule(new R_Report(3126), 3226);
        }

    void initRules(D_Report doc, VD_Report vd) {

    /* GUI initialization*/
    doc.addRule(new R_ChkLanguage(vd, doc), KernelEventConstants.GUI_DOCUMENT_INIT);

    /* Customs office connectors */
    String
        lng = "",
        cuo_tab = "UN_CUO_TAB"+lng;

    KR_HTConnector
        depConnector,
        arrConnector;

    depConnector = new KR_HTConnector(doc, cuo_tab,  0, "CUO_COD",
        doc.ds("CRITERIA").ds("CUO").ds("DEP").de("NAM"), "CUO_NAM");
    // When the departure code is verified, the connector looks it up by CUO_COD in the office
    // table and copies CUO_NAM into the departure NAM element.
    doc.ds("CRITERIA").ds("CUO").ds("DEP").de("COD").addRule(depConnector, KernelEventConstants.DATA_VERIFY);

    arrConnector = new KR_HTConnector(doc, cuo_tab,  0, "CUO_COD",
        doc.ds("CRITERIA").ds("CUO").ds("ARR").de("NAM"), "CUO_NAM");
    doc.ds("CRITERIA").ds("CUO").ds("ARR").de("COD").addRule(arrConnector, KernelEventConstants.DATA_VERIFY);
    }
}
