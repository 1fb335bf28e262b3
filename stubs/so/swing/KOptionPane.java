// Stand-in of the host program: modal message dialogs (the OK button is named "ok").
package so.swing;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class KOptionPane
{
   private static String last;

   /** The last message shown, for tests. */
   public static String lastMessage() { return last; }

   public static void showMessageDialog(Component parent, Object message)
   {
      showMessageDialog(parent, message, "Message", JOptionPane.INFORMATION_MESSAGE);
   }

   public static void showMessageDialog(Component parent, Object message, String title, int type)
   {
      last = String.valueOf(message);
      if (GraphicsEnvironment.isHeadless()) { System.out.println(title + ": " + message); return; }
      final JButton ok = new JButton("OK");
      ok.setName("ok");
      final JOptionPane pane = new JOptionPane(message, type, JOptionPane.DEFAULT_OPTION, null, new Object[]{ok});
      ok.addActionListener(e -> pane.setValue(ok));
      JDialog d = pane.createDialog(parent, title);
      d.setVisible(true);
      d.dispose();
   }
}
