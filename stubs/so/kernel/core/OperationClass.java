// Stand-in of the host program: an operation class that groups operations (the project's definitions declare none).
package so.kernel.core;

public abstract class OperationClass extends AbstractOperation
{
   protected OperationClass(int id, String name, String humanName) { super(id, name, humanName); }
}
