// Stand-in of the host program: a label.
package so.swing;

import javax.swing.Icon;
import javax.swing.JLabel;

public class KLabel extends JLabel
{
   public KLabel(Icon icon) { super(icon); }
}
