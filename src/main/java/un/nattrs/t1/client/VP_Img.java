/*
 * Shows two inspection images held in the document elements IMG/NI1 and IMG/NI2 and compares them
 * with an R_ImageComparator. The compare button builds a fresh comparator and hands it both
 * images. When that comparator calls done(), endCompareImage shows a discrepancy score, encodes
 * both compared images as JPEG bytes and writes them back into the same two elements. The stop
 * button aborts the current comparator. The two buttons swap visibility to show whether a
 * comparison is running.
 */
package un.nattrs.t1.client;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

import so.i18n.IntlObj;
import so.swing.KButton;
import so.swing.KImageViewer;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.nattrs.t1.C_T1;
import un.nattrs.t1.D_T1;
import un.nattrs.t1.client.rules.R_ImageComparator;

public class VP_Img extends AWVisualTemplate implements C_T1 {
  private transient KImageViewer Img_Transport = new KImageViewer();
  private transient KImageViewer Img_Document = new KImageViewer();
  private transient JLabel Lbl_Progress = new JLabel();

  /**
   * Replaced on every start, so abortCompareImage and endCompareImage always act on the most
   * recently created instance.
   */
  private transient R_ImageComparator imageComparator = null;
  private transient KButton Btn_StartCompareImage = null;
  private transient KButton Btn_EndCompareImage = null;

  public VP_Img() {
    super("asybrk.SAD", 925, 925); //$NON-NLS-1$
    initVisualControlsI18n();
  }

  protected boolean isBackgroundPaneUsed() {
    return true;
  }

  public void initVisualControls() {
    addTitleStripeAndFlag(0, 0, 925, 25, lng("T1 - Non Intrusive Inspection")); //$NON-NLS-1$
    addTitledBorder(10, 55, 915, 345, lng("Non Intrusive Inspection - Entry point")); //$NON-NLS-1$
    addTitledBorder(10, 410, 915, 345, lng("Non Intrusive Inspection - Exit point")); //$NON-NLS-1$
    add(48, 90, 858, 300, Img_Transport, lng("Non Intrusive Inspection - Entry point")); //$NON-NLS-1$
    add(48, 435, 858, 300, Img_Document, lng("Non Intrusive Inspection - Exit point")); //$NON-NLS-1$
    // The same label shows the missing-image error and the final result, and it is passed to every
    // comparator's constructor.
    add(450, 34, 400, 18, Lbl_Progress);
    Lbl_Progress.setForeground(Color.black);

    add(Btn_StartCompareImage = new KButton("ViewAlt", lng("Compare non intrusive inspections"), 400, 90) { //$NON-NLS-1$ //$NON-NLS-2$
              public void actionPerformed() {
                startCompareImage();
              }
            }
    );

    add(Btn_EndCompareImage = new KButton("Stop", lng("Abort Image processing"), 400, 90) { //$NON-NLS-1$ //$NON-NLS-2$
              public void actionPerformed() {
                abortCompareImage();
              }
            }
    );
    // Only the compare button is visible until a comparison has been started.
    Btn_EndCompareImage.setVisible(false);

    // Built here as well, so imageComparator already has a value once the controls exist.
    imageComparator = new R_ImageComparator
            (Lbl_Progress) {
              public void done() {
                endCompareImage();
              }
            };
  }

  public void startCompareImage()
  {
    // Each run gets its own comparator, whose done() callback leads to endCompareImage.
    imageComparator = new R_ImageComparator
            (Lbl_Progress) {
              public void done() {
                endCompareImage();
              }
            };

    // Both viewers must hold an image; otherwise only the error text is set and the buttons keep
    // their current visibility.
    if ((Img_Transport.getImage() != null) && (Img_Document.getImage() != null)) {
      imageComparator.compare(Img_Transport.getImage(), Img_Document.getImage());

      Btn_StartCompareImage.setVisible(false);

      Btn_EndCompareImage.setVisible(true);
    } else {
      Lbl_Progress.setText(lng("Error: No image(s) for comparison")); //$NON-NLS-1$
    }
  }

