// Stand-in of the host program: a decimal format parsing to BigDecimal.
package un.kernel.core.client.format;

import java.text.DecimalFormat;

public class BigDecimalFormat extends DecimalFormat
{
   public BigDecimalFormat(String pattern)
   {
      super(pattern);
      setParseBigDecimal(true);
   }
}
