// Stand-in of the host program: shows an image held as bytes; when enabled a click loads an image file.
package so.swing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

public class KImageViewer extends JComponent
{
   private byte[] bytes;
   private Image image;
   private boolean dataEnabled = true;

   public KImageViewer()
   {
      setBorder(BorderFactory.createLineBorder(Color.gray));
      addMouseListener(new MouseAdapter()
      {
         public void mouseClicked(MouseEvent e) { if (isEnabled() && dataEnabled) load(); }
      });
   }

   /** The image shown, or null when there is none (or the bytes are no image). */
   public Image getImage() { return image; }
   public byte[] getImageBytes() { return bytes; }

   /** Fires "imageBytes". */
   public void setImageBytes(byte[] b)
   {
      byte[] old = bytes;
      bytes = b;
      image = null;
      try { if (b != null) image = ImageIO.read(new ByteArrayInputStream(b)); }
      catch (IOException e) { image = null; }
      repaint();
      firePropertyChange("imageBytes", old, b);
   }

   /** Enabled state of the bound data; the viewer's own setEnabled(false) stays in force. */
   public void setDataEnabled(boolean b) { dataEnabled = b; }

   private void load()
   {
      JFileChooser fc = new JFileChooser();
      if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
      try { setImageBytes(Files.readAllBytes(fc.getSelectedFile().toPath())); }
      catch (IOException e) { KOptionPane.showMessageDialog(this, e.getMessage()); }
   }

   protected void paintComponent(Graphics g)
   {
      if (image == null) return;
      int iw = image.getWidth(this), ih = image.getHeight(this);
      double s = Math.min((double)getWidth() / iw, (double)getHeight() / ih);
      int w = (int)(iw * s), h = (int)(ih * s);
      g.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, this);
   }
}
