/*
 * Empty marker interface implemented by the T1 report request document D_Report.
 */
package un.nattrs.report;

public interface C_Report {
}
