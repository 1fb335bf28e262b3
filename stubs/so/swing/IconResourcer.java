// Stand-in of the host program: loads icons from the class path.
package so.swing;

import java.net.URL;

import javax.swing.ImageIcon;

public class IconResourcer
{
   public static ImageIcon getIcon(String path) { return icon(IconResourcer.class.getResource("/" + path)); }

   /** An icon named relative to a class, or null. */
   public static ImageIcon getIcon(String name, Class<?> c) { return name == null ? null : icon(c.getResource(name)); }

   /** The icon of the user's language: the stand-in has one language. */
   public static ImageIcon getLngIcon(String path) { return getIcon(path); }

   private static ImageIcon icon(URL u) { return u == null ? null : new ImageIcon(u); }
}
