// Stand-in of the host program: binds a component to a Data both ways (content, enabled state, error mark).
package so.kernel.core;

import java.awt.Color;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Objects;

import javax.swing.JComponent;

public abstract class VisualFacet implements PropertyChangeListener
{
   private static final Color ERROR = new Color(255, 159, 159);
   protected final Data data;
   protected final JComponent component;
   protected boolean showing;
   private Color background;

   protected VisualFacet(Data data, JComponent component)
   {
      this.data = data;
      this.component = component;
   }

   public Data getData() { return data; }
   public JComponent getComponent() { return component; }

   /** Text of a value as this facet shows it (also used for the cells of a table). */
   public String format(Object value) { return value == null ? "" : value.toString(); }

   /** Shows the content in the component. */
   protected abstract void show(Object content);

   /** The value the component holds now; the content itself when the user did not change it. */
   protected abstract Object read();

   /** The component is enabled when the data is and its holder (e.g. an ElfField) is. */
   protected void enable(boolean b)
   {
      Container p = component.getParent();
      component.setEnabled(b && (p == null || p.isEnabled()));
   }

   public void bind()
   {
      background = component.getBackground();
      data.addPropertyChangeListener(this);
      refresh();
   }

   public void unbind() { data.removePropertyChangeListener(this); }

   public void refresh()
   {
      showing = true;
      try
      {
         show(data.getContent());
         enable(data.isEnabled());
      }
      finally { showing = false; }
   }

   public void propertyChange(PropertyChangeEvent e)
   {
      String n = e.getPropertyName();
      if ("Content".equals(n) || "Enabled".equals(n)) refresh();
      else if ("Error".equals(n)) component.setBackground(e.getNewValue() == null ? background : ERROR);
   }

   /** Stores what the user edited, then runs the verify rules of the data. */
   public void commit()
   {
      if (showing || !component.isEnabled()) return;
      Object v = read();
      if (Objects.equals(v, data.getContent())) return;
      data.tryToSetContent(v);
      data.clearErrors();
      data.fire(new KernelEvent(data, KernelEventConstants.DATA_VERIFY));
   }
}
