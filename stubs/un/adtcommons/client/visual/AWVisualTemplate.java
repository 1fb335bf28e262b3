// Stand-in of the host program: the page template of the applications: a named page of a given size.
package un.adtcommons.client.visual;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import so.kernel.client.elf.ElfVisualPage;

public class AWVisualTemplate extends ElfVisualPage
{
   /** The shared borders: plain, field, error, warning, focused, etched, light field, title stripe. */
   public static final List<Border> borders = Arrays.asList(
      BorderFactory.createEmptyBorder(), BorderFactory.createLineBorder(Color.gray),
      BorderFactory.createLineBorder(Color.red), BorderFactory.createLineBorder(Color.orange),
      BorderFactory.createLineBorder(Color.blue), BorderFactory.createEtchedBorder(),
      BorderFactory.createLineBorder(Color.lightGray), BorderFactory.createRaisedBevelBorder());

   public AWVisualTemplate(String name, int width, int height)
   {
      setName(name);
      setPreferredSize(new Dimension(width, height));
   }
}
