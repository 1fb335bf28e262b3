// Stand-in of the host program: the find operation of a binder.
package so.kernel.core;

public class FindOperation extends Operation
{
   FindOperation(int id, String name, String humanName, boolean inFind)
   {
      super(id, name, humanName, inFind, null, null);
   }
}
