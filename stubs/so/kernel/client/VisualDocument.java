// Stand-in of the host program: the visual side of a document: its forms, bound to the document.
package so.kernel.client;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import so.kernel.core.Document;
import so.kernel.core.Rule;

public class VisualDocument extends JPanel
{
   /** The window's verify menu item and tool bar button. */
   public final JMenuItem menuItemVerify = new JMenuItem("Verify");
   public final JButton toolBarVerifyButton = new JButton("Verify");
   private final List<VisualForm> forms = new ArrayList<VisualForm>();
   private Document document;
   private String title = "";

   public VisualDocument()
   {
      super(new BorderLayout());
      setLocale(Locale.getDefault());
      toolBarVerifyButton.setName("verify");
   }

   protected void initializeForms() {}
   /** Called by the host after the client document's rules. */
   protected void initRules() {}
   /** A rule run before the window closes; consuming its event keeps the window open. */
   protected Rule getAskUserToSaveRule() { return null; }

   public void addForm(VisualForm f)
   {
      forms.add(f);
      if (f.pages.isEmpty()) f.initializePages();
   }

   public VisualForm getVisualFormAt(int i) { return forms.get(i); }
   public String getTitle() { return title; }
   public void setTitle(String t) { title = t; }
   public Document getDocument() { return document; }

   public List<KVisualPage> getPages()
   {
      List<KVisualPage> l = new ArrayList<KVisualPage>();
      for (VisualForm f : forms) l.addAll(f.pages);
      return l;
   }

   /** Binds the pages to the document (facets, then page rules) and lays the forms out. */
   public void setDocument(Document d)
   {
      document = d;
      if (forms.isEmpty()) initializeForms();
      for (KVisualPage p : getPages())
      {
         p.visualDocument = this;
         p.setDocument(d);
         if (p.itemSet != null) p.showItem(1);
         else
         {
            p.initFacets();
            p.initRules();
         }
      }
      JTabbedPane tabs = new JTabbedPane();
      for (VisualForm f : forms)
      {
         f.build(d);
         if (forms.size() == 1) add(f); else tabs.addTab(f.getName(), f);
      }
      if (forms.size() > 1) add(tabs);
   }

   /** Stores what is being edited on every page. */
   void commitAll() { for (KVisualPage p : getPages()) p.commitFacets(); }
}
