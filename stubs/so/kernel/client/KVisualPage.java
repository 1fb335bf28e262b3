// Stand-in of the host program: a page of a visual document, laid out by hand and bound to the document by facets.
package so.kernel.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;

import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.HTColumn;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetBigDecimal;
import so.kernel.core.client.facets.VisualFacetJDate;
import so.kernel.core.client.facets.VisualFacetJTextField;
import so.swing.IconResourcer;
import so.swing.KBarCode;
import so.swing.KImageViewer;
import so.swing.KTitleStripe;
import un.adtcommons.client.swing.models.RestrictHTComboBoxModelMultipleData;
import un.kernel.client.FormatDictionary;
import un.kernel.core.client.format.BigDecimalFormat;

public class KVisualPage extends JPanel
{
   public static final int PADDING = 20, BOTTOM_PADDING = 10;
   protected static final Border underlineFieldBorder = BorderFactory.createMatteBorder(0, 0, 1, 0, Color.gray);
   protected static final ElfField.Pool elfFieldPool = new ElfField.Pool();
   private static final Map<String, List<String>> histories = new HashMap<String, List<String>>();

   private final List<VisualFacet> facets = new ArrayList<VisualFacet>();
   protected VisualDocument visualDocument;
   private Document document;
   private DataSet attached;
   private Font labelFont = new Font("Dialog", Font.PLAIN, 11);
   private Icon background;
   String itemSet;
   private int item;
   private final JLabel itemLabel = new JLabel();

   public KVisualPage() { super(null); }

   public void initVisualControlsI18n() { initVisualControls(); }
   public void initVisualControls() {}
   public void initFacets() {}
   public void initRules() {}
   protected boolean isBackgroundPaneUsed() { return background != null; }

   public Document getDocument() { return document; }
   public Document getKDocument() { return document; }
   public void setDocument(Document d) { document = d; }
   public VisualDocument getVisualDocument() { return visualDocument; }
   /** The item shown by an item page, else the document. */
   public DataSet getAttachedDataSet() { return attached != null ? attached : document; }
   public void setAttachedDataSet(DataSet s) { attached = s; }
   public DataSet ds(String n) { return document.ds(n); }
   public DataField de(String n) { return document.de(n); }

   // == layout ==
   public JLabel add(int x, int y, int w, int h, String text)
   {
      JLabel l = new JLabel(text);
      l.setFont(labelFont);
      add(x, y, w, h, l);
      return l;
   }

   public Component add(int x, int y, int w, int h, Component c)
   {
      c.setBounds(x, y, w, h);
      return add(c);
   }

   public Component add(int x, int y, int w, int h, Component c, String toolTip)
   {
      if (c instanceof JComponent) ((JComponent)c).setToolTipText(toolTip);
      return add(x, y, w, h, c);
   }

   /** Buttons go on top of what lies under them. */
   protected void addImpl(Component c, Object constraints, int index)
   {
      super.addImpl(c, constraints, c instanceof AbstractButton && index == -1 && getLayout() == null ? 0 : index);
   }

   public void addTitleStripe(int x, int y, int w, int h, String title) { add(x, y, w, h, new KTitleStripe(new JLabel(title))); }

   public void addTitleStripeAndFlag(int x, int y, int w, int h, String title) { addTitleStripeAndFlag(x, y, w, h, new KTitleStripe(new JLabel(title))); }

   public void addTitleStripeAndFlag(int x, int y, int w, int h, KTitleStripe stripe)
   {
      stripe.add(new JLabel(IconResourcer.getIcon("img/UN_flag.gif")), BorderLayout.WEST);
      add(x, y, w, h, stripe);
   }

   public void addTitledBorder(int x, int y, int w, int h, String title)
   {
      JPanel p = new JPanel();
      p.setOpaque(false);
      p.setBorder(BorderFactory.createTitledBorder(title));
      add(x, y, w, h, p);
   }

   public Dimension getPreferredSize()
   {
      if (isPreferredSizeSet() || getLayout() != null) return super.getPreferredSize();
      Rectangle r = new Rectangle();
      for (Component c : getComponents()) r = r.union(c.getBounds());
      return new Dimension(r.x + r.width + 10, r.y + r.height + 10);
   }

   protected void paintComponent(Graphics g)
   {
      super.paintComponent(g);
      if (background != null) background.paintIcon(this, g, 0, 0);
   }

