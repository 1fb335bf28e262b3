// Stand-in of the host program: something an error message can be put on.
package so.kernel.core;

public interface MessageDestination
{
   void addError(String message);
}
