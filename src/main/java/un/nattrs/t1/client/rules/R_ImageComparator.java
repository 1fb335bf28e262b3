package un.nattrs.t1.client.rules;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import so.i18n.IntlObj;

import un.nattrs.t1.C_T1;

/**
 * Compares two images in a background thread, showing its progress in a label. Both images are
 * scaled to a common size; a pixel differs when a colour channel differs by more than TOLERANCE.
 * The differing pixels are marked red in both compared images, and the probability of a
 * discrepancy is the share of differing pixels. done() is called on the Swing thread at the end,
 * unless the comparison was aborted.
 */
public class R_ImageComparator implements C_T1
{
   private static final int TOLERANCE = 32;
   private static final int MARK = 0xFF0000;

   private JLabel progress;
   private volatile boolean aborted;
   private double probability;
   private BufferedImage comparedImageA, comparedImageB;

   public R_ImageComparator(JLabel progress)
   {
      this.progress = progress;
   }

   public void compare(final Image a, final Image b)
   {
      aborted = false;
      Thread t = new Thread("R_ImageComparator")
      {
         public void run()
         {
            work(a, b);
         }
      };
      t.setDaemon(true);
      t.start();
   }

   private void work(Image a, Image b)
   {
      // ImageIcon waits until the images are loaded, so their sizes are known.
      ImageIcon ia = new ImageIcon(a), ib = new ImageIcon(b);
      int w = Math.max(1, Math.min(ia.getIconWidth(), ib.getIconWidth()));
      int h = Math.max(1, Math.min(ia.getIconHeight(), ib.getIconHeight()));
      BufferedImage ca = scale(ia.getImage(), w, h), cb = scale(ib.getImage(), w, h);
      long differing = 0;
      int shown = -1;
      for (int y = 0; y < h; y++)
      {
         if (aborted)
            return;
         for (int x = 0; x < w; x++)
         {
            int p = ca.getRGB(x, y), q = cb.getRGB(x, y);
            if (channelDiff(p, q, 16) > TOLERANCE || channelDiff(p, q, 8) > TOLERANCE
                  || channelDiff(p, q, 0) > TOLERANCE)
            {
               differing++;
               ca.setRGB(x, y, MARK);
               cb.setRGB(x, y, MARK);
            }
         }
         int pct = (y + 1) * 100 / h;
         if (pct != shown)
            showProgress(shown = pct);
      }
      probability = (double) differing / ((long) w * h);
      comparedImageA = ca;
      comparedImageB = cb;
      SwingUtilities.invokeLater(new Runnable()
      {
         public void run()
         {
            if (!aborted)
               done();
         }
      });
   }

   private static int channelDiff(int p, int q, int shift)
   {
      return Math.abs(((p >> shift) & 0xFF) - ((q >> shift) & 0xFF));
   }

   private static BufferedImage scale(Image img, int w, int h)
   {
      BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = bi.createGraphics();
      g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
      g.drawImage(img, 0, 0, w, h, null);
      g.dispose();
      return bi;
   }

   private void showProgress(final int pct)
   {
      SwingUtilities.invokeLater(new Runnable()
      {
         public void run()
         {
            if (!aborted)
               progress.setText(lng("Comparing images:") + " " + pct + "%");
         }
      });
   }

   /** Called on the Swing thread when a comparison has finished. */
   public void done()
   {
   }

   /** Stops the running comparison; done() is then not called. */
   public void abort()
   {
      aborted = true;
   }

   /** Probability of a discrepancy, 0..1: the share of differing pixels. */
   public double getProbability()
   {
      return probability;
   }

   public Image getComparedImageA()
   {
      return comparedImageA;
   }

   public Image getComparedImageB()
   {
      return comparedImageB;
   }

   private static String lng(String property)
   {
      return IntlObj.createMessage("un.nattrs", property);
   }
}
