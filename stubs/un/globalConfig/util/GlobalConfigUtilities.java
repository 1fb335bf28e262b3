// Stand-in of the host program: the client's settings, read from the stand-in's host.properties.
package un.globalConfig.util;

import java.io.InputStream;
import java.util.Properties;

public class GlobalConfigUtilities
{
   private static Properties properties;

   public static synchronized String getProperty(String key)
   {
      if (properties == null)
      {
         properties = new Properties();
         try (InputStream in = GlobalConfigUtilities.class.getResourceAsStream("/hostdata/host.properties"))
         {
            if (in != null) properties.load(in);
         }
         catch (Exception e) { throw new IllegalStateException(e); }
      }
      return properties.getProperty(key);
   }
}
