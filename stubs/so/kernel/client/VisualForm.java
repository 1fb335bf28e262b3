// Stand-in of the host program: a form of a visual document: its pages, alone or in tabs.
package so.kernel.client;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import so.kernel.core.Document;
import so.kernel.core.events.client.GUIPageGainFocusEvent;

public class VisualForm extends JPanel
{
   final List<KVisualPage> pages = new ArrayList<KVisualPage>();

   public VisualForm() { super(new BorderLayout()); }
   public VisualForm(String name) { this(); setName(name); }

   protected void initializePages() {}
   public boolean isTabbedPaneAlwaysVisible() { return false; }

   public void addPage(KVisualPage p) { pages.add(p); }

   /** An item page: it shows one entry of the numbered set itemSet at a time. */
   public void addPage(KVisualPage p, String itemSet)
   {
      p.itemSet = itemSet;
      addPage(p);
   }

   public KVisualPage getVisualPageAt(int i) { return pages.get(i); }

   void build(final Document doc)
   {
      if (pages.size() == 1 && !isTabbedPaneAlwaysVisible()) { add(view(pages.get(0))); return; }
      final JTabbedPane tabs = new JTabbedPane();
      for (KVisualPage p : pages)
      {
         String n = p.getClass().getSimpleName();
         tabs.addTab(n.substring(n.indexOf('_') + 1), view(p));
      }
      tabs.addChangeListener(e -> doc.fire(new GUIPageGainFocusEvent(doc, pages.get(tabs.getSelectedIndex()))));
      add(tabs);
   }

   private static JComponent view(KVisualPage p)
   {
      JScrollPane sp = new JScrollPane(p);
      if (p.itemSet == null) return sp;
      JPanel w = new JPanel(new BorderLayout());
      w.add(p.itemBar(), BorderLayout.NORTH);
      w.add(sp);
      return w;
   }
}