   // == styling (the stand-in keeps the label font and the background image only) ==
   public Font getDefaultJLabelFont() { return labelFont; }
   public void setDefaultJLabelFont(Font f) { labelFont = f; }
   public void setBackgroundImage(Icon icon, boolean b) { background = icon; }
   public void setDefaultPageBorder(Border b) {}
   public void setDefaultJLabelBorder(Border b) {}
   public void setDefaultJLabelColor(Color fg, Color bg, boolean b) {}
   public void setDefaultJTextFieldFont(Font f) {}
   public void setDefaultJTextFieldBorder(Border b) {}
   public void setDefaultJTextFieldColor(Color fg, Color bg, boolean b) {}
   public void setDefaultErrorJTextFieldBorder(Border b) {}
   public void setDefaultErrorJTextFieldColor(Color fg, Color bg, boolean b) {}
   public void setDefaultWarningJTextFieldBorder(Border b) {}
   public void setDefaultWarningJTextFieldColor(Color fg, Color bg, boolean b) {}
   public void setDefaultFocusedJTextFieldBorder(Border b) {}
   public void setDefaultFocusedJTextFieldColor(Color fg, Color bg, boolean b) {}
   public void setDefaultFocusedErrorJTextFieldBorder(Border b) {}
   public void setDefaultFocusedErrorJTextFieldColor(Color fg, Color bg, boolean b) {}
   public void setDefaultFocusedWarningJTextFieldBorder(Border b) {}
   public void setDefaultFocusedWarningJTextFieldColor(Color fg, Color bg, boolean b) {}
   public void setDefaultKTitleStripeFont(Font f) {}
   public void setDefaultKTitleStripeColor(Color fg, Color bg, boolean b) {}
   public void setDefaultKTitleStripeBorder(Border b) {}
   public void setBackgroundFilter(Color c, boolean b) {}
   public void setBackgroundGradientFilter(int x1, int y1, Color c1, int x2, int y2, Color c2, int cycle) {}

   // == facets ==
   public void addVisualFacet(VisualFacet f)
   {
      facets.add(f);
      f.bind();
   }

   void dropFacets()
   {
      for (VisualFacet f : facets) f.unbind();
      facets.clear();
   }

   void commitFacets() { for (VisualFacet f : new ArrayList<VisualFacet>(facets)) f.commit(); }

   private void put(ElfField e, JComponent c, VisualFacet f)
   {
      e.setEditor(c, f.getData());
      addVisualFacet(f);
   }

   public void addFacetText(ElfField e, DataField d, String format)
   {
      JTextField t = new JTextField();
      put(e, t, new VisualFacetJTextField(d, t, FormatDictionary.getInstance().getFormat(format)));
   }

   public void addFacetMemo(ElfField e, DataField d, String format)
   {
      JTextArea t = new JTextArea();
      t.setLineWrap(true);
      t.setBorder(new JTextField().getBorder());
      put(e, t, new VisualFacetJTextField(d, t, FormatDictionary.getInstance().getFormat(format)));
   }

   public void addFacetNumeric(ElfField e, DataField d, String format)
   {
      JTextField t = new JTextField();
      t.setHorizontalAlignment(JTextField.RIGHT);
      put(e, t, new VisualFacetBigDecimal(d, t, new BigDecimalFormat("0.######")));
   }

   /** format "Date" (dd/MM/yyyy) or "Time" (HH:mm). */
   public void addFacetDate(ElfField e, DataField d, String format)
   {
      JTextField t = new JTextField();
      put(e, t, new VisualFacetJDate(d, t, new SimpleDateFormat("Time".equals(format) ? "HH:mm" : "dd/MM/yyyy")));
   }

   public void addFacetCheckBox(ElfField e, DataField d)
   {
      final JCheckBox c = new JCheckBox();
      c.setOpaque(false);
      put(e, c, new VisualFacet(d, c)
      {
         { c.addActionListener(ev -> commit()); }
         protected void show(Object v) { c.setSelected(isTrue(v)); }
         protected Object read() { return c.isSelected() == isTrue(data.getContent()) ? data.getContent() : Boolean.valueOf(c.isSelected()); }
      });
   }

   private static boolean isTrue(Object v) { return "true".equals(String.valueOf(v)); }

   public void addFacetChoice(ElfField e, DataField d, String[] choices)
   {
      JComboBox<Object> c = new JComboBox<Object>(choices);
      c.insertItemAt("", 0);
      put(e, c, new ComboFacet(d, c, null, null));
   }

   /** An editable combo of the values of a reference table column, shown with the lookup format. */
   public void addFacetHistorize(ElfField e, DataField d, HTColumn column, String format)
   {
      lookupCombo(e, d, new DefaultComboBoxModel<Object>(column.values().toArray()), format);
   }

   public void addFacetHistorizeRestrictedMultipleData(ElfField e, DataField d, RestrictHTComboBoxModelMultipleData model,
                                                       String format, String history)
   {
      lookupCombo(e, d, model, format);
   }

