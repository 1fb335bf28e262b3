// Stand-in of the host program: an operation of a binder, as the binder definitions declare it.
package so.kernel.core;

public abstract class AbstractOperation
{
   private final int id;
   private final String name, humanName;

   protected AbstractOperation(int id, String name, String humanName)
   {
      this.id = id;
      this.name = name;
      this.humanName = humanName;
   }

   public int getID() { return id; }
   public String getName() { return name; }
   public String getHumanName() { return humanName; }
   /** The definitions give no icons. */
   public String getIcon() { return null; }
   public String toString() { return humanName; }
}
