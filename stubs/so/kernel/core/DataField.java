// Stand-in of the host program: a named value inside a data set.
package so.kernel.core;

public class DataField extends Data
{
   public DataField(String name) { this.name = name; }
   public DataField(String name, Object content) { super(content); this.name = name; }
}
