// Stand-in of the host program: the modal dialog after a transaction; its type is a bit set of option buttons.
package so.kernel.client;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class KEndOfTransactionDialog extends JDialog
{
   private static final String[] OPTIONS = {"Close", "View", "New", "Cancel"};
   private static String last;
   private final String message;
   private final JPanel selections = new JPanel();
   private int option;

   /** Options Close, View and New. */
   public KEndOfTransactionDialog(Frame owner, String message, JLabel info) { this(owner, message, 1 | 2 | 4, info); }

   public KEndOfTransactionDialog(Frame owner, String message, int type) { this(owner, message, type, null); }

   /** Bits 1 Close, 2 View, 4 New, 8 Cancel of type give the buttons (named "option:<bit>"). */
   public KEndOfTransactionDialog(Frame owner, String message, int type, JLabel info)
   {
      super(owner, "End of transaction", true);
      this.message = message;
      JPanel top = new JPanel(new BorderLayout());
      JTextArea text = new JTextArea(message);
      text.setEditable(false);
      text.setOpaque(false);
      top.add(text);
      if (info != null) top.add(info, BorderLayout.SOUTH);
      selections.setLayout(new BoxLayout(selections, BoxLayout.Y_AXIS));
      JPanel buttons = new JPanel();
      for (int i = 0; i < OPTIONS.length; i++)
      {
         final int o = 1 << i;
         if ((type & o) == 0) continue;
         JButton b = new JButton(OPTIONS[i]);
         b.setName("option:" + o);
         b.addActionListener(e -> { option = o; dispose(); });
         buttons.add(b);
      }
      JPanel p = new JPanel(new BorderLayout(0, 10));
      p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      p.add(top, BorderLayout.NORTH);
      p.add(selections);
      p.add(buttons, BorderLayout.SOUTH);
      setContentPane(p);
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
   }

   /** The message of the last dialog shown, for tests. */
   public static String lastMessage() { return last; }

   public void addSelectionComponent(JComponent c)
   {
      c.setAlignmentX(Component.LEFT_ALIGNMENT);
      selections.add(c);
   }

   /** The option of the button pressed; 0 when the dialog was closed otherwise. */
   public int getOption() { return option; }

   /** Shows the dialog and returns once it is closed. */
   public void show()
   {
      last = message;
      pack();
      setLocationRelativeTo(getOwner());
      super.show();
   }
}
