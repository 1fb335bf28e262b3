// Stand-in of the host program: a data set that holds sub-documents.
package so.kernel.core;

public class SubDataSet extends DataSet
{
}
