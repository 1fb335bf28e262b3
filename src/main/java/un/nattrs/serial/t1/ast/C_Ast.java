/*
 * Empty marker interface shared by the validation series document D_Ast and its visual document
 * VD_Ast.
 */
package un.nattrs.serial.t1.ast;

public interface C_Ast {
}
