// Stand-in of the host program: a wait cursor on the open windows while a section runs.
package so.kernel.client;

import java.awt.Cursor;

public class PleaseWait
{
   private static int sections;

   public static synchronized void enterSection() { sections++; cursor(); }

   public static synchronized void leaveSection() { if (sections > 0) sections--; cursor(); }

   private static void cursor()
   {
      Cursor c = Cursor.getPredefinedCursor(sections > 0 ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR);
      for (VisualBinder b : VisualBinder.openBinders()) b.setCursor(c);
   }
}
