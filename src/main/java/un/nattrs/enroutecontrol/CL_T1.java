/*
 * Empty marker interface shared by the en route control document, its control sub-document and its
 * visual document.
 */
package un.nattrs.enroutecontrol;

public interface CL_T1 {
}
