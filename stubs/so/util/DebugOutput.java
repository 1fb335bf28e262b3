// Stand-in of the host program: debug trace, printed when the setting debug is true.
package so.util;

import un.globalConfig.util.GlobalConfigUtilities;

public class DebugOutput
{
   public static void print(String s)
   {
      if ("true".equals(GlobalConfigUtilities.getProperty("debug"))) System.out.println(s);
   }
}
