package un.nattrs.t1;

/**
 * Marker of the classes of the T1 document.
 */
public interface C_T1 {
}
