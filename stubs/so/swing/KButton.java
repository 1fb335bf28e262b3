// Stand-in of the host program: a page button placed at x, y whose action is its actionPerformed().
package so.swing;

import java.awt.Dimension;

import javax.swing.JButton;

public class KButton extends JButton
{
   /** The icon name becomes the component name; the stand-in shows the tool tip as text. */
   public KButton(String icon, String toolTip, int x, int y)
   {
      super(toolTip);
      setName(icon);
      setToolTipText(toolTip);
      addActionListener(e -> actionPerformed());
      Dimension d = getPreferredSize();
      setBounds(x, y, d.width, d.height);
   }

   public void actionPerformed() {}
}
