// Stand-in of the host program: formatted message of a bundle (java.text.MessageFormat).
package so.i18n;

import java.text.MessageFormat;

public class IntlFormat
{
   public static String createMessage(String bundle, String pattern, Object argument)
   {
      Object[] args = argument instanceof Object[] ? (Object[])argument : new Object[]{argument};
      return MessageFormat.format(IntlObj.createMessage(bundle, pattern), args);
   }
}
