// Stand-in of the host program: a placeholder on a page that its facet fills with the real editor.
package so.kernel.client.elf;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import so.kernel.core.Data;

public class ElfField extends JPanel
{
   private JComponent editor;
   private Data data;

   public ElfField()
   {
      super(new BorderLayout());
      setOpaque(false);
   }

   public void setEditor(JComponent c, Data d)
   {
      removeAll();
      editor = c;
      data = d;
      c.setToolTipText(getToolTipText());
      add(c);
      revalidate();
   }

   /** A disabled ElfField keeps its editor disabled whatever the state of the bound data. */
   public void setEnabled(boolean b)
   {
      super.setEnabled(b);
      if (editor != null) editor.setEnabled(b && data.isEnabled());
   }

   public void setToolTipText(String t)
   {
      super.setToolTipText(t);
      if (editor != null) editor.setToolTipText(t);
   }

   /** Hands out the placeholders of a page; the facet decides the editor. */
   public static class Pool
   {
      public ElfField getElfField() { return new ElfField(); }
      public ElfField getKLabel() { return new ElfField(); }
      public ElfField getKComboBox() { return new ElfField(); }
      public ElfField getKPopupBox() { return new ElfField(); }
      public ElfField getKTextField() { return new ElfField(); }
   }
}
