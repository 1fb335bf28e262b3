// Stand-in of the host program: the operations of a binder, in the order of its definition.
package so.kernel.core;

import java.util.List;

public class Operations
{
   private final Operation[] operations;

   Operations(List<Operation> ops) { operations = ops.toArray(new Operation[0]); }

   public Operation[] getOperations() { return operations; }
   public Operation get(int index) { return operations[index]; }

   public Operation get(String name)
   {
      for (Operation op : operations) if (op.getName().equals(name)) return op;
      return null;
   }

   /** The operation class of that operation id; the definitions declare none. */
   public OperationClass findOperation(int id) { return null; }
}
