/*
 * Builds the popup menu for a JTable of document rows. When the menu is built, the clicked row is
 * selected, and its keys and document class come from the DocumentHelper. A binder shortcut is
 * then resolved from those, and one item is added for each operation that passes the access
 * filters. Choosing an item starts the operation through VisualBinderManager on a new thread, then
 * calls the helper's refresh. DocumentHelper is the shared source of row keys, classes, result
 * items, access checks and refresh for both menu building and the chosen action.
 */
package un.nattrs.client;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashSet;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import so.kernel.client.VisualBinder;
import so.kernel.client.VisualBinderManager;
import so.kernel.core.AbstractOperation;
import so.kernel.core.BinderShortcut;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Operation;
import so.kernel.core.OperationClass;
import so.kernel.core.Operations;
import so.kernel.core.RuleInterface;
import so.kernel.core.search.ResultItem;
import so.swing.IconResourcer;

public class OperationPopupMenu extends AbstractPopupMenu
{
    private DocumentHelper documentHelper;
    
    /**
     * Menu action that holds the operation, shortcut and result item captured when the menu was
     * built. Its label is the operation's toString, and its icon is looked up from the operation's
     * icon name and the shortcut's visual binder class.
     */
    private class OperationAction extends AbstractAction
    {
        private transient AbstractOperation operation = null;
        private transient BinderShortcut bs;
        private transient ResultItem item;

        public void actionPerformed(ActionEvent e)
        {
            performOperation(operation, bs, item);
        }

        protected OperationAction(AbstractOperation operation, BinderShortcut bs, ResultItem item)
        {
            super(operation.toString(), IconResourcer.getIcon(operation.getIcon(), bs.getVisualBinderClass()));
            this.operation = operation;
            this.bs = bs;
            this.item = item;
        }
    }
    
    public OperationPopupMenu(DocumentHelper documentHelper)
    {
        super();
        this.documentHelper = documentHelper;
    }
    
    protected void addMenuItem(MouseEvent event, JPopupMenu popupMenu)
    {
        // The clicked row is selected first, so that the highlighted row is the one whose keys,
        // class and result item the menu items act on.
        int row = ((JTable)event.getSource()).rowAtPoint(event.getPoint());
        ((JTable)event.getSource()).setRowSelectionInterval(row, row);
        DataSet keys = documentHelper.getKeys(row);
        String docClass = documentHelper.getDocumentClass(row);
        // With no keys for the row, no operation items are added.
        if(keys != null)
        {
            // Only the last id from the enumeration is kept. For example, ids 3 then 7 give 7, and
            // an empty enumeration leaves 0.
            int shortcutId = 0;
            Enumeration enume = ClientBinderInfo.getAllShortcutIdsForClass(docClass);
            while(enume.hasMoreElements()) shortcutId = ((Integer)enume.nextElement()).intValue();
            BinderShortcut shortcut = ClientBinderInfo.createBinderShortcut(shortcutId, keys);
            
            for(Iterator i = getValidOperations(documentHelper, shortcutId, row).iterator(); i.hasNext();)
            {
                AbstractOperation op = (AbstractOperation)i.next();
                popupMenu.add(new JMenuItem(new OperationAction(op, shortcut, documentHelper.getResultItem(row))));
            }
        }
    }
    
    /**
     * Keeps an operation only when all four checks pass: the helper grants access for the row,
     * inFind is true, it has at least one event, and the shortcut has the access right for its id.
     * The LinkedHashSet keeps the order of the operations array and drops equal entries. A null
     * Operations gives an empty collection.
     */
    private static Collection getValidOperations(DocumentHelper dh, int shortcutid, int row)
    {
        Operations ops = ClientBinderInfo.getValidOperations(shortcutid);
        Collection out = new LinkedHashSet();
        if(ops != null)
        {
            Operation[] operations = ops.getOperations();
            for(int i = 0; i < operations.length; i++)
            {
                Operation op = operations[i];
                if(dh.hasAccess(row, op) && op.inFind() && (op.eventsNumber() > 0) && ClientBinderInfo.checkAccessRight(shortcutid, op.getID()))
                {
                    OperationClass oc = ops.findOperation(op.getID());
                    // When Operations knows an OperationClass with this id, that object goes into
                    // the menu in place of the plain Operation.
                    if(oc != null) out.add(oc); else out.add(op);
                }
            }
        }
        return out;
    }
    
    /**
     * The caller only starts a new thread. The binder start and the refresh, or the rule that
     * triggers it later, run on that thread.
     */
    private void performOperation(final AbstractOperation op, final BinderShortcut shortcut, final ResultItem item)
    {
        Runnable r = new Runnable()
        {
            public void run()
            {
                VisualBinder vb = VisualBinderManager.startUserTransactionVisualBinder(shortcut, op, item);
                // When a binder opens, the table refresh waits for that binder to close; when
                // none opens, the table refreshes straight away.
                if(vb != null) vb.getBinder().addRule(new RuleInterface()
                {
                    // Runs on the DOCUMENT_CLOSED event of the binder opened above.
                    public void execute(KernelEvent kernelEvent)
                    {
                        documentHelper.refresh();
                    }
                }, KernelEventConstants.DOCUMENT_CLOSED); else documentHelper.refresh();
            }
        };
        new Thread(r).start();
    }

}
