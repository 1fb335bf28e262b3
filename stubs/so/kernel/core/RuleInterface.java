// Stand-in of the host program: a rule run on a kernel event.
package so.kernel.core;

public interface RuleInterface
{
   void execute(KernelEvent e);
}
