// Stand-in of the host program: the title stripe on top of a page.
package so.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class KTitleStripe extends JPanel
{
   private final JLabel label;

   public KTitleStripe(JLabel label)
   {
      super(new BorderLayout(8, 0));
      this.label = label;
      label.setFont(new Font("Dialog", Font.BOLD, 15));
      add(label);
      setBackground(new Color(174, 168, 203));
      setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
   }

   public JLabel getLabel() { return label; }
}
