// Stand-in of the host program: base of the client documents; the host calls their initRules by reflection.
package so.kernel.client;

public class ClientDocument
{
}
