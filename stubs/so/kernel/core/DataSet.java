// Stand-in of the host program: a named set of data fields and sub-sets.
package so.kernel.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class DataSet extends Data
{
   protected Map<String, Data> children = new LinkedHashMap<String, Data>();

   public DataSet() {}
   public DataSet(String name) { this.name = name; }

   public Map<String, Data> children() { return children; }

   public DataSet ds(String n)
   {
      Data d = children.get(n);
      return d instanceof DataSet ? (DataSet)d : null;
   }

   public DataField de(String n)
   {
      Data d = children.get(n);
      return d instanceof DataField ? (DataField)d : null;
   }

   /** Gets or creates the sub-set n. */
   public DataSet seg(String n)
   {
      DataSet s = ds(n);
      return s != null ? s : (DataSet)add(n, new DataSet());
   }

   /** Gets or creates the field n. */
   public DataField add(String n)
   {
      DataField f = de(n);
      return f != null ? f : (DataField)add(n, new DataField(n));
   }

   public Data add(String n, Data child)
   {
      child.name = n;
      child.parent = this;
      children.put(n, child);
      return child;
   }

   /** Gets or creates the field at a dotted path, e.g. IDE.REG.DAT. */
   public DataField addPath(String path)
   {
      String[] p = path.split("\\.");
      DataSet s = this;
      for (int i = 0; i < p.length - 1; i++) s = s.seg(p[i]);
      return s.add(p[p.length - 1]);
   }

   /** The data at a dotted path, or null when absent. */
   public Data get(String path)
   {
      String[] p = path.split("\\.");
      DataSet s = this;
      for (int i = 0; i < p.length - 1 && s != null; i++) s = s.ds(p[i]);
      if (s == null) return null;
      Data d = s.ds(p[p.length - 1]);
      return d != null ? d : s.de(p[p.length - 1]);
   }

   public void copyFrom(Data src)
   {
      if (!(src instanceof DataSet)) return;
      for (Map.Entry<String, Data> e : ((DataSet)src).children().entrySet())
      {
         Data c = e.getValue();
         String n = e.getKey();
         if (c instanceof KNumberedSubDataSet)
         {
            KNumberedSubDataSet from = (KNumberedSubDataSet)c;
            KNumberedSubDataSet to = ds(n) instanceof KNumberedSubDataSet ? (KNumberedSubDataSet)ds(n)
               : (KNumberedSubDataSet)add(n, new KNumberedSubDataSet(from.getEntryClass()));
            for (int i = 1; i <= from.countDocuments(); i++) to.at(i).copyFrom(from.getDocument(i));
         }
         else if (c instanceof DataSet) seg(n).copyFrom(c);
         else
         {
            DataField f = add(n);
            if (c.isDateType()) f.setDateType();
            f.copyFrom(c);
         }
      }
   }

   public void setEnabled(boolean b)
   {
      super.setEnabled(b);
      for (Data d : children.values()) d.setEnabled(b);
   }

   public void clearErrors()
   {
      super.clearErrors();
      for (Data d : children.values()) d.clearErrors();
   }

   /** Fires the event on every data under this set (this one first) that has rules for it. */
   void fireDeep(int eventId)
   {
      if (hasRules(eventId)) fire(new KernelEvent(this, eventId));
      for (Data d : children.values().toArray(new Data[0]))
      {
         if (d instanceof DataSet) ((DataSet)d).fireDeep(eventId);
         else if (d.hasRules(eventId)) d.fire(new KernelEvent(d, eventId));
      }
   }
}
