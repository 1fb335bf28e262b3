package un.nattrs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Mouse listener that opens a popup menu on the platform's popup trigger. Subclasses fill the menu
 * for the clicked place; an empty menu is not shown.
 */
public abstract class AbstractPopupMenu extends MouseAdapter
{
    public void mousePressed(MouseEvent e)
    {
        showPopup(e);
    }

    public void mouseReleased(MouseEvent e)
    {
        showPopup(e);
    }

    private void showPopup(MouseEvent e)
    {
        // The trigger comes on press on some platforms and on release on others.
        if(!e.isPopupTrigger()) return;
        JPopupMenu popupMenu = new JPopupMenu();
        addMenuItem(e, popupMenu);
        if(popupMenu.getComponentCount() > 0) popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }

    protected abstract void addMenuItem(MouseEvent event, JPopupMenu popupMenu);
}
