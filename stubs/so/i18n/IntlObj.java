// Stand-in of the host program: message of a bundle; the key itself unless the bundle has it.
package so.i18n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class IntlObj
{
   public static String createMessage(String bundle, String key)
   {
      try { return ResourceBundle.getBundle(bundle).getString(key); }
      catch (MissingResourceException e) { return key; }
   }
}
