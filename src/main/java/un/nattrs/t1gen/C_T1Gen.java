package un.nattrs.t1gen;

/**
 * Marker of the classes of the T1 generation from transit SAD.
 */
public interface C_T1Gen {
}
