// Stand-in of the host program: the visual document base of the applications (verify menu item and button).
package un.adtcommons.client.visual;

public class KVisualDocument extends so.kernel.client.KVisualDocument
{
}
