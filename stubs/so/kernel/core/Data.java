// Stand-in of the host program: a value of a document, with rules, listeners and an error mark.
package so.kernel.core;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Data implements Serializable, MessageDestination
{
   protected String name;
   protected DataSet parent;
   protected Object content, original;
   protected boolean enabled = true, dateType;
   protected String error;
   private transient PropertyChangeSupport pcs;
   private transient List<Object[]> rules;

   public Data() {}
   public Data(Object content) { this.content = content; this.original = content; }

   public String getName() { return name; }
   public DataSet getParent() { return parent; }
   public Object getContent() { return content; }

   public boolean tryToSetContent(Object value)
   {
      if (Objects.equals(content, value)) return true;
      Object old = content;
      content = value;
      firePropertyChange("Content", old, value);
      fireChild(parent, this);
      return true;
   }

   /** Tells the set and every set above it that something under it changed. */
   static void fireChild(DataSet from, Data changed)
   {
      for (DataSet p = from; p != null; p = p.parent) p.support().firePropertyChange(new PropertyChangeEvent(p, "Child", null, changed));
   }

   public String getString() { return content == null || "".equals(content.toString()) ? null : content.toString(); }
   public String getString(String def) { String s = getString(); return s == null ? def : s; }
   public String getContentString() { return content == null ? null : content.toString(); }
   public int getInt()
   {
      if (content instanceof Number) return ((Number)content).intValue();
      String s = getString();
      return s == null ? 0 : new BigDecimal(s.trim()).intValue();
   }
   public void setInteger(int i) { tryToSetContent(Integer.valueOf(i)); }
   public void setDateType() { dateType = true; }
   public boolean isDateType() { return dateType; }
   public void changeOriginalContent() { original = content; }
   public Object getOriginalContent() { return original; }

   public void copyFrom(Data src)
   {
      if (src != null) tryToSetContent(src.content);
   }

   public boolean isEnabled() { return enabled; }
   public void setEnabled(boolean b)
   {
      boolean old = enabled;
      enabled = b;
      firePropertyChange("Enabled", old, b);
   }

   public String getError() { return error; }
   public void setError(String message)
   {
      String old = error;
      error = message;
      firePropertyChange("Error", old, message);
   }
   public void addError(String message)
   {
      setError(message);
      Document d = getDocument();
      if (d != null) d.getErrors().add(getPath() + ": " + message);
   }
   public void clearErrors() { setError(null); }

   /** Dotted path of this data inside its document, e.g. IDE.REG.DAT. */
   public String getPath()
   {
      String p = name == null ? "" : name;
      for (DataSet s = parent; s != null && !(s instanceof Document) && !"normal".equals(s.name); s = s.parent) p = s.name + "." + p;
      return p;
   }

   public Document getDocument()
   {
      for (Data d = this; d != null; d = d.parent) if (d instanceof Document) return (Document)d;
      return null;
   }

   public void addRule(RuleInterface rule, int eventId)
   {
      if (rules == null) rules = new ArrayList<Object[]>();
      rules.add(new Object[]{rule, eventId});
   }
   public boolean hasRules(int eventId)
   {
      if (rules != null) for (Object[] r : rules) if ((Integer)r[1] == eventId) return true;
      return false;
   }

   /** Runs the rules registered for the event's id, in order, until one consumes it. */
   public void fire(KernelEvent e)
   {
      if (rules == null) return;
      for (Object[] r : new ArrayList<Object[]>(rules))
      {
         if (e.isConsumed()) return;
         if ((Integer)r[1] == e.getID()) ((RuleInterface)r[0]).execute(e);
      }
   }

   protected PropertyChangeSupport support()
   {
      if (pcs == null) pcs = new PropertyChangeSupport(this);
      return pcs;
   }
   protected void firePropertyChange(String prop, Object old, Object value) { support().firePropertyChange(prop, old, value); }
   public void addPropertyChangeListener(PropertyChangeListener l) { support().addPropertyChangeListener(l); }
   public void removePropertyChangeListener(PropertyChangeListener l) { support().removePropertyChangeListener(l); }

   public String toString() { return getPath() + "=" + content; }
}
