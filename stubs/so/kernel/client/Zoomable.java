// Stand-in of the host program: marks a visual document that may be zoomed.
package so.kernel.client;

public interface Zoomable
{
}
