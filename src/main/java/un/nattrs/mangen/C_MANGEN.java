/*
 * Empty marker interface shared by D_MANGEN, its page VP_MANGEN and the rule R_ChkLanguage.
 */
package un.nattrs.mangen;

public interface C_MANGEN {
}