   private void lookupCombo(ElfField e, DataField d, ComboBoxModel<Object> model, String format)
   {
      JComboBox<Object> c = new JComboBox<Object>(model);
      c.setEditable(true);
      final Format f = FormatDictionary.getInstance().getLookupFormat(format);
      c.setRenderer(new DefaultListCellRenderer()
      {
         public Component getListCellRendererComponent(JList<?> l, Object v, int i, boolean s, boolean h)
         {
            return super.getListCellRendererComponent(l, v == null ? "" : f.format(v), i, s, h);
         }
      });
      put(e, c, new ComboFacet(d, c, null, null));
   }

   /** An editable combo offering what was entered before under the history name. */
   public void addFacetTextHistory(ElfField e, DataField d, String format, String history)
   {
      JComboBox<Object> c = new JComboBox<Object>();
      put(e, c, history(c, d, FormatDictionary.getInstance().getFormat(format), history));
   }

   protected VisualFacet history(JComboBox<Object> c, Data d, Format f, String name)
   {
      List<String> h = histories.get(name);
      if (h == null) histories.put(name, h = new ArrayList<String>());
      for (String s : h) c.addItem(s);
      c.setEditable(true);
      return new ComboFacet(d, c, f, h);
   }

   public void addFacet(final KImageViewer v, DataField d)
   {
      addVisualFacet(new VisualFacet(d, v)
      {
         { v.addPropertyChangeListener("imageBytes", ev -> commit()); }
         protected void show(Object c) { v.setImageBytes(c instanceof byte[] ? (byte[])c : null); }
         protected Object read() { return v.getImageBytes(); }
         protected void enable(boolean b) { v.setDataEnabled(b); }
      });
   }

   public void addFacet(final KBarCode b, DataField d)
   {
      addVisualFacet(new VisualFacet(d, b)
      {
         protected void show(Object c) { b.setCode(c == null ? "" : c.toString()); }
         protected Object read() { return data.getContent(); }
      });
   }

   /** A combo bound to a Data holding the chosen (or typed) text; typed text joins the history. */
   static class ComboFacet extends VisualFacet
   {
      private final Format format;
      private final List<String> history;
      private Object shown;

      ComboFacet(Data d, final JComboBox<Object> c, Format format, List<String> history)
      {
         super(d, c);
         this.format = format;
         this.history = history;
         c.addActionListener(e -> {
            if (c.isEditable() && !showing) c.getEditor().setItem(c.getSelectedItem());
            commit();
         });
      }

      @SuppressWarnings("unchecked")
      private JComboBox<Object> box() { return (JComboBox<Object>)component; }

      protected void show(Object v) { box().setSelectedItem(shown = v == null ? "" : v.toString()); }

      protected Object read()
      {
         Object s = box().isEditable() ? box().getEditor().getItem() : box().getSelectedItem();
         if (Objects.equals(s, shown)) return data.getContent();
         String t = s == null ? "" : s.toString().trim();
         if (t.isEmpty()) return null;
         if (format != null) try { t = (String)format.parseObject(t); } catch (ParseException e) { return data.getContent(); }
         if (history != null && !history.contains(t)) { history.add(t); box().addItem(t); }
         return t;
      }
   }

   // == item pages: one entry of a numbered set at a time ==
   JComponent itemBar()
   {
      JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT));
      bar.add(itemButton("item:prev", "< Previous item", -1));
      bar.add(itemButton("item:next", "Next item >", 1));
      bar.add(itemButton("item:new", "New item", 0));
      bar.add(itemLabel);
      return bar;
   }

   private JButton itemButton(String name, String text, final int step)
   {
      JButton b = new JButton(text);
      b.setName(name);
      b.addActionListener(e -> {
         KNumberedSubDataSet s = items();
         int i = step == 0 ? s.countDocuments() + 1 : item + step;
         if (step == 0 ? s.isEnabled() : i >= 1 && i <= s.countDocuments()) showItem(i);
      });
      return b;
   }

   private KNumberedSubDataSet items() { return (KNumberedSubDataSet)document.ds(itemSet); }

   /** Shows entry i (created when missing): facets and rules are made again on it. */
   void showItem(int i)
   {
      KNumberedSubDataSet s = items();
      if (attached == null) s.addPropertyChangeListener(e -> itemLabel.setText("Item " + item + " / " + s.countDocuments()));
      commitFacets();
      dropFacets();
      setAttachedDataSet(s.at(i));
      item = i;
      initFacets();
      initRules();
      itemLabel.setText("Item " + item + " / " + s.countDocuments());
   }
}
