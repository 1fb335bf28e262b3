// Stand-in of the host program: base of the rules, with the error marking helpers.
package so.kernel.core;

public abstract class Rule implements RuleInterface
{
   protected abstract void apply(KernelEvent e);

   public void execute(KernelEvent e) { apply(e); }

   public MessageDestination getList(final MessageDestination[] list)
   {
      return new MessageDestination()
      {
         public void addError(String message) { for (MessageDestination m : list) if (m != null) m.addError(message); }
      };
   }

   public void setError(MessageDestination destination, String message, int eventId)
   {
      destination.addError(message);
   }
}