  public void endCompareImage() {
    Lbl_Progress.setText("");

    D_T1 doc = (D_T1) getDocument();
    int probability;

    // Scales the comparator's probability by 1000 and rounds to an int, e.g. 0.1234 becomes 123.4,
    // which rounds to 123.
    probability = Math.round((float) imageComparator.getProbability() * 1000);

    Lbl_Progress.setText(lng("Result: Discrepancy indicator:") + " " + probability); //$NON-NLS-1$


    Object jpegA;
    Object jpegB;

    // Store the processed images back into the document
    jpegA = getJpegContent(imageComparator.getComparedImageA());
    jpegB = getJpegContent(imageComparator.getComparedImageB());

    // If encoding failed, getJpegContent returned null, and that null is what gets passed as
    // content here.
    doc.ds("IMG").de("NI1").tryToSetContent(jpegA); //$NON-NLS-1$ //$NON-NLS-2$
    doc.ds("IMG").de("NI1").changeOriginalContent(); //$NON-NLS-1$ //$NON-NLS-2$
    doc.ds("IMG").de("NI2").tryToSetContent(jpegB); //$NON-NLS-1$ //$NON-NLS-2$
    doc.ds("IMG").de("NI2").changeOriginalContent(); //$NON-NLS-1$ //$NON-NLS-2$

    // The viewers are bound to NI1 and NI2 in initFacets, so they are repainted after those
    // elements change.
    Img_Transport.repaint();
    Img_Document.repaint();
    // After a finished run both buttons stay hidden, so this method does not offer a new
    // comparison.
    Btn_StartCompareImage.setVisible(false);
    Btn_EndCompareImage.setVisible(false);
  }

  /**
   * Draws the image at its own size into an RGB buffer with no alpha, then returns the ImageIO
   * JPEG encoding as a byte array, or null on an IOException.
   */
  public Object getJpegContent(Image image) {
    ByteArrayOutputStream baos;
    BufferedImage bufferedImage;
    Graphics2D g2D;
    ImageIcon icon = new ImageIcon(image);


    if (icon != null) {
      // Render into an RGB buffer, then encode it as JPEG bytes
      bufferedImage = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);

      g2D = bufferedImage.createGraphics();
      g2D.setRenderingHint(
              RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
      g2D.drawImage(icon.getImage(), 0, 0, null);
      g2D.dispose();

      try {
        baos = new ByteArrayOutputStream();
        ImageIO.write(bufferedImage, "jpeg", baos); //$NON-NLS-1$

        return baos.toByteArray();
      } catch (IOException e) {
        return null;
      }
    } else {
      return null;
    }
  }

  /**
   * Stops the running comparator and returns the buttons to their initial state.
   */
  public void abortCompareImage() {
    Lbl_Progress.setText("");
    imageComparator.abort();
    Btn_StartCompareImage.setVisible(true);
    Btn_EndCompareImage.setVisible(false);
  }

  public void disableCompareImage() {
    Btn_StartCompareImage.setVisible(false);
    Btn_EndCompareImage.setVisible(false);
  }

  /**
   * Binds each viewer to its image element, the same elements that endCompareImage overwrites.
   */
  public void initFacets() {
    D_T1 doc = (D_T1) getDocument();

    addFacet(Img_Transport, doc.ds("IMG").de("NI1")); //$NON-NLS-1$ //$NON-NLS-2$
    addFacet(Img_Document, doc.ds("IMG").de("NI2")); //$NON-NLS-1$ //$NON-NLS-2$
  }

  public void initRules() {
  }

  /**
   * Looks up the English text as a key in the "un.nattrs" message set.
   */
  private static String lng(String property) {
    return IntlObj.createMessage("un.nattrs", property); //$NON-NLS-1$
  }
}
