/*
 * Shows two driver images, taken from a T1 document's IMG section, on a styled page where they
 * cannot be edited. The constructor applies styling with initVisualPage before
 * initVisualControlsI18n. initVisualControls places a "Drivers" title stripe and two 400x300 image
 * viewers side by side. initRules disables both viewers, and initFacets binds them to IMG/DR1 and
 * IMG/DR2.
 */
package un.nattrs.enroutecontrol.client;

import javax.swing.JLabel;

import so.i18n.IntlObj;
import so.kernel.client.KVisualPage;
import so.swing.IconResourcer;
import so.swing.KImageViewer;
import so.swing.KLabel;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.nattrs.enroutecontrol.CL_T1;
import un.nattrs.enroutecontrol.DL_T1;

public class VPL_Image extends KVisualPage implements CL_T1
{
  // инициализация визуальных объектов

  transient KImageViewer Img_Driver1 = new KImageViewer();
  transient KImageViewer Img_Driver2 = new KImageViewer();

  // конструктор страницы, инициализация страницы

  public VPL_Image()
  {
    // Styling defaults are set before initVisualControlsI18n runs.
    initVisualPage();
    initVisualControlsI18n();
  }

  // инициализация страницы

  public void initVisualPage()
  {
    setDefaultPageBorder(underlineFieldBorder);
    // The background path goes through lng, so each language can have its own image.
    setBackgroundImage(IconResourcer.getLngIcon(lng("img/backgrounds/nattrs_Drv_sea_Bg.png")), false);
    JLabel label = new KLabel(IconResourcer.getIcon("img/UN_flag.gif"));
    label.setBounds(10,2,53,38);
    add(label);

    // A grey filter and a gradient filter are laid over the background image.
    setBackgroundFilter(new java.awt.Color(204,204,204,255),false);
    setBackgroundGradientFilter(0,0,new java.awt.Color(153,153,153,82),0,60,new java.awt.Color(204,204,255,166),1);
    setDefaultKTitleStripeFont(new java.awt.Font("Arial", 0, 15));
    setDefaultJLabelFont(new java.awt.Font("Arial", 0, 14));
    setDefaultJLabelColor(new java.awt.Color(245, 248, 255, 255), new java.awt.Color(204, 204, 255, 65), false);
    setDefaultJLabelBorder((javax.swing.border.Border)(AWVisualTemplate.borders.get(0)));
    setDefaultKTitleStripeColor(new java.awt.Color(0, 0, 0, 255), new java.awt.Color(174, 168, 203, 255), true);
    setDefaultKTitleStripeBorder((javax.swing.border.Border)(AWVisualTemplate.borders.get(7)));
    setDefaultJTextFieldFont(new java.awt.Font("Arial", 1, 12));
    // Every text field state here uses border index 6 from AWVisualTemplate.borders, and each
    // colour call passes true as its last argument.
    setDefaultJTextFieldColor(new java.awt.Color(0, 0, 51, 255), new java.awt.Color(235, 233, 237, 255), true);
    setDefaultJTextFieldBorder((javax.swing.border.Border)(AWVisualTemplate.borders.get(6)));
    setDefaultErrorJTextFieldColor(new java.awt.Color(0, 0, 51, 255), new java.awt.Color(255, 159, 159, 255), true);
    setDefaultErrorJTextFieldBorder((javax.swing.border.Border)(AWVisualTemplate.borders.get(6)));
    setDefaultWarningJTextFieldColor(new java.awt.Color(0, 0, 51, 255), new java.awt.Color(255, 255, 153, 255), true);
    setDefaultWarningJTextFieldBorder((javax.swing.border.Border)(AWVisualTemplate.borders.get(6)));
    setDefaultFocusedJTextFieldColor(new java.awt.Color(0, 0, 51, 255), new java.awt.Color(222, 222, 253, 255), true);
    setDefaultFocusedJTextFieldBorder((javax.swing.border.Border)(AWVisualTemplate.borders.get(6)));
    setDefaultFocusedErrorJTextFieldColor(new java.awt.Color(0, 0, 51, 255), new java.awt.Color(247, 210, 247, 255), true);
    setDefaultFocusedErrorJTextFieldBorder((javax.swing.border.Border)(AWVisualTemplate.borders.get(6)));
    setDefaultFocusedWarningJTextFieldColor(new java.awt.Color(0, 0, 51, 255), new java.awt.Color(247, 210, 247, 255), true);
    setDefaultFocusedWarningJTextFieldBorder((javax.swing.border.Border)(AWVisualTemplate.borders.get(6)));
  }

// локализация строк

  private static String lng(String property) {return IntlObj.createMessage("un.nattrs", property);}

  // компоновка визуальных объектов

  public void initVisualControls()
  {
    // The stripe is 890 px wide. The viewers start at x=48 and x=490 and are 400 px wide each, so
    // there is a 42 px gap between 448 and 490.
    addTitleStripe(0, 55, 890, 24, lng("Drivers"));
    add(48, 90, 400, 300, Img_Driver1, lng("Driver #1"));
    add(490, 90, 400, 300, Img_Driver2, lng("Driver #2"));
  }

  public void initRules()
  { // изображения недоступны для редактирования
    // Both viewers are disabled, so the page only displays the images.
    Img_Driver1.setEnabled(false);
    Img_Driver2.setEnabled(false);
  }

  // прикрепление визуальных объектов к документу через функции прикрепления фасетов

  public void initFacets()
  {
    DL_T1 doc = (DL_T1) getDocument();

    // Driver 1 maps to DR1 and driver 2 to DR2, both in the document's IMG section.
    addFacet(Img_Driver1, doc.ds("IMG").de("DR1"));
    addFacet(Img_Driver2, doc.ds("IMG").de("DR2"));
  }
}
