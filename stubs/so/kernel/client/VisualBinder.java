// Stand-in of the host program: the window of an open document: its pages, tool bar and final actions.
package so.kernel.client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Operation;
import so.kernel.core.Rule;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.kernel.core.events.SendMailEvent;
import so.kernel.core.events.ServerEvent;
import so.kernel.core.events.StartOperationEvent;
import so.kernel.server.StubServer;
import so.swing.KOptionPane;

public class VisualBinder extends JFrame
{
   private static final List<VisualBinder> open = new ArrayList<VisualBinder>();
   private final Document doc;
   private final VisualDocument vd;
   private final Map<Integer, JButton> eventButtons = new HashMap<Integer, JButton>();
   private final JLabel status = new JLabel(" ");

   /** Tool bar buttons are named "event:<id>", "final:<id>", "verify" and "close". */
   public VisualBinder(String binderName, Document doc, VisualDocument vd, Operation op)
   {
      super(binderName + " - " + op.getHumanName() + (vd.getTitle().isEmpty() ? "" : " - " + vd.getTitle()));
      this.doc = doc;
      this.vd = vd;
      JToolBar bar = new JToolBar();
      bar.setFloatable(false);
      for (final int id : op.getEvents())
      {
         JButton b = button(bar, "event:" + id, op.getEventLabel(id), e -> fireButtonEvent(id));
         b.setVisible(doc.isOperationEventVisible(id));
         eventButtons.put(id, b);
      }
      for (final Operation fa : op.getFinalActions()) button(bar, "final:" + fa.getID(), fa.getHumanName(), e -> pressFinalAction(fa));
      vd.toolBarVerifyButton.addActionListener(e -> verify());
      bar.add(vd.toolBarVerifyButton);
      button(bar, "close", "Close", e -> close());
      JMenu menu = new JMenu("Document");
      vd.menuItemVerify.addActionListener(e -> verify());
      menu.add(vd.menuItemVerify);
      JMenuItem close = new JMenuItem("Close");
      close.addActionListener(e -> close());
      menu.add(close);
      JMenuBar mb = new JMenuBar();
      mb.add(menu);
      setJMenuBar(mb);
      add(bar, BorderLayout.NORTH);
      add(vd);
      add(status, BorderLayout.SOUTH);

      doc.addPropertyChangeListener(e -> {
         JButton b = "OperationEvent".equals(e.getPropertyName()) ? eventButtons.get(e.getNewValue()) : null;
         if (b != null) b.setVisible(doc.isOperationEventVisible((Integer)e.getNewValue()));
      });
      doc.addRule(e -> close(), KernelEventConstants.DO_CLOSE);
      doc.addRule(e -> start((StartOperationEvent)e), KernelEventConstants.START_OPERATION);
      doc.addRule(e -> mail((SendMailEvent)e), KernelEventConstants.SEND_MAIL);
      doc.addRule(e -> System.out.println("Would print " + describe(doc) + ", customised:\n" + dump(doc.getNormal(), new StringBuilder())), 2150);
      doc.addRule(e -> System.out.println("Would print " + describe(doc) + ", hardcopy:\n" + dump(doc.getNormal(), new StringBuilder())), 2151);

      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent e) { close(); }
      });
      pack();
      Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
      setSize(Math.min(getWidth(), s.width), Math.min(getHeight(), s.height - 40));
      setLocationByPlatform(true);
      synchronized (open) { open.add(this); }
   }

   private static JButton button(JToolBar bar, String name, String text, ActionListener l)
   {
      JButton b = new JButton(text);
      b.setName(name);
      b.addActionListener(l);
      bar.add(b);
      return b;
   }

   public static List<VisualBinder> openBinders() { synchronized (open) { return new ArrayList<VisualBinder>(open); } }

   public Document getBinder() { return doc; }
   public VisualDocument getVisualDocument() { return vd; }

   public void fireButtonEvent(int id)
   {
      vd.commitAll();
      doc.fire(new KernelEvent(doc, id));
   }

   /** Verifies the document; the error list is shown when some error is left. */
   public boolean verify()
   {
      vd.commitAll();
      boolean ok = doc.documentVerify();
      status.setText(ok ? "No error." : doc.getErrors().size() + " error(s).");
      if (!ok) doc.setErrorWindowVisible(true);
      return ok;
   }

   /** Sends a copy of the document to the server unless a rule consumes the request or an error is left. */
   public void pressFinalAction(Operation finalAction)
   {
      vd.commitAll();
      DataSet data = new DataSet(doc.getName());
      data.copyFrom(doc);
      PrepareDocumentToSendEvent ev = new PrepareDocumentToSendEvent(doc, finalAction, data);
      doc.fire(ev);
      if (ev.isConsumed() || !verify()) return;
      ServerEvent se;
      try { se = StubServer.commit(doc, finalAction, data); }
      catch (RuntimeException ex)
      {
         KOptionPane.showMessageDialog(this, "Server exception: " + ex.getMessage(), "ERROR", JOptionPane.ERROR_MESSAGE);
         return;
      }
      DataSet keys = se.getDataSet() == null ? null : se.getDataSet().ds("keys");
      if (keys != null) doc.getKeys().copyFrom(keys);
      status.setText(finalAction.getHumanName() + " done.");
      doc.fire(new OperationDoneEvent(doc, finalAction, se));
   }

   /** Closes the window (unless the ask-to-save rule consumes it) and fires event 82 on the document. */
   public void close()
   {
      Rule ask = vd.getAskUserToSaveRule();
      if (ask != null)
      {
         KernelEvent e = new KernelEvent(doc, KernelEventConstants.DO_CLOSE);
         ask.execute(e);
         if (e.isConsumed()) return;
      }
      synchronized (open) { if (!open.remove(this)) return; }
      dispose();
      doc.fire(new KernelEvent(doc, KernelEventConstants.DOCUMENT_CLOSED));
      DesktopMain.binderClosed();
   }

   private void start(StartOperationEvent e)
   {
      Operation op = VisualBinderManager.operation(e.getDocumentClass(), e.getOperationName());
      if (op == null)
         System.out.println("Would start " + e.getOperationName() + " of " + e.getDocumentClass()
                            + (e.getKeys() == null ? "" : " with keys " + dump(e.getKeys(), new StringBuilder()).toString().trim()));
      else VisualBinderManager.startUserTransactionVisualBinder(e.getDocumentClass(), op, e.getKeys());
   }

   private static void mail(SendMailEvent e)
   {
      StringBuilder b = new StringBuilder("Would mail to " + e.getTo() + "\nSubject: " + e.getSubject() + "\n" + e.getContent());
      for (Object a : e.getAttachments())
         if (a instanceof Document) b.append("\nAttached: ").append(describe((Document)a));
         else if (a instanceof DataSet) dump((DataSet)a, b.append("\nAttached server reply:\n"));
      System.out.println(b);
   }

   private static String describe(Document d)
   {
      return d.getClass().getSimpleName() + " " + d.getKeys().de("instanceId").getContentString();
   }

   /** The fields holding something, one "path=value" a line. */
   private static StringBuilder dump(DataSet s, StringBuilder b)
   {
      for (Data d : s.children().values())
         if (d instanceof DataSet) dump((DataSet)d, b);
         else if (d.getContent() instanceof byte[]) b.append("  ").append(d.getPath()).append("=<image>\n");
         else if (d.getContent() != null) b.append("  ").append(d).append('\n');
      return b;
   }
}
